package com.alipay.android.phone.mobilesdk.storage.vcs;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A versioned store of files and preference sets: each commit of an editor becomes a snapshot.
 */
public interface VsStorage {

    List<Snapshot> queryAll();

    List<Snapshot> query(long start, long end);

    Snapshot queryLast();

    Editor editor();

    interface Snapshot {
        Map<String, Map<String, String>> preferences();

        Map<String, File> files();

        Receipt getReceipt();
    }

    interface Receipt {
        long timestamp();

        String msg();
    }

    interface Editor {
        Editor putFile(File sourceFile);

        Editor putPreferences(String name, Map<String, String> preferences);

        Editor setExpireTime(long mills);

        Receipt commit(String msg) throws IOException;
    }
}
