/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite). Its DAO core is
 * not here (see DaoManager): the DAO type only. */
package com.alibaba.j256.ormlite.dao;

public interface Dao<T, ID> {
}
