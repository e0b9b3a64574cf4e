// Stand-in for the UTDID SDK's com.ta.utdid2.android.utils.StringUtils (not in the repo): the member
// PersistentConfiguration calls.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
