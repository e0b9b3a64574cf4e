/* Stand-in for the framework host's file digest helper. */
package com.alipay.mobile.quinox.security;

import com.alipay.mobile.common.utils.MD5Util;

import java.io.File;

public class Md5Verifier {
    /** Lower-case hex MD5 of the file; null when it can't be read. */
    public static String genFileMd5sum(File file) {
        return MD5Util.getFileMD5String(file);
    }
}
