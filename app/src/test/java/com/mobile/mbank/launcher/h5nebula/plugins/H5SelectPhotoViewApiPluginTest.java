package com.mobile.mbank.launcher.h5nebula.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.RecordingBridgeContext;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.launcher.utils.BackgroundExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.M;
import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class H5SelectPhotoViewApiPluginTest {

    @After
    public void tearDown() throws Exception {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        setUploadClient(null);
    }

    @Test
    public void severalPickedDocumentsAreAllReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(M.b(103436), "http://127.0.0.1:9/");
        JSONObject uploaded = new JSONObject();
        uploaded.put(StringTable.get(5673), new JSONObject().fluentPut(StringTable.get(5674), StringTable.get(5675)));
        uploaded.put(StringTable.get(5676), new JSONObject().fluentPut(StringTable.get(5677), "u"));
        setUploadClient(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), uploaded.toJSONString())).build()).build());
        BackgroundExecutor.setExecutor(Runnable::run);
        Robolectric.setupContentProvider(Documents.class, "documents");
        Uri first = Uri.parse("content://documents/a.pdf");
        Uri second = Uri.parse("content://documents/b.pdf");
        shadowOf(app.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1}));
        shadowOf(app.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{2}));
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        RecordingBridgeContext context = new RecordingBridgeContext();
        H5SelectPhotoViewApiPlugin plugin = new H5SelectPhotoViewApiPlugin();
        plugin.handleEvent(new H5Event(StringTable.get(5709), new JSONObject(), null, activity), context);
        ClipData picked = ClipData.newRawUri("", first);
        picked.addItem(new ClipData.Item(second));
        Intent data = new Intent();
        data.setClipData(picked);

        plugin.onGetResult(1552, Activity.RESULT_OK, data);

        assertEquals(1, context.answers.size());
        JSONArray files = context.answers.get(0).getJSONArray(StringTable.get(5694));
        assertEquals(2, files.size());
        assertEquals("a.pdf", files.getJSONObject(0).getString(StringTable.get(5679)));
        assertEquals("b.pdf", files.getJSONObject(1).getString(StringTable.get(5679)));
    }

    private static void setUploadClient(OkHttpClient client) throws Exception {
        Field field = OkhttpHelper.class.getDeclaredField("client");
        field.setAccessible(true);
        field.set(OkhttpHelper.getInstance(), client);
    }

    /** A document provider whose rows give the document's name in the third column. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id", "mime_type", "_display_name"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "application/pdf", uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
