/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): a DAO whose
 * failures are unchecked; it wraps the given DAO. */
package com.alibaba.j256.ormlite.dao;

public class RuntimeExceptionDao<T, ID> {
    private final Dao<T, ID> dao;

    public RuntimeExceptionDao(Dao<T, ID> dao) {
        this.dao = dao;
    }
}
