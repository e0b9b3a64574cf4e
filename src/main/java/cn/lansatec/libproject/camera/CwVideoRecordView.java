/*
 * Adds video recording to the camera view it extends. init() creates a timestamped output
 * directory, builds a MediaObject there and registers this view with FFmpegBridge as state
 * listener; startRecord() clears old parts, prepares the native encoder with the current preview
 * size and starts an AudioRecorder. While recording is set, each preview frame goes to H.264
 * encoding and each audio buffer to AAC encoding. stopRecord() signals the end, allRecordEnd()
 * marks it finished, and getBytesVideo() waits for that mark before reading the output file.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.lansatec.util.FileUtil;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.TimeUtil;
import cn.lansatec.videorecord.AudioRecorder;
import cn.lansatec.videorecord.IMediaRecorder;
import cn.lansatec.videorecord.jniinterface.FFmpegBridge;
import cn.lansatec.videorecord.model.MediaObject;
import cn.lansatec.videorecord.util.SystemUtil;

import app.scanner.StringTable;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

public class CwVideoRecordView extends CwGLSurfaceCamera implements FFmpegBridge.FFmpegStateListener, IMediaRecorder {

    private MediaObject mediaObject;
    /**
     * Volatile so getBytesVideo's polling loop and other threads see writes made elsewhere.
     */
    private volatile boolean recordEnded;
    private volatile boolean recording;
    private String videoCachePath;
    private AudioRecorder audioRecorder;
    /**
     * Set from init's argument; gates audio capture and is passed to the encoder.
     */
    private volatile boolean keepCache = true;
    private int frameRate = 25;

    private final static String logDirName;

    static {
        // The table is loaded before logDirName reads from it.
        StringTable.load(CwVideoRecordView.class, 3200);
        logDirName = File.separator + StringTable.get(27935);
    }

    public CwVideoRecordView(Context context) {
        super(context);
    }

    public CwVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A non-empty path gets a timestamp folder plus logDirName appended and is created; a failed
     * mkdirs returns false before native init. An empty or null path is passed on unchanged.
     */
    public boolean cwSetLogPath(String logPath) {
        if (!TextUtils.isEmpty(logPath)) {
            logPath = logPath + File.separator + TimeUtil.getNowString() + logDirName;
            File dir = new File(logPath);
            if (!dir.exists()) {
                boolean ok = dir.mkdirs();//如果不存在，则新建
                if (!ok) {
                    return false;
                }
            }
        }
        FFmpegBridge.initJXFFmpeg(true, logPath);
        return true;
    }

    /**
     * If the directory cannot be created it returns early, so no MediaObject is built and no
     * listener is registered.
     */
    public void init(boolean isDeleteVideo) {

        String outputDirectory = getContext().getFilesDir().getAbsolutePath() + File.separator
                + StringTable.get(27938) + File.separator;
        if (!TextUtils.isEmpty(outputDirectory)) {
            outputDirectory = outputDirectory + File.separator + TimeUtil.getNowString();
            File dir = new File(outputDirectory);
            if (!dir.exists()) {
                boolean ok = dir.mkdirs();//如果不存在，则新建
                if (!ok) {
                    return;
                }
            }
        }
        keepCache = isDeleteVideo;
        mediaObject = new MediaObject(StringTable.get(27939), outputDirectory, 300000);
        videoCachePath = outputDirectory;
        FFmpegBridge.registFFmpegStateListener(this);
    }

    @Override
    protected int getPireviewFormat() {
        return ImageFormat.YV12;
    }

    /**
     * 视频录制准备开始操作
     */
    public MediaObject.MediaPart startRecord() {
        if (recording) {
            return null;
        }
        //如果录像参数尚未设置
        if (mediaObject == null || super.resolutionSize == null) {
            return null;
        }

        // Parts left from a previous recording are removed before a new one begins.
        if (mediaObject.getMedaParts() != null) {
            Iterator<MediaObject.MediaPart> iterator = mediaObject.getMedaParts().iterator();
            while (iterator.hasNext()) {
                MediaObject.MediaPart part = iterator.next();
                if (part == null) {
                    continue;
                }
                File filePart = new File(part.mediaPath);
                mediaObject.removePart(part, true);
            }
        }

        // cameraType for the encoder: back camera 0, front 3, and 1 for either when the model
        // matches a string-table name.
        int cameraType = 0;
        String deviceMegl = SystemUtil.getSystemModel();
        boolean isMatchedModel = StringTable.get(27941).equals(deviceMegl); //判断设备型号
        if (getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraType = isMatchedModel ? 1 : 0;
        } else {
            cameraType = isMatchedModel ? 1 : 3;
        }

        recordEnded = false;
        MediaObject mediaTemp = mediaObject;
        if (mediaTemp == null) {
            return null;
        }
        // The preview size is given as both input and output dimensions.
        FFmpegBridge.prepareJXFFmpegEncoder(
                mediaObject.getOutputDirectory(),
                mediaObject.getBaseName(), cameraType,//
                super.resolutionSize.getWidth(), super.resolutionSize.getHeight(),//
                super.resolutionSize.getWidth(), super.resolutionSize.getHeight(),//
                frameRate,//
                mediaObject.getVideoBitrate(),//
                keepCache);
        MediaObject.MediaPart part = mediaObject.buildMediaPart(getFacing(), StringTable.get(27942));
        // The audio recorder is created once and kept across recordings until release() clears it.
        if (keepCache && part != null) {   // 开始录制音频
            if (audioRecorder == null) {
                audioRecorder = new AudioRecorder(this);
                audioRecorder.start();
            }
        }
        // Set last, so onPreviewFrame encodes only after the encoder is prepared.
        recording = true;
        return part;

    }


    public void setVideoRecordStatus(boolean isrecording) {
        recording = isrecording;
    }

    /**
     * Clears the flag and signals the encoder; recordEnded is set later through allRecordEnd.
     */
    public void stopRecord() {
        if (!recording) { //如果当前并未录制，则直接返回
            return;
        }
        setVideoRecordStatus(false);
        FFmpegBridge.recordEnd();
    }

    public void receiveAudioData(byte[] data, int size) {   //填充录音数据

        // Audio is dropped unless recording, keepCache is on and size is positive.
        if (recording && keepCache && size > 0) {
            FFmpegBridge.encodeFrame2AAC(data);
        }
    }

    public void onAudioError(int what, String message) {
        LoggerUtil.e(String.format(Locale.CHINA, StringTable.get(27940), what,
                message));
    }

    public void release() {

        // Dropping the reference lets the next startRecord create a new recorder.
        if (audioRecorder != null) {
            audioRecorder.interrupt();
            audioRecorder = null;
        }
        FFmpegBridge.unRegistFFmpegStateListener(this);
        FFmpegBridge.nativeRelease();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Super runs first so the bridge gets every frame whether or not recording.
        super.onPreviewFrame(data, camera);
        if (recording) {  //如果正在录制，则编码每帧数据
            FFmpegBridge.encodeFrame2H264(data);
        }

    }

    /**
     * 录制结束，删除缓存文件
     */
    public void deleteVideoCache() {
        if (videoCachePath != null) {
            // Deletes the parent of the timestamped directory, which holds the folders of every
            // init() call.
            File cacheVideo = new File(videoCachePath).getParentFile();
            FileUtil.deleteFiles(cacheVideo);
        }
        mediaObject = null;
        recording = false;
        recordEnded = false;
    }

    /**
     * 录制结束，释放资源
     */
    public void deInit() {
        // stopRecord runs before release so the encoder gets its end signal before native
        // resources are freed.
        stopRecord();
        release();
        deleteVideoCache();
        mediaObject = null;
        recording = false;
        recordEnded = false;

    }

    public boolean isInit() {
        return mediaObject != null;
    }

    /**
     * 获取录像文件的内容
     */
    public byte[] getBytesVideo() {

        if (recording) {
            stopRecord();
        }
        // Polls recordEnded up to 400 times at 25 ms, about 10 seconds, blocking the caller; the
        // file is read even if the mark never came, and interruptions are logged while polling
        // continues.
        for (int i = 0; i < 400; i++) {
            if (!recordEnded) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        // File name built from two string-table parts inside videoCachePath.
        String url = videoCachePath + File.separator + StringTable.get(27936) + StringTable.get(27937);
        return FileUtil.readByteArrayToFile(url);
    }

    public void allRecordEnd() {
        recordEnded = true;
    }

    public boolean isRecordEnd() {
        return recordEnded;
    }

    public boolean isRecordVideo() {
        return recording;
    }


}
