package com.alipay.android.phone.mobilesdk.storage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.j256.ormlite.support.ConnectionSource;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A storage database helper opens on Android's SQLite (no encrypted SQLite here): its create
 * callback runs with the helper's connection bound, and the database it gets stores and finds rows.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSQLiteOpenHelperTest {

    static class NotesHelper extends BaseSQLiteOpenHelper {
        ConnectionSource createdWith;

        NotesHelper(Application app) {
            super(app, "notes.db", null, 1);
        }

        @Override
        public void onCreate(MPSQLiteDatabase database, ConnectionSource connectionSource) {
            createdWith = connectionSource.getSpecialConnection() == null ? null : connectionSource;
            database.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, text TEXT)");
        }
    }

    @Test
    public void createsTheDatabaseAndStoresRows() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app).getMicroApplicationContext()
                .registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        NotesHelper helper = new NotesHelper(app);

        MPSQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("text", "hello");
        db.insert("note", null, values);
        Cursor cursor = db.rawQuery("SELECT text FROM note WHERE text = ?", new String[]{"hello"});

        assertNotNull(helper.createdWith);
        assertEquals(1, cursor.getCount());
        cursor.close();
        helper.close();
    }
}
