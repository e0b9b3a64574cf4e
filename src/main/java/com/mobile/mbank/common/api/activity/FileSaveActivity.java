/*
 * Lets the user pick where to save an existing file and copies the file there. start stores the
 * result callback statically and launches this activity with the file path. onCreate posts
 * chooseSaveLocation, and the picker's answer returns in onActivityResult, where a background task
 * does the copy. Every outcome goes through postResult, which delivers the callback once on the UI
 * thread.
 */
package com.mobile.mbank.common.api.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.PhotoUtil;
import com.mobile.mbank.common.api.utils.UIHandler;

import app.scanner.StringTable;

import java.io.File;

public class FileSaveActivity extends Activity {
    /**
     * Matches the picker launch to its result; any other request code finishes without reporting.
     */
    private final int requestCode = 818;
    private String filePath;
    /**
     * Holds one pending callback per process, so a second start before the first completes
     * replaces the first callback.
     */
    public static PhotoUtil.IResult mResult;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out reports failure. notifyResult then clears mResult, so no later report
        // reaches the same callback.
        postResult(false, StringTable.get(110487));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_file_save);
        filePath = getIntent().getStringExtra(StringTable.get(110488));
        // Posting to a view delays the picker until the layout is attached.
        findViewById(R.id.empty).post(new Runnable() {
            @Override
            public void run() {
                chooseSaveLocation();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Uri uri = data.getData();// 目标文件
                // The copy runs off the main thread. A missing source file, or any exception
                // reported with its message, ends in failure.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != uri) {
                                File file = new File(filePath);
                                boolean flag = file.exists();
                                if (!flag) {
                                    finishWithResult(false, StringTable.get(70351));
                                } else {
                                    FileUtil.copyFileUsingChannel(filePath, getContentResolver(), uri);
                                    finishWithResult(true, StringTable.get(70352));
                                }
                            } else {
                                finishWithResult(false, StringTable.get(70353));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishWithResult(false, e.getMessage());
                        }
                    }
                });
            } else {
                // The picker was cancelled or returned no Uri.
                finishWithResult(false, StringTable.get(110486));
            }

        } else {
            finish();
        }
    }

    private void chooseSaveLocation() {
        Intent intent = new Intent(StringTable.get(110479));
        intent.addCategory(StringTable.get(110480));
        intent.setType(StringTable.get(110481));
        // Putting the current time in milliseconds into the suggested name gives each save a
        // different default, for example two saves one second apart.
        String fileName = StringTable.get(110482) + System.currentTimeMillis() + StringTable.get(110483);
        intent.putExtra(StringTable.get(110484), fileName);
        startActivityForResult(intent, requestCode);
    }

    private void finishWithResult(boolean isSuccess, String msg) {
        postResult(isSuccess, msg);
        finish();
    }

    private static void notifyResult(boolean isSuccess, String msg) {
        if (null != mResult) {
            mResult.onMainThreadCallBack(isSuccess, msg);
            // Cleared after the first delivery, so each start yields at most one callback.
            mResult = null;
        }
    }

    private void postResult(boolean isSuccess, String msg) {
        // Posted through UIHandler so the callback runs on the main thread even when it comes from
        // the background copy.
        UIHandler.post(() -> notifyResult(isSuccess, msg));
    }

    /**
     * 入口
     */
    public static void start(Context context, String filePath, PhotoUtil.IResult result) {
        mResult = result;
        Intent intent = new Intent(context, FileSaveActivity.class);
        intent.putExtra(StringTable.get(110485), filePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
