/*
 * Holds the results gathered during a liveness check so a subclass can turn them into network
 * requests. These results include the action string, best image, video bytes or frames, distance
 * frames and reflect data. Callers fill the fields through the setters as the check proceeds, with
 * NetFetchData supplying the compression score and the frame-thinning strategy. The two string
 * builders return null here and JsonLivenessDataPrepare overrides them. release clears the
 * collected data and calls release on netFetchData.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.text.TextUtils;

import com.tencent.youtu.sdkkitframework.liveness.common.YTImageData;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.FullPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ActionReflectReq;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ReflectLiveReq;
import com.tencent.youtu.ytposedetect.data.YTActRefData;
import com.tencent.youtu.ytposedetect.data.YTActRefImage;
import com.tencent.youtu.ytposedetect.data.YTFaceDistanceDetectData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.scanner.M;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整理算法数据给网络层转换成json
 */

public abstract class LivenessDataPrepare {

    public static final String TAG = null;

    public String actionStr;
    public YtSdkConfig ytSdkConfig;

    public YTImageData actionBestImage;
    public byte[] actionVideoData;
    public YTFaceDistanceDetectData faceDistanceDetectData;

    /**
     * Frames appended across calls by setActionVideoFrames; when set, the request builders use
     * them instead of actionVideoData.
     */
    public JSONArray actionVideoFrames;

    public ActionReflectReq actionReflectReq;
    public YTActRefData actionRefData;
    /**
     * When set, this compressed image replaces the native best image in setActionBestImage and
     * setActionRefData.
     */
    public YTActRefImage qualityStateBestImageData;

    /**
     * Set once per run by setRefcontrolBegin and cleared by release.
     */
    public String refcontrolBegin;

    public NetFetchData netFetchData;

    static {
        M.a(LivenessDataPrepare.class, 3233);
    }

    public LivenessDataPrepare(YtSdkConfig ytSdkConfig) {
        this.ytSdkConfig = ytSdkConfig;
        // Each instance owns its own NetFetchData, which is released along with it in release.
        netFetchData = new NetFetchData();
    }

    public void release() {
        netFetchData.release();

        qualityStateBestImageData = null;
        actionRefData = null;

        actionBestImage = null;
        actionVideoData = null;
        actionVideoFrames = null;

        refcontrolBegin = null;
        actionReflectReq = null;
        reflectLiveReq = null;
    }

    /**
     * Built by the plain, unencrypted path of setActionReflectReq in the subclass.
     */
    public ReflectLiveReq reflectLiveReq;

    //添加瞬间的最佳图象
    public void setActionBestImage(int w, int h) {
        YTImageData imageData;
        // A quality-state image is used as is because it was already compressed; otherwise the
        // best image comes from the native detector and is converted from BGR to JPEG with the
        // configured compression score.
        if (qualityStateBestImageData != null) {
            imageData = new YTImageData(qualityStateBestImageData.image, w, h);
        } else {
            byte[] best = YTPoseDetectJNIInterface.getBestImage();
            imageData = new YTImageData(best, w, h);
            imageData.imgData = imageData.bgr2JPEG(netFetchData.compressPoseImageScore);
        }
        this.actionBestImage = imageData;
    }

    //添加活动配置数据
    public void setActionRefData(YTActRefData actRefData) {
        if (qualityStateBestImageData != null) {
            actRefData.best = qualityStateBestImageData;
            // The checksum is recomputed because the image has been swapped for the compressed
            // one.
            actRefData.best.checksum = YTPoseDetectJNIInterface.imgChecksum(actRefData.best.image, 0);
        }
        this.actionRefData = actRefData;
    }

    public void setQualityStateBestImageData(YTActRefImage actionImage) {
        actionImage.image = YTImageUtils.compressImage(actionImage.image, netFetchData.compressPoseImageScore);
    }


    public void initWebSocket() {

    }

    //添加视频帧数据
    public void setActionVideoData(byte[] videoData) {
        actionVideoData = videoData;
    }


    public void setFaceDistanceDetectData(YTFaceDistanceDetectData faceDistanceDetectData) {
        this.faceDistanceDetectData = faceDistanceDetectData;
    }

    public void setActionReflectReq(FullPack actRefFullData, String mAppId, boolean encrypt) {

        // Strategy 1 clears every odd frame between the first three and the last two. With 10
        // frames, indices 3, 5 and 7 are emptied while 0, 1, 2, 4, 6, 8 and 9 keep their data.
        // Emptied frames stay in the array with empty buffers.
        if (netFetchData.reflectImagesShortenStrategy == 1) {
            if (actRefFullData != null) {

                for (int i = 0; i < actRefFullData.AGin.videoData.length; i++) {
                    if (i <= 2) continue;
                    if (i >= actRefFullData.AGin.videoData.length - 2) continue;

                    if (i % 2 == 1) {
                        actRefFullData.AGin.videoData[i].frameBuffer = new byte[0];
                    }
                }

            }
        }

    }

    public void setActionVideoFrames(JSONArray frames) {
        //已有帧时追加到末尾
        if (actionVideoFrames == null) {
            // The first call keeps the passed array itself, so later appends also change the
            // caller's array; a JSONException while copying is rethrown unchecked.
            actionVideoFrames = frames;
        } else {
            for (int i = 0; i < frames.length(); i++) {
                try {
                    actionVideoFrames.put(frames.get(i));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public String getActionLiveDataToString(String mAppId) {
        return null;
    }


    public String getActionRefLiveDataToString(String mAppId, String url, JSONObject otherParams, boolean encrypt, int encryptType) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return null;
    }

    public void setActionStr(String actionStr) {
        this.actionStr = actionStr;
    }

    public String getActionStr() {
        return actionStr;
    }

    public void setRefcontrolBegin() {
        if (TextUtils.isEmpty(refcontrolBegin)) {
            // Current milliseconds times 1000; the value stays until release clears it, so
            // repeated calls do not change it.
            refcontrolBegin = String.valueOf(System.currentTimeMillis() * 1000);
        }
    }

}
