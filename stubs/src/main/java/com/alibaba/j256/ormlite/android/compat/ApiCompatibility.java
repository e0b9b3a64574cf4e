/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): Android-version
 * specific calls. */
package com.alibaba.j256.ormlite.android.compat;

public interface ApiCompatibility {
}
