/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite). The table-config
 * reader belongs to the DAO core, which is not here: loading fails with SQLException. */
package com.alibaba.j256.ormlite.table;

import java.io.BufferedReader;
import java.sql.SQLException;
import java.util.List;

public class DatabaseTableConfigLoader {
    public static List<DatabaseTableConfig<?>> loadDatabaseConfigFromReader(BufferedReader reader) throws SQLException {
        throw new SQLException("no OrmLite table-config reader");
    }
}
