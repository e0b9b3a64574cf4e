/*
 * Provides a static front for a pluggable search agent. Each addDB and addIndexForTable overload
 * forwards its arguments unchanged to the agent installed with setGlobalSearchAgent and returns
 * the agent's result. While no agent is set, or after it is set to null, every call does nothing
 * and returns false. The agent lives in one static field, so all callers share it.
 */
package com.alibaba.j256.ormlite.android.globalsearch;

import java.util.List;

public class GlobalSearchProcessor {
    /**
     * Null until setGlobalSearchAgent is called. The null check in each method makes registering
     * an agent optional.
     */
    private static GlobalSearchAgent globalSearchAgent;

    public static boolean addDB(String dbName, String dbPath, int version) {
        if (globalSearchAgent != null) {
            return globalSearchAgent.addDB(dbName, dbPath, version);
        }
        return false;
    }

    public static boolean addDB(String dbName, String dbPath, int version, String option, boolean flag) {
        if (globalSearchAgent != null) {
            return globalSearchAgent.addDB(dbName, dbPath, version, option, flag);
        }
        return false;
    }

    public static boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option) {
        if (globalSearchAgent != null) {
            return globalSearchAgent.addIndexForTable(dbName, tableName, indexName, columns, type, option);
        }
        return false;
    }

    public static boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option, List<String> firstExtra) {
        if (globalSearchAgent != null) {
            return globalSearchAgent.addIndexForTable(dbName, tableName, indexName, columns, type, option, firstExtra);
        }
        return false;
    }

    public static boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option, List<String> firstExtra, List<String> secondExtra, List<String> thirdExtra) {
        if (globalSearchAgent != null) {
            return globalSearchAgent.addIndexForTable(dbName, tableName, indexName, columns, type, option, firstExtra, secondExtra, thirdExtra);
        }
        return false;
    }

    public static GlobalSearchAgent getGlobalSearchAgent() {
        return globalSearchAgent;
    }

    /**
     * Replaces any previous agent. Passing null switches the forwarding methods back to returning
     * false.
     */
    public static void setGlobalSearchAgent(GlobalSearchAgent globalSearchAgent) {
        GlobalSearchProcessor.globalSearchAgent = globalSearchAgent;
    }

}
