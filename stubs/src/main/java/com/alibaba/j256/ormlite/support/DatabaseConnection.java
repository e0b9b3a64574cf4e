/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): one connection to
 * the database. */
package com.alibaba.j256.ormlite.support;

public interface DatabaseConnection {
}
