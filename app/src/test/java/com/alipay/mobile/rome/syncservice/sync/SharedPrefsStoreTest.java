package com.alipay.mobile.rome.syncservice.sync;

import static org.junit.Assert.assertEquals;

import app.scanner.M;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sync keys kept per app name: a key stored by an earlier run of the app is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStoreTest {

    @Test
    public void syncKeyStoredByEarlierRunIsRead() throws Exception {
        // As an earlier run left it: the app's own file, device values in one JSON object. The
        // file prefix and the object's key are hidden strings, fed as their tokens. Written
        // through the store's own context, which the singleton keeps from its first use.
        JsonSyncStore store = JsonSyncStore.getInstance();
        store.context.getSharedPreferences(M.b(50610) + "otherApp", 0).edit()
                .putString(M.b(50725), new JSONObject().put("biz", 42).toString()).commit();

        assertEquals(42, store.getLong("biz", null, "otherApp"));
    }
}
