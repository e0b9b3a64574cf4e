/*
 * Reports whether a class named by a string-table entry can be loaded. The answer is kept in two
 * static flags, so later calls return it without looking the class up again.
 */
package com.alibaba.mpaasdb;

import app.scanner.StringTable;

/**
 * Checks whether the Alibaba SQLite library is available.
 */
public class MPDBUtil {
    static {
        StringTable.init(MPDBUtil.class, 2847);
    }

    private static boolean sqliteChecked = false;
    private static boolean alibabaSQLiteAvailable;

    public static boolean hasAlibabaSQLite() {
        if (sqliteChecked) {
            return alibabaSQLiteAvailable;
        }
        try {
            Class.forName(StringTable.get(29022));
            alibabaSQLiteAvailable = true;
        } catch (Exception e) {
            alibabaSQLiteAvailable = false;
        } finally {
            // This is set in finally, so a failed lookup is also remembered. Later calls then
            // return the stored false without trying again.
            sqliteChecked = true;
        }
        return alibabaSQLiteAvailable;
    }
}
