/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite). The DAO core (table
 * mapping, statement building) is not here: creating a DAO fails with SQLException; table configs
 * are kept. */
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DaoManager {
    private static final List<DatabaseTableConfig<?>> CONFIGS = new ArrayList<>();

    public static <D extends Dao<T, ?>, T> D createDao(ConnectionSource connectionSource, Class<T> clazz) throws SQLException {
        throw new SQLException("no OrmLite DAO core for " + clazz);
    }

    public static synchronized void addCachedDatabaseConfigs(Collection<DatabaseTableConfig<?>> configs) {
        CONFIGS.addAll(configs);
    }
}
