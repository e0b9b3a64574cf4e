/*
 * Singleton bridge between camera frames and the native card-recognition engine in McvJni.
 * initModel copies two model assets into the model directory when they are absent, records their
 * absolute paths and starts a dedicated HandlerThread; mcvJniInit then passes those paths to
 * native init. Frames reach the engine as messages on that thread's handler, and each accepted
 * frame is pushed from a pool thread, a new push starting only while the pushInProgress flag is
 * clear. Start and reset requests go through the same queue, so they run in order with frames.
 * mcvJniDestory stops the thread and native state, after which initModel or initHandler must run
 * again before frames can be queued.
 */
package com.vellalor.mcv.manager;

import android.content.Context;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vellalor.mcv.bean.McvResult;
import com.vellalor.mcv.util.DSLMCVIDCardType;
import com.vellalor.mcv.util.McvJni;
import com.vellalor.ocr.manager.DSLFirstStateTimerTaskCallBack;
import com.vellalor.ocr.util.DSLFirstStateTimerTask;
import com.vellalor.ocr.util.DSLLog;
import com.vellalor.ocr.util.ImageUtil;
import com.vellalor.ocr.util.ThreadPools;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class McvNative {
    /**
     * Created once when the class loads; getInstance always returns this object, so every field
     * below is shared by all callers.
     */
    private static final McvNative instance = new McvNative();
    /**
     * Null until initHandler runs and again after stopThread; mcvJniStart, mcvJniResetStatus and
     * removePushBufferCatch do nothing while it is null.
     */
    private Handler ocrHandler;
    private HandlerThread handlerThread;


    /**
     * Directory the model files are copied into. Each asset name is appended to it directly, so it
     * must end with a path separator, and it must be set through initModelBasePath before
     * initModel runs.
     */
    private String modelBasePath = StringTable.get(43950);
    /**
     * Replaced by absolute paths in initModel; mcvJniInit passes both to native init, so initModel
     * must run first.
     */
    private String binPath = StringTable.get(43950);
    private String paramPath = StringTable.get(43950);


    private String appId;
    /**
     * Only one listener is held; adding another replaces it.
     */
    private OcrCallNativeBack callback;


    // 是否向底层推送帧数据
    public boolean isPushBuffer = true;



    // 将底层返回的状态码转换为识别状态并通知监听者
    private void dispatchStatus(String msg){
        // Every status report marks the current uptime, so Image frames already queued when the
        // state changed are dropped instead of pushed.
        removePushBufferCatch();
        // Only the incoming code is upper-cased, and the result is compared exactly with each
        // table entry, so an entry containing lower-case letters could never match.
        String upper = msg.toUpperCase();
        String mes;
        if (upper.equals(StringTable.get(43976))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_INVALID.toString();
        } else if (upper.equals(StringTable.get(43975))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_EXCEED_LEFT.toString();
        } else if (upper.equals(StringTable.get(43974))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_INVALID_CARD.toString();
        } else if (upper.equals(StringTable.get(43973))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_LEFT.toString();
        } else if (upper.equals(StringTable.get(43972))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_TILT.toString();
        } else if (upper.equals(StringTable.get(43971))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_FAR.toString();
        } else if (upper.equals(StringTable.get(43970))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_EXCEED_TOP.toString();
        } else if (upper.equals(StringTable.get(43969))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_Exposure.toString();
        } else if (upper.equals(StringTable.get(43968))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_UP.toString();
        } else if (upper.equals(StringTable.get(43967))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_EXCEED_RIGHT.toString();
        } else if (upper.equals(StringTable.get(43966))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_MORE_ROTATE.toString();
        } else if (upper.equals(StringTable.get(43965))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_RIGHT.toString();
        } else if (upper.equals(StringTable.get(43964))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_LESS_ROTATE.toString();
        } else if (upper.equals(StringTable.get(43963))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_UP.toString();
        } else if (upper.equals(StringTable.get(43962))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_FAR.toString();
        } else if (upper.equals(StringTable.get(43961))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_BACK.toString();
        } else if (upper.equals(StringTable.get(43960))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_BLUR.toString();
        } else if (upper.equals(StringTable.get(43959))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_Dark.toString();
        } else if (upper.equals(StringTable.get(43958))) {
            // This status cancels the timer that the first BEGIN status armed.
            DSLFirstStateTimerTask.getInstance().stopOverTimer();
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_ORTH.toString();
        } else if (upper.equals(StringTable.get(43957))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_TILT.toString();
        } else if (upper.equals(StringTable.get(43956))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_BEGIN.toString();
            // The timer is armed only on the first BEGIN status after mcvJniInit cleared
            // overTimerStarted; later BEGIN reports leave it running. When it expires, its
            // callback feeds another table code back through dispatchStatus as if the engine had
            // reported it.
            if(!overTimerStarted){
                overTimerStarted = true;
                DSLFirstStateTimerTask.getInstance().setOverTimes(5L);
                DSLFirstStateTimerTask.getInstance().startOverTime();
                DSLFirstStateTimerTask.getInstance().addDSLFirstStateTimerTaskCallBack(new DSLFirstStateTimerTaskCallBack() {
                    @Override
                    public void overTimeResult() {
                        dispatchStatus(StringTable.get(101250));
                    }
                });

            }
        } else if (upper.equals(StringTable.get(43955))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_VALID.toString();
        } else if (upper.equals(StringTable.get(43954))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_COMPLETE.toString();
        } else if (upper.equals(StringTable.get(43953))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_DIRECTION_BOTTOM.toString();
        } else if (upper.equals(StringTable.get(43952))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_EXCEED_BOTTOM.toString();
        } else if (upper.equals(StringTable.get(43951))) {
            mes = DSLMCVIDCardType.DSLMCVIDCardRecStatus.DSLMCVIDCardOperation_FLASH.toString();
        } else {
            // An unrecognised code is forwarded as a fixed table string rather than dropped.
            mes = StringTable.get(43977);
        }
        // Without a listener the converted status is discarded, though the frame-drop mark above
        // has already been taken.
        if(callback!=null){
            callback.receiveMessage(mes);
        }
    }

    public void initHandler() {
        // Repeated calls reuse the running thread; stopThread nulls handlerThread, which lets the
        // next call build a fresh thread and handler.
        if (handlerThread == null) {
            handlerThread = new HandlerThread(StringTable.get(43978));
            handlerThread.start();
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to that thread and every message below runs there one at a time.
            Looper looper = handlerThread.getLooper();
            ocrHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    String bufferKey = StringTable.get(101277);
                    // A what 0 message carries an Image in obj and three ints in its bundle.
                    if (msg.what == 0) {
                        // Frames are discarded while pushing is paused, and so are frames queued
                        // before the last removePushBufferCatch.
                        if(!isPushBuffer || msg.getWhen() <= dropFramesUntil){
                            // A dropped Image is closed here because no worker will ever receive
                            // it, which releases its buffer back to the producer.
                            if (msg.obj instanceof Image) {
                                ((Image) msg.obj).close();
                            }
                            return;
                        }
                        final Bundle bundle = msg.getData();
                        final Image img  = (Image) msg.obj;
                        // The flag is set here on the handler thread and cleared by the pool task
                        // when it ends; a frame arriving in between is closed and discarded, not
                        // queued.
                        if(!pushInProgress){
                            pushInProgress = true;
                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if(img!=null) {
                                            // For image frames the bundle bytes are not used;
                                            // only the Image content is pushed.
                                            byte[] bytes = ImageUtil.getBytesFromImageAsType(img, 2);
                                            if(bytes!=null){
                                                McvJni.pushBuffer(bytes, bytes.length,bundle.getInt(StringTable.get(12114)),bundle.getInt(StringTable.get(12115)),bundle.getInt(StringTable.get(12116)));
                                            }
                                            // The Image is closed after its bytes are copied out,
                                            // including when conversion yields null.
                                            img.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Cleared after the catch, so a push that throws still lets
                                    // the next frame through.
                                    pushInProgress = false;
                                }
                            });
                        }else{
                            if (img != null) {
                                img.close();
                            }
                        }
                    }
                    // A what 9 message carries the frame as a byte array under bufferKey instead
                    // of an Image. It is checked against isPushBuffer only, not dropFramesUntil,
                    // so removePushBufferCatch does not discard these frames.
                    if (msg.what == 9) {
                        if(!isPushBuffer){
                            return;
                        }
                        final Bundle bundle = msg.getData();
                        // The worker pushes this message's bytes.
                        final byte[] frame = bundle.getByteArray(bufferKey);
                        // While a push is running this frame is skipped; a byte array needs no
                        // closing.
                        if(!pushInProgress){
                            pushInProgress = true;

                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        byte[] bytes = frame;
                                        if(bytes!=null) {
                                            McvJni.pushBuffer(bytes, bytes.length,bundle.getInt(StringTable.get(11794)),bundle.getInt(StringTable.get(11795)),bundle.getInt(StringTable.get(11796)));

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    pushInProgress = false;
                                }
                            });
                        }
                    }

                    // Start and reset run directly on the handler thread, so they follow any frame
                    // messages queued earlier, although a push already handed to the pool may
                    // still be running.
                    if (msg.what == 2) {
                        McvJni.start();
                    }
                    if(msg.what == 3){
                        McvJni.resetStatus();
                    }

                }
            };
        }
    }

    /**
     * Cleared by mcvJniInit so that each native session arms the BEGIN timer once.
     */
    private boolean overTimerStarted = false;
    /**
     * Written on the handler thread when a push starts and on a pool thread when it ends.
     */
    private boolean pushInProgress = false;
    // Uptime of the last removePushBufferCatch. Image frames (what 0) queued up to then are dropped.
    private volatile long dropFramesUntil;

    public void initModel(Context context) {
        // The directory is created if missing; a failure here shows up later only as failed asset
        // copies, which copyAsset logs.
        File file = new File(modelBasePath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
            }
        }
        String binName = StringTable.get(43979);
        File binFile = new File(modelBasePath + binName);
        String errorTag = StringTable.get(43980);
        // Existing files are never overwritten, so a model already on disk stays in use.
        if (!binFile.exists()) {
            copyAsset(context, binName, binFile, errorTag);
        }
        binPath = binFile.getAbsolutePath();

        String paramName = StringTable.get(43981);
        File paramFile = new File(modelBasePath + paramName);
        if (!paramFile.exists()) {
            copyAsset(context, paramName, paramFile, errorTag);
        }
        paramPath = paramFile.getAbsolutePath();
        String infoTag = StringTable.get(43983);
        DSLLog.i(infoTag, StringTable.get(43982) + binPath);
        DSLLog.i(infoTag, StringTable.get(43984) + paramPath);

        // The handler thread starts last, so frames can only be queued once both model paths are
        // recorded.
        initHandler();
    }

    /**
     * Copies an asset to the file. A failure is only logged, and a partial file is removed.
     */
    private static void copyAsset(Context context, String assetName, File target, String errorTag) {
        try {
            InputStream is = context.getAssets().open(assetName);
            FileOutputStream fos = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int lenght;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((lenght = is.read(buffer)) != -1) {
                fos.write(buffer, 0, lenght);
            }
            is.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Deleting the partial file keeps the exists check in initModel from treating it as
            // complete, so the next call copies it again.
            target.delete();
            e.printStackTrace();
            DSLLog.e(errorTag, e.getMessage());
        }
    }

    public void mcvJniDestory() {
        if (ocrHandler != null) {
            // Pending frame, start and reset messages are removed first; stopThread then clears
            // everything else, what 9 frames included.
            ocrHandler.removeMessages(0);
            ocrHandler.removeMessages(2);
            ocrHandler.removeMessages(3);
            stopThread();
            // Native state is destroyed only when a handler exists; without one this block is
            // skipped, but the timer below is still stopped.
            McvJni.mcvDestroy();
            // Push is re-enabled so the next session accepts frames without a call to
            // startPushBuffer.
            isPushBuffer = true;

        }
        DSLFirstStateTimerTask.getInstance().stopOverTimer();
    }

    public void mcvJniInit() {
        // Clearing the flag lets the first BEGIN status of this session arm the timer again.
        overTimerStarted = false;
        McvJni.mcvInit(binPath, paramPath);
    }

    public void mcvJniResetStatus(int status) {
        if (ocrHandler != null) {
            // Reset is queued on the handler thread instead of being called directly, so it takes
            // effect after frames already queued.
            Message msg = ocrHandler.obtainMessage();
            msg.what = 3;
            ocrHandler.sendMessage(msg);
        }
    }


    public void mcvJniStart() {
        if (ocrHandler != null) {
            // Like reset, start is queued and runs on the handler thread; with no handler the
            // request is lost.
            Message msg = ocrHandler.obtainMessage();
            msg.what = 2;
            ocrHandler.sendMessage(msg);
        }
    }

    public void removePushBufferCatch() {
        if(ocrHandler!=null) {
            // Example: if this runs at uptime 5000 ms, an Image message sent at 4990 and still
            // queued has a when of 4990, and since 4990 ≤ 5000 it is closed unpushed, while one
            // sent at 5010 is pushed. The check uses ≤, so a frame sent in the same millisecond is
            // dropped too.
            dropFramesUntil = SystemClock.uptimeMillis();
        }
    }

    public void stopPushBuffer() {
        // Setting the flag and then marking the uptime also drops Image frames already queued; a
        // later startPushBuffer does not bring them back.
        this.isPushBuffer = false;
        removePushBufferCatch();
    }


    public void stopThread() {
        if (ocrHandler != null) {
            try {
                // Everything queued is removed first; quitSafely lets messages already due finish,
                // and the later quit calls have no further effect once the looper is quitting.
                ocrHandler.removeCallbacksAndMessages(null);
                handlerThread.quitSafely();
                handlerThread.getLooper().quitSafely();
                handlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fields are nulled even if quitting threw, so initHandler builds a new thread
            // next time.
            handlerThread = null;
            ocrHandler = null;
        }
    }

    public static synchronized McvNative getInstance() {
        return instance;
    }

    public void addOcrNativeBackListener(OcrCallNativeBack ocrNativeBack) {
        callback = ocrNativeBack;
    }

    public String getAppId() {
        return appId;
    }

    public String getBinPath() {
        return binPath;
    }

    /**
     * Producers post what 0 or what 9 messages here; it is null before initHandler and after
     * stopThread, so callers must check it.
     */
    public Handler getOcrThreadHandler() {
        return ocrHandler;
    }

    public String getParamPath() {
        return paramPath;
    }

    //初始化模型所在路径
    public void initModelBasePath(String modelBasePath) {
        this.modelBasePath = modelBasePath;
    }

    public void removeOcrNativeBackListener() {
        callback = null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Only reopens the flag; the drop mark taken by stopPushBuffer still discards Image frames
     * queued before it.
     */
    public void startPushBuffer() {
        isPushBuffer = true;
    }

    public interface OcrCallNativeBack {
        /**
         * Receives the status name that dispatchStatus builds from each engine code.
         */
        public void receiveMessage(String msg);

        public void callBackResult(McvResult mcvResultBean);
    }
}
