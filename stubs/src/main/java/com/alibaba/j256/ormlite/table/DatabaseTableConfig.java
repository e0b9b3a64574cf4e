/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): one table's
 * mapping. */
package com.alibaba.j256.ormlite.table;

public class DatabaseTableConfig<T> {
}
