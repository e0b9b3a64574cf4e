/*
 * Runs scene recognition on album images in the background. Each public entry point first checks a
 * remote config switch, and the Bitmap entry points also check a second switch. Each then
 * schedules a task through SceneTools.asyncRunTask with a 1000 ms delay. The task gets a bitmap
 * (the caller's, a file decode, or a content-URI decode) and hands it to dispatchAlbumScene.
 * dispatchAlbumScene pulls one scene entry out of a JSON config and passes it with the bitmap and
 * scan results to ScenePlatform.describeAlbumScene. The single-result variants wrap one
 * MaScanResult in a MultiMaScanResult.
 */
package com.alipay.ma.aiboost;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.ma.aiboost.util.SceneTools;
import com.alipay.ma.util.BitmapLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.mascanengine.AlipayTools;
import com.alipay.mobile.mascanengine.AlipayWalletLogger;
import com.alipay.mobile.mascanengine.BehaviorWrapper;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import app.scanner.StringTable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ScenePlatformManager {
    public static final String Key_Scene_Support_Album = null;
    public static final String Key_Scene_Support_HmCode = null;
    public static final String Key_Scene_Support_Long_Press_Scan_Image_Disable = null;
    public static final String TAG = null;

    static {
        StringTable.load(ScenePlatformManager.class, 2825);
    }

    /**
     * Returns without describing anything when the config string is empty, is not a JSON object
     * holding the scene key, or fails to parse; a parse failure is logged with its message. Only
     * when all of these succeed is a SceneTransferObject built to carry the scan results. The log
     * line and behaviour record come after the describe call.
     */
    private static void dispatchAlbumScene(Bitmap bitmap, MultiMaScanResult multiMaScanResult, String scene) {
        String sceneKey = StringTable.get(32680);
        String tag = StringTable.get(32681);
        String data = AlipayTools.getConfig(StringTable.get(32682));
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String sceneConfig = null;
        try {
            JSONObject trickJsonConfig = JSON.parseObject(data);
            if (trickJsonConfig == null || !trickJsonConfig.containsKey(sceneKey)) {
                return;
            }
            sceneConfig = trickJsonConfig.getString(sceneKey);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(tag, new StringBuilder(StringTable.get(32686)).append(e.getMessage()).toString());
            return;
        }
        SceneTransferObject sceneTransferObject = new SceneTransferObject();
        sceneTransferObject.scanResults = multiMaScanResult;
        ScenePlatform.describeAlbumScene(scene, bitmap, sceneTransferObject, sceneConfig);
        AlipayWalletLogger.i(tag, StringTable.get(32683) + scene);
        BehaviorWrapper.record(StringTable.get(32684), StringTable.get(32685), scene, sceneConfig, null, null);
    }

    /**
     * Unlike the Fd and Path variants, this one also honours the bitmap-disable switch. The same
     * checks repeat inside asyncAlbumSceneRecognize, so returning here only skips building the
     * wrapper.
     */
    public static void asyncSingleAlbumSceneRecognize(Bitmap bitmap, MaScanResult maScanResult, String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        if (isBitmapSceneDisabled()) {
            return;
        }
        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[]{maScanResult};
        asyncAlbumSceneRecognize(bitmap, multiMaScanResult, scene);
    }

    public static void asyncSingleAlbumSceneRecognizeFd(Context context, String uri, MaScanResult maScanResult, String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[]{maScanResult};
        asyncAlbumSceneRecognizeFd(context, uri, multiMaScanResult, scene);
    }

    public static void asyncSingleAlbumSceneRecognizePath(String path, MaScanResult maScanResult, String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        MultiMaScanResult multiMaScanResult = new MultiMaScanResult();
        multiMaScanResult.maScanResults = new MaScanResult[]{maScanResult};
        asyncAlbumSceneRecognizePath(path, multiMaScanResult, scene);
    }

    /**
     * Scene recognition is on only when the config value equals a fixed string, ignoring case. A
     * missing config comes back as null, and equalsIgnoreCase(null) is false, so the result is
     * false.
     */
    private static boolean isSceneEnabled() {
        return StringTable.get(32688).equalsIgnoreCase(AlipayTools.getConfig(StringTable.get(32687)));
    }

    /**
     * Same comparison on a separate key. True here blocks only the Bitmap entry points, not the
     * path or descriptor ones.
     */
    private static boolean isBitmapSceneDisabled() {
        return StringTable.get(32679).equalsIgnoreCase(AlipayTools.getConfig(StringTable.get(32678)));
    }

    public static void asyncAlbumSceneRecognize(final Bitmap bitmap, final MultiMaScanResult multiMaScanResult, final String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        if (isBitmapSceneDisabled()) {
            return;
        }
        SceneTools.asyncRunTask(new Runnable() {
            public final void run() {
                // The caller's bitmap is checked when the task runs, not when it is scheduled,
                // since it may be recycled during the 1000 ms delay.
                if (bitmap == null || bitmap.isRecycled()) {
                    AlipayWalletLogger.i(StringTable.get(4387), StringTable.get(4388));
                    return;
                }
                Bitmap copy = Bitmap.createBitmap(bitmap);
                ScenePlatformManager.dispatchAlbumScene(copy, multiMaScanResult, scene);
                // createBitmap hands back the source itself for an immutable bitmap
                if (copy != bitmap) {
                    // Only a bitmap created here is recycled; the caller's bitmap stays owned by
                    // the caller.
                    copy.recycle();
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    public static void asyncAlbumSceneRecognizePath(final String path, final MultiMaScanResult multiMaScanResult, final String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        SceneTools.asyncRunTask(new Runnable() {
            public final void run() {
                try {
                    // Errors from decoding, dispatch or recycle are caught and logged with their
                    // message, so the scheduled task never throws.
                    Bitmap bitmap = BitmapLoader.decode(new File(path), null);
                    ScenePlatformManager.dispatchAlbumScene(bitmap, multiMaScanResult, scene);
                    bitmap.recycle();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(StringTable.get(5338), new StringBuilder(StringTable.get(5337)).append(e.getMessage()).toString());
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    public static void asyncAlbumSceneRecognizeFd(final Context context, final String uri, final MultiMaScanResult multiMaScanResult, final String scene) {
        if (!isSceneEnabled()) {
            return;
        }
        SceneTools.asyncRunTask(new Runnable() {
            public final void run() {
                ParcelFileDescriptor pfd = null;
                try {
                    // The descriptor is opened with a mode taken from the string table. The
                    // finally block closes it whether decoding succeeded or not.
                    pfd = context.getContentResolver().openFileDescriptor(Uri.parse(uri), StringTable.get(5383));
                    Bitmap bitmap = BitmapLoader.decode(pfd.getFileDescriptor(), null);
                    ScenePlatformManager.dispatchAlbumScene(bitmap, multiMaScanResult, scene);
                    bitmap.recycle();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(StringTable.get(5385), new StringBuilder(StringTable.get(5384)).append(e.getMessage()).toString());
                } finally {
                    // pfd stays null when openFileDescriptor threw, so the close is skipped then;
                    // errors from close itself are swallowed.
                    if (pfd != null) {
                        try {
                            pfd.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }
}
