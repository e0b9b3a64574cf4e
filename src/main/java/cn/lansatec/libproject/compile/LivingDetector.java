/*
 * Drives a native face-liveness detector through CwLiveApi, tracked by one native handle that init
 * creates and release frees. init copies model assets into the app's files directory, builds
 * config, data, temp, log and cache paths, creates the handle, sets one parameter by liveMode and
 * highLevel, and starts a FrameWorker thread. pushFrame sends each frame synchronously to the
 * native checkFrame and, once setRunning(true) has been called, also queues it. The worker takes
 * queued frames, converts YV12 (format -1) to NV21, and calls detectFaces. detectFaces validates
 * the buffer, runs detectAndTrack and reports faces to the FaceDetectCallback. Most handle-based
 * methods report code 20009 through the StatusCallback while no handle exists.
 */
package cn.lansatec.libproject.compile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import lansatec.live.api.CwLiveApi;
import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.util.ImgUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.assets.AssetsUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 人脸识别管理类.
 */
public class LivingDetector {

    /**
     * Native error codes are compared against this value to decide success in every errcode check
     * in the class.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int DEFAULT_CODE = 0;

    private static final String CONFIG_ASSET_NAME = null;
    /**
     * Asset directory that init copies into the files directory on every call, including
     * re-initialisation.
     */
    private static final String MODEL_ASSET_DIR = null;

    /**
     * Relative paths built in the static block from one shared prefix entry plus a leaf entry.
     * init prepends the files directory to each.
     */
    private static final String LOG_DIR;
    private static final String CACHE_DIR;
    private static final String CONFIG_DIR;
    private static final String DATA_DIR;
    private static final String TEMP_DIR;

    /**
     * Zero means no detector exists. init sets it, release resets it to zero, and handle-based
     * methods test it before any native call.
     */
    private long nativeHandle;
    /**
     * Written through setRunning and read by both pushFrame and the worker thread. Frames are
     * neither queued nor taken while it is false.
     */
    private volatile boolean running;

    /**
     * release clears both listeners. init saves and restores them when it re-creates an existing
     * handle.
     */
    protected FaceDetectCallback faceDetectListener;
    protected StatusCallback statusListener;
    /**
     * No comparator is given, so frames leave the queue in FaceDetectFrame's natural ordering
     * rather than arrival order.
     */
    private final PriorityBlockingQueue<FaceDetectFrame> frameQueue = new PriorityBlockingQueue<>();

    /**
     * The worker loop runs only while this field is non-null. release sets it to null as the stop
     * signal.
     */
    private Thread workerThread;
    /**
     * The rate counters work as follows. lastFpsTime is zero until the first queued frame,
     * queuedFrames is counted in pushFrame, and processedFrames is counted in the worker. The
     * worker logs and resets all three once more than a second has passed.
     */
    private long lastFpsTime;
    private int queuedFrames;
    private int processedFrames;


    private void notifyFaceDetect(int trackState, int errorCode, int faceCount, FaceInfo[] faceInfos, FaceDetectFrame frame) {
        if (faceDetectListener != null)
            faceDetectListener.onFaceDetect(trackState, errorCode, faceCount, faceInfos, frame);
    }

    /**
     * The first argument 1 is passed on every error report. If no status listener is set, the
     * error is dropped and only the return code carries it.
     */
    private void notifyError(int errorCode, String tag, String message) {
        if (statusListener != null)
            statusListener.onStatus(1, errorCode, tag, message);

    }

    /**
     * Checks run in this order: a zero handle gives 20009, null data gives 20000, and a size
     * mismatch gives 20001. Each check notifies the status listener and returns before any native
     * call. The handle is a parameter, so the worker can pass whatever nativeHandle holds at that
     * moment.
     */
    public int detectFaces(long handle, byte[] data, long timestamp, int width, int height, int format, int angle, int mirror, int ops, int stage, int maxFaceNum, int r, int g, int b) {
        String message = StringTable.get(52035);
        String tag = StringTable.get(52036);
        FaceInfo[] faceInfos = null;
        int errorCode;
        if (0L == handle) {
            errorCode = 20009;
            this.notifyError(errorCode, tag, message);
            return errorCode;
        } else if (data == null) {
            errorCode = 20000;
            this.notifyError(errorCode, tag, message);
            return errorCode;
        } else {
            int dataLength = data.length;
            // formats without a known size are not checked
            boolean sizeMatches = true;
            // Expected lengths for a 640x480 frame: format 0 needs 307200 bytes, format 1 needs
            // 921600, format 2 needs 1228800, and formats 3 to 5 need 460800 (640*480*3/2).
            switch(format) {
                case 0:
                    sizeMatches = dataLength == width * height;
                    break;
                case 1:
                    sizeMatches = dataLength == width * height * 3;
                    break;
                case 2:
                    sizeMatches = dataLength == width * height * 4;
                    break;
                case 3:
                case 4:
                case 5:
                    sizeMatches = dataLength == width * height * 3 / 2;
            }

            if (!sizeMatches) {
                errorCode = 20001;
                this.notifyError(errorCode, tag, message);
                return errorCode;
            } else {
                CompileTask task = new CompileTask();
                task.format = new CwImageFormat(format);
                task.mirror = new CwImageMirror(mirror);
                task.angle = new CwImageAngle(angle);
                task.width = width;
                task.height = height;
                task.data = data;
                task.length = data.length;
                task.reserved = 0;
                task.stage = stage;
                task.timestamp = timestamp;
                task.channelR = r;
                task.channelG = g;
                task.channelB = b;
                // Sized by maxFaceNum so the native call can fill up to that many entries. A
                // negative maxFaceNum throws NegativeArraySizeException here.
                FaceResult[] faceResults = new FaceResult[maxFaceNum];
                // These holders are out-parameters that detectAndTrack fills with the face count
                // and the track state.
                FaceDetectResult faceCount = new FaceDetectResult(0);
                FaceDetectResult trackState = new FaceDetectResult(0);
                CwFaceErrcode errcode = CwLiveApi.getInstance().detectAndTrack(handle, task, faceResults, maxFaceNum, faceCount, trackState, ops);
                String logText = StringTable.get(52037) + faceCount.value + StringTable.get(52038) + errcode.getValue() + StringTable.get(52039) + trackState.value;
                LoggerUtil.i(StringTable.get(52040), logText);
                // FaceInfo objects are built only from the first faceCount results. With no faces,
                // the listener receives a null array.
                if (faceCount.getValue() > 0) {
                    faceInfos = new FaceInfo[faceCount.getValue()];

                    for(int index = 0; index < faceCount.getValue(); ++index) {
                        faceInfos[index] = new FaceInfo(faceResults[index]);
                    }
                }
                // The listener gets a new frame built from the validated arguments, not the object
                // the caller queued.
                FaceDetectFrame frame = new FaceDetectFrame(data, data.length, width, height, mirror, format, angle, ops, stage, maxFaceNum);
                this.notifyFaceDetect(trackState.getValue(), errcode.getValue(), faceCount.getValue(), faceInfos, frame);
                // The native error code is returned whether or not any faces were found.
                return errcode.getValue();
            }
        }
    }

    public int init(Context context, String licence, String authKey, String authSecret, String authExtra, int liveMode, boolean highLevel, int initFlags) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        String basePath = filesDir + File.separator;
        AssetsUtil.copyAsset(context, MODEL_ASSET_DIR, basePath);
        // release clears both listeners, so they are saved first and put back afterwards. Calling
        // init twice therefore keeps the callbacks.
        if (0L != this.nativeHandle) {
            FaceDetectCallback savedFaceListener = this.faceDetectListener;
            StatusCallback savedStatusListener = this.statusListener;
            this.release();
            this.faceDetectListener = savedFaceListener;
            this.statusListener = savedStatusListener;
        }
        String configPath = basePath + CONFIG_DIR;
        String logPath = basePath + LOG_DIR;
        String cachePath = basePath + CACHE_DIR;
        String dataPath = basePath + DATA_DIR;
        String tempPath = basePath + TEMP_DIR;
        // Out-parameter that createDetector fills with its result code.
        CwFaceErrcode errcode = new CwFaceErrcode();
        // The argument order here passes authExtra before authSecret, which differs from init's
        // own parameter order.
        this.nativeHandle = CwLiveApi.getInstance().createDetector(errcode, 0, licence, context.getPackageName(), authKey, authExtra, authSecret, configPath, dataPath, tempPath, logPath, cachePath, initFlags);
        String logText;
        if (0L != this.nativeHandle) {
            logText = StringTable.get(52041);
        } else {
            logText = String.format(StringTable.get(52042), errcode.getValue());
        }

        LoggerUtil.w(StringTable.get(52043), logText);
        // Success requires both a non-zero handle and a success code. Anything else goes to the
        // failure branch, which reports and returns the native code.
        if (0L != this.nativeHandle && errcode.getValue() == SUCCESS_CODE) {
            boolean logEnabled = false;
            // Native logging starts disabled, with the files directory as its path. enableLog can
            // switch it on later.
            CwLiveApi.getInstance().configureLogging(this.nativeHandle, logEnabled, context.getFilesDir().getAbsolutePath() + File.separator, false);
            String paramKey = StringTable.get(52044);
            // The parameter value follows liveMode and highLevel. Modes 4, 1 and 2 get 1.0, or 3.0
            // when highLevel is set. Mode 0 gets 0.0, or 2.0 when highLevel is set. Any other mode
            // leaves the parameter untouched.
            if (liveMode == 4) {
                if (!highLevel) {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(1.0F));
                } else {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(3.0F));
                }
            } else if (liveMode == 0) {
                if (highLevel) {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(2.0F));
                } else {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(0.0F));
                }
            } else if (liveMode == 1 || liveMode == 2) {
                if (!highLevel) {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(1.0F));
                } else {
                    CwLiveApi.getInstance().setParam(this.nativeHandle, paramKey, new ScoreResult(3.0F));
                }
            }

            try {
                // A new worker is started on each successful init. It stays idle until
                // setRunning(true), because running starts false.
                this.workerThread = new Thread(new FrameWorker(), StringTable.get(52045));
                this.workerThread.start();
                Log.v(StringTable.get(52046), StringTable.get(52047));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return SUCCESS_CODE;
        } else {
            this.notifyError(errcode.getValue(), StringTable.get(52048), StringTable.get(52049));
            return errcode.getValue();
        }
    }

    /**
     * Without a handle this returns -1, while the listener receives 20009. A null errcode from the
     * native call is also mapped to -1.
     */
    public int setThreshold(String key, float value) {
        int failCode = -1;
        String tag = StringTable.get(52050);
        String notReadyMessage = StringTable.get(52051);
        CwFaceErrcode errcode = null;
        String failMessage = StringTable.get(52052);
        if (0L == this.nativeHandle) {
            this.notifyError(20009, tag, notReadyMessage);
            return failCode;
        } else {
            errcode = CwLiveApi.getInstance().setParam(this.nativeHandle, key, new ScoreResult(value));
            if (errcode != null && errcode.getValue() == SUCCESS_CODE) {
                return SUCCESS_CODE;
            } else {
                this.notifyError(errcode == null ? failCode : errcode.getValue(), tag, failMessage);
                return errcode != null ? errcode.getValue() : failCode;
            }
        }
    }

    /**
     * The native auth check result is returned as-is, and a failure there is not reported to the
     * status listener.
     */
    public int configure(String authKey, String authValue, String authSign, String authExtra) {
        if (0L == this.nativeHandle) {
            int errorCode = 20009;
            this.notifyError(errorCode, StringTable.get(52053), StringTable.get(52054));
            return errorCode;
        } else {
            return CwLiveApi.getInstance().checkPlatformAuth(this.nativeHandle, authKey, authValue, authSign, authExtra);
        }
    }

    /**
     * Returns null when there is no handle. pushFrame calls this on the caller's thread for every
     * frame.
     */
    public CwFaceErrcode detectImage(CompileTask task) {
        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52055), StringTable.get(52056));
            return null;
        } else {
            return CwLiveApi.getInstance().checkFrame(this.nativeHandle, task);
        }
    }

    public CwFaceErrcode detectImages(List<CompileTask> tasks, FraudResult result) {
        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52057), StringTable.get(52058));
            return null;
        } else {
            return CwLiveApi.getInstance().screenCheck(this.nativeHandle, tasks, result);
        }
    }

    /**
     * Returns null in three cases: no handle, a native failure, or a successful call whose sample
     * has neither template nor tag set.
     */
    public FaceLivingImg getLivingImage(int imageType, int option, int flag) {
        long handle = this.nativeHandle;
        String message = StringTable.get(52059);
        if (0L == handle) {
            this.notifyError(20009, StringTable.get(52060), message);
            return null;
        } else {
            FaceInfo2 imageInfo = new FaceInfo2();
            CwFaceErrcode errcode = CwLiveApi.getInstance().getLivingImageSample(this.nativeHandle, imageType, imageInfo, option, flag);
            if (errcode.getValue() == SUCCESS_CODE) {
                if (imageInfo.template == null && imageInfo.tag == null) {
                    return null;
                } else {
                    return new FaceLivingImg(imageInfo);
                }
            } else {
                this.notifyError(errcode.getValue(), StringTable.get(52061), message);
                return null;
            }
        }
    }

    /**
     * The ScoreResult is an out-parameter for getParam. A null return means there was no handle or
     * the read failed.
     */
    public Float getScore(String key) {
        String tag = StringTable.get(52062);
        if (0L == this.nativeHandle) {
            this.notifyError(20009, tag, StringTable.get(52063));
            return null;
        } else {
            ScoreResult score = new ScoreResult();
            CwFaceErrcode errcode = CwLiveApi.getInstance().getParam(this.nativeHandle, key, score);
            if (errcode != null && errcode.getValue() == SUCCESS_CODE) {
                return score.getScore();
            } else {
                int failCode = -1;
                this.notifyError(errcode == null ? failCode : errcode.getValue(), tag, StringTable.get(52064));
                return null;
            }
        }
    }

    public String getVersion() {
        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52065), StringTable.get(52066));
            return null;
        } else {
            return CwLiveApi.getInstance().getVersionInfo(this.nativeHandle);
        }
    }

    /**
     * Without a handle this returns the error message text itself rather than null, so callers
     * cannot tell it from a real result by type.
     */
    public String getFeature(CwFaceErrcode errcode, int type, float score, String extra, int flag) {
        if (0L == this.nativeHandle) {
            String tag = StringTable.get(52067);
            String message = StringTable.get(52068);
            this.notifyError(20009, tag, message);
            return message;
        } else {
            return CwLiveApi.getInstance().getInfoForBackend(this.nativeHandle, errcode, type, score, extra, flag);
        }
    }

    /**
     * Reports 20007 rather than 20009 when there is no handle. The native call receives only text
     * and key, not the handle.
     */
    public String getStringValue(String text, String key) {
        if (0L == this.nativeHandle) {
            this.notifyError(20007, StringTable.get(52069), StringTable.get(52070));
            return null;
        } else {
            return CwLiveApi.getInstance().sm4Encrypt(text, key);
        }
    }

    public void setFaceDetectListener(FaceDetectCallback listener) {
        this.faceDetectListener = listener;
    }

    public void setStatusListener(StatusCallback listener) {
        this.statusListener = listener;
    }

    /**
     * Builds a native task from the frame with stage -1 and a timestamp of milliseconds modulo
     * 1000000. For example, 1700000123456 becomes 123456, so the value wraps every 1000 seconds.
     * detectImage runs synchronously here and its result is ignored.
     */
    public void pushFrame(FaceDetectFrame frame) {
        CompileTask task = new CompileTask();
        task.format = new CwImageFormat(frame.getFormat());
        task.mirror = new CwImageMirror(frame.getMirror());
        task.angle = new CwImageAngle(frame.getAngle());
        task.width = frame.getWidth();
        task.height = frame.getHeight();
        task.data = frame.getData();
        task.length = frame.getData().length;
        task.reserved = 0;
        task.stage = -1;
        task.timestamp = System.currentTimeMillis() % 1000000L;
        task.channelR = frame.getR();
        task.channelG = frame.getG();
        task.channelB = frame.getB();
        this.detectImage(task);
        // A frame is queued only while running and a worker exists. Otherwise the backlog is
        // cleared, so stale frames are not processed after a restart.
        if (this.running && this.workerThread != null) {
            if (0L == this.lastFpsTime) {
                this.lastFpsTime = System.currentTimeMillis();
            }
            ++this.queuedFrames;
            this.frameQueue.put(frame);
        } else {
            this.frameQueue.clear();
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * The log directory is created before the handle check, so it can exist even when this returns
     * false. An empty or null logDir skips creation and is passed through unchanged.
     */
    public boolean enableLog(String logDir, boolean enabled, boolean verbose) {
        if (!TextUtils.isEmpty(logDir)) {
            File dir = new File(logDir);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
        }

        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52071), StringTable.get(52072));
            return false;
        } else {
            CwLiveApi.getInstance().configureLogging(this.nativeHandle, enabled, logDir, verbose);
            return true;
        }
    }

    public boolean release() {
        // Clearing running first keeps pushFrame from queuing new frames while shutdown proceeds.
        this.setRunning(false);

        try {
            if (null != this.workerThread && this.workerThread.isAlive()) {
                Thread worker = this.workerThread;
                this.workerThread.interrupt();
                // Setting the field to null ends the worker's loop. The interrupt wakes a worker
                // blocked in take.
                this.workerThread = null;
                // When release runs on the worker thread itself, joining would wait forever, so
                // the join is skipped.
                if (worker != Thread.currentThread()) {
                    worker.join();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The worker is stopped even when there is no handle. In that case release still returns
        // false and leaves the listeners set.
        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52073), StringTable.get(52074));
            return false;
        } else {
            CwLiveApi.getInstance().releaseDetector(this.nativeHandle);
            this.nativeHandle = 0L;
            this.setFaceDetectListener(null);
            this.setStatusListener(null);
            return true;
        }
    }

    public boolean pause() {
        if (0L == this.nativeHandle) {
            this.notifyError(20009, StringTable.get(52075), StringTable.get(52076));
            return false;
        } else {
            // Resets the native tracking target while keeping the handle and the worker alive.
            CwLiveApi.getInstance().resetTarget(this.nativeHandle);
            return true;
        }
    }

    public boolean isReady() {
        String tag = StringTable.get(52077);
        String message = StringTable.get(52078);
        int errorCode = 0;
        if (0L == this.nativeHandle) {
            errorCode = 20009;
            this.notifyError(errorCode, tag, message);
            return false;
        } else {
            ScoreResult score = new ScoreResult();
            // Only the native result code matters here. The score filled in by verifyBestImage is
            // discarded.
            return CwLiveApi.getInstance().verifyBestImage(this.nativeHandle, score) == SUCCESS_CODE;
        }
    }

    static {

        // The table must be loaded before the path constants below read from it.
        StringTable.init(LivingDetector.class, 3176);

        LOG_DIR = StringTable.get(52029) + File.separator + StringTable.get(52030);
        CACHE_DIR = StringTable.get(52029) + File.separator + StringTable.get(52031);
        CONFIG_DIR = StringTable.get(52029) + File.separator + StringTable.get(52032);
        DATA_DIR = StringTable.get(52029) + File.separator + StringTable.get(52033);
        TEMP_DIR = StringTable.get(52029) + File.separator + StringTable.get(52034);
    }

    /**
     * Runs on the thread started by init until release sets workerThread to null or interrupts it.
     */
    private class FrameWorker implements Runnable {
        public void run() {
            while(LivingDetector.this.workerThread != null) {
                // Locking on the class object means workers of all instances process frames one at
                // a time. A worker blocked in take keeps holding that lock.
                synchronized(LivingDetector.class) {
                    try {
                        // Checked again after acquiring the lock, because release may have run
                        // while this thread was waiting.
                        if (LivingDetector.this.workerThread == null || Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        if (LivingDetector.this.running) {
                            FaceDetectFrame frame = LivingDetector.this.frameQueue.take();
                            // Format -1 marks a YV12 buffer. It is converted to NV21 and
                            // relabelled as format 5, so detectFaces applies the width*height*3/2
                            // size check.
                            if (frame.getFormat() == -1) {
                                frame.setFormat(5);
                                frame.setData(ImgUtil.YV12toNV21(frame.getData(), frame.getWidth(), frame.getHeight()));
                            }

                            LivingDetector.this.detectFaces(LivingDetector.this.nativeHandle, frame.getData(), frame.getTimestamp(), frame.getWidth(), frame.getHeight(), frame.getFormat(), frame.getAngle(), frame.getMirror(), frame.getOps(), frame.getStage(), frame.getMaxFaceNum(), frame.getR(), frame.getG(), frame.getB());
                            ++LivingDetector.this.processedFrames;
                            // For example, if 1.2 seconds have passed with 30 frames queued and 25
                            // processed, both counts are logged and all counters restart.
                            if (System.currentTimeMillis() - LivingDetector.this.lastFpsTime > 1000L) {
                                LoggerUtil.i(StringTable.get(99080), String.format(Locale.CHINA, StringTable.get(99081), LivingDetector.this.queuedFrames, LivingDetector.this.processedFrames));
                                LivingDetector.this.lastFpsTime = System.currentTimeMillis();
                                LivingDetector.this.queuedFrames = 0;
                                LivingDetector.this.processedFrames = 0;
                            }
                            // drop frames queued while this one was processed
                            LivingDetector.this.frameQueue.clear();
                        }
                    } catch (InterruptedException e) {
                        // The interrupt from release during take ends the worker.
                        break;
                    } catch (Exception e) {
                        // Any other exception is printed and the loop continues with the next
                        // frame.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
