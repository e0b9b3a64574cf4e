/* Stand-in: OrmLite as relocated by the encrypted-DB SDK (com.alibaba.j256.ormlite): where connections
 * come from, with the one "special" connection bound while a helper runs its create/upgrade callbacks. */
package com.alibaba.j256.ormlite.support;

import java.sql.SQLException;

public interface ConnectionSource {
    DatabaseConnection getSpecialConnection();

    boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException;

    void clearSpecialConnection(DatabaseConnection connection);

    void close();
}
