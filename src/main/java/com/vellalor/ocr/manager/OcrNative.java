/*
 * Manages a single OCR engine session on top of the OCRJni bindings. initBin copies four model
 * files from the app assets into a working directory, records their paths and starts a
 * HandlerThread. OcrJniOcrInit hands those paths and the SDK settings to the native engine. Camera
 * frames are posted to that thread's handler, which hands at most one frame at a time to a thread
 * pool for OCRJni.pushBuffer and discards the rest. Status strings and final results are mapped to
 * DSLHKCardType names and delivered to the registered listeners and the result callback.
 */
package com.vellalor.ocr.manager;

import android.content.Context;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vellalor.ocr.bean.DSLOcrSdkConfiger;
import com.vellalor.ocr.bean.OCRResult;
import com.vellalor.ocr.util.DSLFirstStateTimerTask;
import com.vellalor.ocr.util.DSLHKCardType;
import com.vellalor.ocr.util.DSLLog;
import com.vellalor.ocr.util.ImageUtil;
import com.vellalor.ocr.util.OCRJni;
import com.vellalor.ocr.util.ThreadPools;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class OcrNative {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final OcrNative ourInstance = new OcrNative();

    /**
     * The four model paths passed to OCRJni.ocrInit. Each starts as the same StringTable entry,
     * and initBin replaces it with the path of the copied file.
     */
    private String xmlPath = StringTable.get(40554);
    private String binPath = StringTable.get(40554);
    private String fingerXmlPath = StringTable.get(40554);
    private String fingerBinPath = StringTable.get(40554);
    /**
     * Directory the model files are copied into. initBinBasePath must set it before initBin,
     * because initBin builds every file path from it.
     */
    private String binBasePath = StringTable.get(40554);
    /**
     * Result callback for setCallBackResult. Set by setOcrNativeBackListener and cleared by
     * removeOcrReceiveMessageListener.
     */
    private OcrCallNativeBack mCallBack;
    /**
     * Passed unchanged as the fifth argument of every pushBuffer call. Defaults to 1 until initBin
     * overwrites it.
     */
    private int isOldOrNew = 1;

    /**
     * Null until initHandler runs, and reset to null by stopThread so that the next initHandler
     * builds a fresh thread.
     */
    private HandlerThread mHandlerThread;
    private String appId;

    /**
     * Returns null before initBin or initHandler and after stopThread. Frame producers send what 0
     * (an Image) or what 9 (a byte array) messages to this handler.
     */
    public Handler getOcrThreadHandler() {
        return mSubThreadHandler;
    }

    /**
     * OcrJniOcrInit resets it to false. While it is false, every BEGIN status starts the
     * first-state over-time timer.
     */
    private boolean firstTimerFlag = false;

    /**
     * Recopies the four assets into binBasePath on each call, records their absolute paths and
     * then makes sure the worker thread exists. Call it before OcrJniOcrInit, which reads the
     * paths.
     */
    public void initBin(Context context, int isOldOrNew) {

        this.isOldOrNew = isOldOrNew;
        // 检查目录状态
        File basePath = new File(binBasePath);
        // mkdirs failing is not checked. A missing directory shows up later as a failed copy
        // instead.
        if (!basePath.exists()) {
            try {
                basePath.mkdirs();// 创建目录
            } catch (Exception err) {

            }
        }
        File binFile = new File(binBasePath + StringTable.get(40609));
        // Deleting first forces a fresh copy from the assets on every call, so an older copy left
        // on disk never survives.
        binFile.delete();
        // 检查文件状态
        if (!binFile.exists()) {
            try {

                InputStream is = context.getAssets().open(StringTable.get(40609));
                // The whole asset is read in one read call into a buffer whose size is taken from
                // available().
                int iSize = is.available();
                byte[] buffer = new byte[iSize];
                is.read(buffer);
                is.close();

                FileOutputStream os = new FileOutputStream(binFile);
                os.write(buffer);
                os.flush();
                os.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Only logged. A partial file is removed and the path below falls back to its
                // initial value when no file is present.
                binFile.delete();
                DSLLog.e(StringTable.get(40610), e.getMessage());
            }
        }
        // Only binPath falls back when the copy fails. The other three paths are set to the target
        // location whether or not a file was written there.
        binPath = binFile.exists() ? binFile.getAbsolutePath() : StringTable.get(40554);

        File xmlFile = new File(binBasePath + StringTable.get(40611));
        // Same copy as the bin file, but a failed copy is not deleted here, and xmlPath takes the
        // absolute path regardless.
        xmlFile.delete();

        // 检查文件状态
        if (!xmlFile.exists()) {
            try {

                InputStream is = context.getAssets().open(StringTable.get(40611));
                int iSize = is.available();
                byte[] buffer = new byte[iSize];
                is.read(buffer);
                is.close();

                FileOutputStream os = new FileOutputStream(xmlFile);
                os.write(buffer);
                os.flush();
                os.close();

            } catch (Exception e) {
                e.printStackTrace();
                DSLLog.e(StringTable.get(40610), e.getMessage());
            }
        }
        xmlPath = xmlFile.getAbsolutePath();

        File fingerBinFile = new File(binBasePath + StringTable.get(40612));
        // Same delete-and-copy sequence for the finger bin asset. Failures are only logged.
        fingerBinFile.delete();
        // 检查文件状态
        if (!fingerBinFile.exists()) {
            try {

                InputStream is = context.getAssets().open(StringTable.get(40612));
                int iSize = is.available();
                byte[] buffer = new byte[iSize];
                is.read(buffer);
                is.close();

                FileOutputStream os = new FileOutputStream(fingerBinFile);
                os.write(buffer);
                os.flush();
                os.close();

            } catch (Exception e) {
                e.printStackTrace();
                DSLLog.e(StringTable.get(40610), e.getMessage());
            }
        }
        fingerBinPath = fingerBinFile.getAbsolutePath();

        File fingerXmlFile = new File(binBasePath + StringTable.get(40613));
        // Same delete-and-copy sequence for the finger xml asset.
        fingerXmlFile.delete();
        // 检查文件状态
        if (!fingerXmlFile.exists()) {
            try {

                InputStream is = context.getAssets().open(StringTable.get(40613));
                int iSize = is.available();
                byte[] buffer = new byte[iSize];
                is.read(buffer);
                is.close();

                FileOutputStream os = new FileOutputStream(fingerXmlFile);
                os.write(buffer);
                os.flush();
                os.close();

            } catch (Exception e) {
                e.printStackTrace();
                DSLLog.e(StringTable.get(40610), e.getMessage());
            }
        }
        fingerXmlPath = fingerXmlFile.getAbsolutePath();

        DSLLog.i(StringTable.get(40615), StringTable.get(40614) + binPath);
        DSLLog.i(StringTable.get(40615), StringTable.get(40616) + xmlPath);
        DSLLog.i(StringTable.get(40615), StringTable.get(40617) + fingerBinPath);
        DSLLog.i(StringTable.get(40615), StringTable.get(40618) + fingerXmlPath);

        // If the thread already exists from an earlier call, it is reused rather than replaced.
        initHandler();
    }

    /**
     * Creates the worker thread and its handler only when none exists. Messages 0 and 9 push
     * frames, 2 calls OCRJni.start and 3 calls OCRJni.resetStatus, each with msg.arg1.
     */
    public void initHandler() {
        if (null == mHandlerThread) {
            mHandlerThread = new HandlerThread(StringTable.get(40619));
            mHandlerThread.start();
            mSubThreadHandler = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // what 0 carries an android.media.Image in msg.obj plus frame parameters in
                    // the bundle. When pushing is disabled, or the frame was queued before the
                    // last removePushBufferCatch, the message is ignored and the Image is closed
                    // here.
                    if (msg.what == 0) {
                        // getWhen is the uptime at which sendMessage queued the frame. Example: if
                        // removePushBufferCatch ran at 1000 ms, a frame sent at 1000 is dropped
                        // and one sent at 1001 is pushed.
                        if (!isPushBuffer || msg.getWhen() <= dropFramesUntil) {
                            if (msg.obj instanceof Image) {
                                ((Image) msg.obj).close();
                            }
                            return;
                        }
                        Bundle result = msg.getData();
                        final Image mImage = (Image) msg.obj;
                        // pushCompleted is true while a push is still running on the pool. A newer
                        // frame is closed and skipped rather than queued, so only the most recent
                        // work keeps up with the camera.
                        if (pushCompleted) {
                            if (mImage != null) {
                                mImage.close();
                            }
                        } else {
                            // Set on the looper thread before the task is submitted, so the very
                            // next frame message already sees the push as busy.
                            pushCompleted = true;
                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (null != mImage) {
                                            // The bundle bytes are not used. Only bytes
                                            // converted from the Image are pushed.
                                            byte[] bytes = ImageUtil.getBytesFromImageAsType(mImage, 2);
                                            if (bytes != null) {
                                                // Frame width, height and the other parameters come
                                                // from the bundle under the StringTable keys. The
                                                // bundle is read on the pool thread, after
                                                // handleMessage has returned.
                                                OCRJni.pushBuffer(bytes, bytes.length, result.getInt(StringTable.get(34539)), result.getInt(StringTable.get(34540)), isOldOrNew, 1, result.getFloat(StringTable.get(34541)), result.getInt(StringTable.get(34542)));
                                            }
                                            mImage.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Cleared after the push whether it succeeded or threw,
                                    // because the catch above swallows the exception. This frees
                                    // the gate for the next frame.
                                    pushCompleted = false;
                                }
                            });
                        }
                    }
                    // A what 0 message also reaches this chain and matches none of its branches.
                    // what 9 frames are checked against isPushBuffer only, not against
                    // dropFramesUntil.
                    if (msg.what == 9) {
                        if (!isPushBuffer) {
                            return;
                        }
                        Bundle result = msg.getData();
                        final byte[] frame = result.getByteArray(StringTable.get(49744));
                        // When a push is busy, this byte frame is simply dropped. There is no
                        // Image to release.
                        if (!pushCompleted) {
                            pushCompleted = true;
                            ThreadPools.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Uses the bytes captured when the message arrived.
                                        if (frame != null) {
                                            OCRJni.pushBuffer(frame, frame.length, result.getInt(StringTable.get(34004)), result.getInt(StringTable.get(34005)), isOldOrNew, 1, result.getFloat(StringTable.get(34006)), result.getInt(StringTable.get(34007)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    pushCompleted = false;
                                }
                            });
                        }
                    } else if (msg.what == 2) {
                        // Start and reset run on the handler thread, so they are ordered with the
                        // frame messages queued before them.
                        OCRJni.start(msg.arg1);
                    } else if (msg.what == 3) {
                        OCRJni.resetStatus(msg.arg1);
                    }
                }
            };
        }
    }

    /**
     * Checked by the handler for both frame kinds. stopPushBuffer clears it, and startPushBuffer
     * and OcrJniDestory set it again.
     */
    public boolean isPushBuffer = true;

    /**
     * Public flag set by startIndex and cleared by stopIndex and stopPushBuffer.
     */
    public boolean startIndex = false;

    /**
     * Shared by the looper thread, which sets it, and the pool task, which clears it. It acts as a
     * one-push-at-a-time gate.
     */
    private boolean pushCompleted = false;

    /**
     * Uptime of the last removePushBufferCatch. what 0 frames queued up to then are dropped.
     */
    private volatile long dropFramesUntil;

    /**
     * Returns the instance created eagerly when the class loads.
     */
    public static synchronized OcrNative getInstance() {
        return ourInstance;
    }

    /**
     * The listener list is created here and the field is never reassigned in this class.
     */
    private OcrNative() {
        ocrReceiveMessageListens = new ArrayList<>();
    }

    private List<OcrReceiveMessageListener> ocrReceiveMessageListens;

    /**
     * Upper-cases a status code, maps it to a DSLHKIDCardRecStatus name and hands that name to
     * each listener in registration order. message must be non-null, because toUpperCase is called
     * on it.
     */
    private void receiveMessage(String message) {
        DSLLog.e(StringTable.get(40556), StringTable.get(40555) + message);
        // Runs on every status. Queued Image frames are dropped and the over-time timer is
        // stopped, so only the BEGIN branch below restarts the timer.
        removePushBufferCatch();
        String showMessage;
        String upper = message.toUpperCase();
        // Several codes map to the same status, for example OUT_OF_RANGE, FAR, STOP1, STOP3,
        // COMPLETE and LEFTDOWN_HALF. Listeners cannot tell those codes apart.
        if (upper.equals(StringTable.get(40594))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET.toString();
        } else if (upper.equals(StringTable.get(40593))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN.toString();
        } else if (upper.equals(StringTable.get(40592))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_COMPLETE.toString();
        } else if (upper.equals(StringTable.get(40591))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40590))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_INVALID.toString();
        } else if (upper.equals(StringTable.get(40589))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40588))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_LEFT.toString();
        } else if (upper.equals(StringTable.get(40587))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_TILT.toString();
        } else if (upper.equals(StringTable.get(40586))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_FAR.toString();
        } else if (upper.equals(StringTable.get(40585))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE.toString();
        } else if (upper.equals(StringTable.get(40584))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_RESET_HALF.toString();
        } else if (upper.equals(StringTable.get(40583))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40582))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_UP.toString();
        } else if (upper.equals(StringTable.get(40581))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH_HALF.toString();
        } else if (upper.equals(StringTable.get(40580))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40579))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40578))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN_HALF.toString();
        } else if (upper.equals(StringTable.get(40577))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_RIGHT.toString();
        } else if (upper.equals(StringTable.get(40576))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1.toString();
        } else if (upper.equals(StringTable.get(40575))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_FAR.toString();
        } else if (upper.equals(StringTable.get(40574))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3.toString();
        } else if (upper.equals(StringTable.get(40573))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP3.toString();
        } else if (upper.equals(StringTable.get(40572))) {
            // ORTH also stops the timer explicitly, on top of the stop already done in
            // removePushBufferCatch.
            DSLFirstStateTimerTask.getInstance().stopOverTimer();
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH.toString();
        } else if (upper.equals(StringTable.get(40571))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_BEGIN.toString();
            // firstTimerFlag stays false unless something else changes it, so each BEGIN while it
            // is false restarts the timer and registers another callback.
            if (!firstTimerFlag) {
                DSLFirstStateTimerTask.getInstance().setOverTimes(5L);
                DSLFirstStateTimerTask.getInstance().startOverTime();
                // On timeout the callback feeds a fixed code back through receiveMessage. The
                // timeout then reaches listeners like any other status and again drops queued
                // frames.
                DSLFirstStateTimerTask.getInstance().addDSLFirstStateTimerTaskCallBack(new DSLFirstStateTimerTaskCallBack() {
                    @Override
                    public void overTimeResult() {
                        DSLLog.e(StringTable.get(49824), StringTable.get(49825));
                        receiveMessage(StringTable.get(49826));
                    }
                });
            }
        } else if (upper.equals(StringTable.get(40570))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP2.toString();
        } else if (upper.equals(StringTable.get(40569))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_STOP1.toString();
        } else if (upper.equals(StringTable.get(40568))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_VALID.toString();
        } else if (upper.equals(StringTable.get(40567))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_COMPLETE.toString();
        } else if (upper.equals(StringTable.get(40566))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_LEFTDOWN_HALF.toString();
        } else if (upper.equals(StringTable.get(40565))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40564))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_BLUR.toString();
        } else if (upper.equals(StringTable.get(40563))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_ORTH_HALF.toString();
        } else if (upper.equals(StringTable.get(40562))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40561))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_DIRECTION_BOTTOM.toString();
        } else if (upper.equals(StringTable.get(40560))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OCCLUSION.toString();
        } else if (upper.equals(StringTable.get(40559))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40558))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else if (upper.equals(StringTable.get(40557))) {
            showMessage = DSLHKCardType.DSLHKIDCardRecStatus.DSLHKIDCardOperation_OUT_OF_RANGE.toString();
        } else {
            // Any code with no match above is reported as the StringTable fallback text instead of
            // being ignored.
            showMessage = StringTable.get(40595);
        }
        // If the list changes during delivery, the iterator throws and the listeners not yet
        // called miss this message.
        try {
            if (ocrReceiveMessageListens != null) {
                for (OcrReceiveMessageListener listener : ocrReceiveMessageListens) {
                    listener.receiveMessage(showMessage);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler bound to the worker thread's looper. It is null when no thread is running, and the
     * public methods below check for that before posting.
     */
    private Handler mSubThreadHandler;

    /**
     * Drops only queued what 0 frames: each is closed when it comes up, so its buffer goes back to
     * the camera. Queued what 9 messages and pushes already on the pool still go through.
     */
    public void removePushBufferCatch() {
        // Without a handler there is no queue to drop, so only the timer stop below has an effect.
        if (null != mSubThreadHandler)
            dropFramesUntil = SystemClock.uptimeMillis();
        DSLFirstStateTimerTask.getInstance().stopOverTimer();
    }

    /**
     * Must follow initBin so that the four paths point at the copied files. The first-timer flag
     * is reset so that the next BEGIN status starts the over-time timer again.
     */
    public void OcrJniOcrInit(DSLOcrSdkConfiger configer) {

        //初始化的时候，这个变量恢复初始状态
        firstTimerFlag = false;

        // Null binPath and null configer both throw before anything is logged or passed to native
        // code.
        if (binPath == null) {
            throw new IllegalArgumentException(StringTable.get(40608));
        }
        if (configer == null) {
            throw new IllegalArgumentException(StringTable.get(40607));
        }
        // If binPath is empty, native init is skipped silently, with no exception and no log.
        if (!TextUtils.isEmpty(binPath)) {
            DSLLog.e(StringTable.get(40603), StringTable.get(40602) + configer.getExposure_t());
            DSLLog.e(StringTable.get(40603), StringTable.get(40604) + configer.isScreen_vertical_flag());
            DSLLog.e(StringTable.get(40603), StringTable.get(40605) + configer.getTurn_t1_03());
            DSLLog.e(StringTable.get(40603), StringTable.get(40606) + configer.getOverexposed_cnt());
            OCRJni.ocrInit(binPath,
                    xmlPath, fingerBinPath, fingerXmlPath,
                    configer.isScreen_vertical_flag(),
                    configer.getTurn_t1_03(),
                    configer.getTurn_t2_03(),
                    configer.getTurn_t3_03(),
                    configer.getReset_t_03(),
                    configer.getStop_t1_03(),
                    configer.getStop_t2_03(),
                    configer.getTurn_t1_18(),
                    configer.getTurn_t2_18(),
                    configer.getTurn_t3_18(),
                    configer.getReset_t_18(),
                    configer.getStop_t1_18(),
                    configer.getStop_t2_18(),
                    configer.getExposure_t(),
                    configer.getDark_t(),
                    configer.getIsNewOrOldVersion(),
                    configer.getIsLite(),
                    configer.isOcclusion_check(), configer.getLost_cnt(), configer.getOverexposed_cnt());
        }
    }

    /**
     * Posted to the worker thread, so native start runs in queue order after frames already
     * waiting. Does nothing when no handler exists.
     */
    public void OcrJniOcrStart(int mode) {
        if (null != mSubThreadHandler) {
            Message start = mSubThreadHandler.obtainMessage();
            start.what = 2;
            start.arg1 = mode;
            mSubThreadHandler.sendMessage(start);
        }
    }

    /**
     * Queued like OcrJniOcrStart, so the reset follows any frames and starts already in the queue.
     * Does nothing without a handler.
     */
    public void OcrJniResetStatus(int mode) {
        if (null != mSubThreadHandler) {
            Message resetStatus = mSubThreadHandler.obtainMessage();
            resetStatus.what = 3;
            resetStatus.arg1 = mode;
            mSubThreadHandler.sendMessage(resetStatus);
        }
    }

    /**
     * Only re-enables pushing. Frames sent before the last removePushBufferCatch are still
     * dropped.
     */
    public void startPushBuffer() {
        isPushBuffer = true;
    }

    /**
     * Stops new frames, clears the index flag and drops queued Image frames. A push already on the
     * pool still finishes.
     */
    public void stopPushBuffer() {
        isPushBuffer = false;
        startIndex = false;
        removePushBufferCatch();
    }

    public void startIndex() {
        startIndex = true;
    }

    public void stopIndex() {
        startIndex = false;
    }

    /**
     * Empties the queue and stops the looper. The nulled fields let a later initHandler start a
     * new thread.
     */
    public void stopThread() {
        if (mSubThreadHandler != null) {
            try {
                // Every queued message, frames included, is discarded without reaching
                // handleMessage.
                mSubThreadHandler.removeCallbacksAndMessages(null);
                mHandlerThread.quitSafely();
                mHandlerThread.getLooper().quitSafely();
                mHandlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mHandlerThread = null;
            mSubThreadHandler = null;
            DSLLog.i(StringTable.get(40620), StringTable.get(40621));
        }
    }

    /**
     * Native destroy runs only if a worker thread exists, and only after the thread is stopped, so
     * no start or reset can run after it. The timer is stopped in every case.
     */
    public void OcrJniDestory(int isFirst) {
        if (mSubThreadHandler != null) {
            mSubThreadHandler.removeMessages(0);
            mSubThreadHandler.removeMessages(2);
            mSubThreadHandler.removeMessages(3);
            stopThread();
            OCRJni.ocrDestroy(isFirst);
            // Restores the default so that the next session pushes frames without calling
            // startPushBuffer.
            isPushBuffer = true;
        }
        DSLFirstStateTimerTask.getInstance().stopOverTimer();
    }

    /**
     * The list allows duplicates. A listener added twice receives each status twice.
     */
    public void addOcrReceiveMessageListener(OcrReceiveMessageListener listener) {
        try {
            if (ocrReceiveMessageListens != null) {
                ocrReceiveMessageListens.add(listener);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is not consulted: every listener is removed and the result callback is cleared
     * too.
     */
    public void removeOcrReceiveMessageListener(OcrReceiveMessageListener listener) {
        mCallBack = null;
        try {
            if (ocrReceiveMessageListens != null) {
                ocrReceiveMessageListens.clear();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the directory. It takes effect on the next initBin, which rebuilds all four paths
     * from it.
     */
    public void initBinBasePath(String basePath) {
        this.binBasePath = basePath;
    }

    /**
     * Replaces any earlier callback. Only one result callback is held at a time.
     */
    public void setOcrNativeBackListener(OcrCallNativeBack callBack) {
        this.mCallBack = callBack;
    }

    public interface OcrCallNativeBack {
        void onIdentifyFinish(OCRResult result);
    }

    /**
     * Drops queued frames, then maps the upper-cased desc to a result code. An unmatched desc
     * leaves resCode unchanged, and desc must be non-null. The callback is skipped when none is
     * set.
     */
    private void setCallBackResult(OCRResult result) {
        removePushBufferCatch();
        String desc = result.desc.toUpperCase();
        if (desc.equals(StringTable.get(40601))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_Invalid.toString());
        } else if (desc.equals(StringTable.get(40600))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_Exposure.toString());
        } else if (desc.equals(StringTable.get(40599))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_Dark.toString());
        } else if (desc.equals(StringTable.get(40598))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_Lost.toString());
        } else if (desc.equals(StringTable.get(40597))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_FirstActionOver.toString());
        } else if (desc.equals(StringTable.get(40596))) {
            result.setResCode(DSLHKCardType.DSLHKIDCardResult.DSLHKIDCardResultStatus_Success.toString());
        }
        if (mCallBack != null) {
            mCallBack.onIdentifyFinish(result);
        }
    }

    public interface OcrReceiveMessageListener {
        void receiveMessage(String message);
    }

    /**
     * The value is only stored and returned by getAppId. Nothing in this class reads it otherwise.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

}
