/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): the calls for
 * Android 4.1 and later. */
package com.alibaba.j256.ormlite.android.compat;

public class JellyBeanApiCompatibility implements ApiCompatibility {
}
