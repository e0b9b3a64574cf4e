package com.alibaba.j256.ormlite.android.globalsearch;

import java.util.List;

/**
 * Set by the app to build a global search index over its databases; GlobalSearchProcessor hands
 * its calls on to it.
 */
public interface GlobalSearchAgent {
    boolean addDB(String dbName, String dbPath, int version);

    boolean addDB(String dbName, String dbPath, int version, String option, boolean flag);

    boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option);

    boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option,
                             List<String> firstExtra);

    boolean addIndexForTable(String dbName, String tableName, String indexName, List<String> columns, int type, String option,
                             List<String> firstExtra, List<String> secondExtra, List<String> thirdExtra);
}
