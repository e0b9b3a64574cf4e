/*
 * Turns the liveness data gathered in LivenessDataPrepare into JSON request strings for the
 * server. setActionReflectReq must run before getActionRefLiveDataToString. It builds
 * actionReflectReq on the encrypted path, or reflectLiveReq on the plain path, from the reflect
 * frame pack, the network config and an optional comparison image. The string builder then reads
 * the eye, mouth and live images and the reflect data from actionReflectReq. The translation
 * overloads convert native frame packs into Base64 model objects, and the two ToString methods add
 * session IDs, config values and optional encryption.
 */
package com.tencent.youtu.sdkkitframework.liveness.module;

import android.graphics.Bitmap;
import android.util.Base64;

import com.tencent.youtu.sdkkitframework.liveness.common.CommonUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.EncryptUtil;
import com.tencent.youtu.sdkkitframework.liveness.common.OperateInfoManager;
import com.tencent.youtu.sdkkitframework.liveness.common.YTImageUtils;
import com.tencent.youtu.sdkkitframework.liveness.common.YtLogger;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSdkConfig;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;
import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;
import com.tencent.youtu.ytagreflectlivecheck.data.YTActReflectData;
import com.tencent.youtu.ytagreflectlivecheck.data.YTActReflectImage;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.DataPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.FullPack;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.RawImgData;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ActionReflectReq;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ColorImgData;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ReflectColorData;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.ReflectLiveReq;
import com.tencent.youtu.ytagreflectlivecheck.jni.model.YTImageInfo;
import com.tencent.youtu.ytposedetect.data.YTActRefImage;
import com.tencent.youtu.ytposedetect.data.YTFaceDistanceDetectData;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.scanner.M;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLivenessDataPrepare extends LivenessDataPrepare {


    public JsonLivenessDataPrepare(YtSdkConfig ytSdkConfig) {
        super(ytSdkConfig);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setActionReflectReq(FullPack actionRefImages, String appId, boolean encrypt) {
        // Separator text placed between width and height in the resize log line.
        String separator = M.b(65156);
        // The base call runs first, so the frame-thinning strategy has already emptied frames
        // before they are translated below.
        super.setActionReflectReq(actionRefImages, appId, encrypt);

        try {
            // The comparison image comes from the shared FSM context and may be null; in that case
            // no compare image is attached.
            Bitmap mImageForVideoLiveCompare = YtFSM.getInstance().getContext().imageToCompare;
            byte[] mVideoImageForVideoLiveCompare = null;
            if (mImageForVideoLiveCompare != null) {
                ByteArrayOutputStream mBaosForVideoLiveCompare = new ByteArrayOutputStream();
                int w = mImageForVideoLiveCompare.getWidth();
                int h = mImageForVideoLiveCompare.getHeight();
                int maxLmt = 640;   //防止传入图片过大
                if( Math.max(w, h) > maxLmt ){
                    int max = Math.max(w, h);
                    // Scales the image so the longer side becomes 640 and keeps the ratio using
                    // integer math, e.g. 1280x720 becomes 1280*640/1280=640 by 720*640/1280=360.
                    Bitmap temp = YTImageUtils.imageScale(mImageForVideoLiveCompare, w * maxLmt / max, h * maxLmt / max);
                    YtLogger.d(TAG, M.b(65157) + w + separator + h + M.b(65158) + temp.getWidth() + separator + temp.getHeight());
                    mImageForVideoLiveCompare = temp;
                }
                // JPEG at quality 95; these bytes become either the encrypted-path compare image
                // or a Base64 string on the plain path.
                mImageForVideoLiveCompare.compress(Bitmap.CompressFormat.JPEG, 95, mBaosForVideoLiveCompare);
                mVideoImageForVideoLiveCompare = mBaosForVideoLiveCompare.toByteArray();
            }

            if (encrypt) {
                // Wraps the best, eye and mouth images from actionRefData together with the select
                // data, so actionRefData must already have been set through setActionRefData.
                YTActReflectData actRefData = new YTActReflectData(
                        new YTActReflectImage(actionRefData.best.image, actionRefData.best.xys, actionRefData.best.checksum),
                        new YTActReflectImage(actionRefData.eye.image, actionRefData.eye.xys, actionRefData.eye.checksum),
                        new YTActReflectImage(actionRefData.mouth.image, actionRefData.mouth.xys, actionRefData.mouth.checksum),
                        netFetchData.selectData);
                actionReflectReq = getActionReflectLiveReq(actionRefImages, actRefData, netFetchData.colorData);
                // Replaces the app ID that getActionReflectLiveReq copied from
                // YTAGReflectLiveCheckInterface with the one passed in.
                actionReflectReq.app_id = appId;

                if (mVideoImageForVideoLiveCompare != null) {
                    YTActReflectImage actRefImage = new YTActReflectImage(mVideoImageForVideoLiveCompare, null, null);
                    actionReflectReq.compare_image = new YTImageInfo(actRefImage);
                }

            } else {
                // The plain path builds reflectLiveReq and leaves actionReflectReq untouched.
                reflectLiveReq = getReflectLiveReq(actionRefImages, netFetchData.colorData);
                reflectLiveReq.select_data = netFetchData.selectData;
                if (mVideoImageForVideoLiveCompare != null) {
                    reflectLiveReq.compare_image = new String(Base64.encode(mVideoImageForVideoLiveCompare, Base64.NO_WRAP));
                }
            }

        } catch (Exception e) {
            // Any failure is only logged and the method does not throw, so later steps see
            // whatever request fields were set before the failure.
            YtLogger.e(TAG, M.b(65159), e);
        }
    }


    @Override
    public void setQualityStateBestImageData(YTActRefImage actionImage) {
        super.setQualityStateBestImageData(actionImage);
        // The base call has already compressed actionImage.image in place, so the stored reference
        // holds the compressed bytes.
        qualityStateBestImageData = actionImage;
    }

    @Override
    public String getActionLiveDataToString(String appId) {
        String actionVideo;
        // JSON frames collected by setActionVideoFrames take priority over the raw video bytes.
        if (actionVideoFrames != null) {
            actionVideo = actionVideoFrames.toString();
        } else {
            actionVideo = new String(Base64.encode(actionVideoData, Base64.NO_WRAP));
        }

        YtLivenessNetProtoHelper.ActionLiveReqData reqData = new YtLivenessNetProtoHelper.ActionLiveReqData();
        reqData.baseInfo = new YtLivenessNetProtoHelper.NetBaseInfoData();
        reqData.baseInfo.appId = appId;
        // Each call creates a new random session ID.
        reqData.baseInfo.sessionId = UUID.randomUUID().toString();
        byte[] encodeBytes = Base64.encode(actionBestImage.imgData, Base64.NO_WRAP);
        reqData.bestImage = new String(encodeBytes);
        reqData.actionStr = actionStr;
        reqData.actionVideo = actionVideo;

        reqData.needEyeDetect = true;
        reqData.needMouthDetect = true;
        // The reflect parameters and control config come straight from the network fetch data.
        reqData.reflectConfig = netFetchData.reflectParam;
        reqData.controlConfig = netFetchData.getConfigStr();
        // If changePointNum is not a number, the failure is logged and colorNum keeps its initial
        // value.
        try {
            reqData.colorNum = Integer.parseInt(netFetchData.changePointNum);
        } catch (Exception e) {
            YtLogger.d(TAG, M.b(65148));
        }

        return YtLivenessNetProtoHelper.makeActionLiveReq(reqData);
    }

    @Override
    public String getActionRefLiveDataToString(String appId, String liveDataUrl, JSONObject jsonObject, boolean encrypt, int encryptType) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // checksum stays null when frames are used or no raw video exists, and that decides the
        // config format further down.
        String checksum = null, actionVideo = null;
        if (actionVideoFrames != null) {
            actionVideo = actionVideoFrames.toString();
        } else {
            // With neither frames nor video bytes, a warning is logged and actionVideo falls back
            // to a fixed string below.
            if (actionVideoData == null) {
                YtLogger.w(TAG, M.b(65149), null);
            } else {
                actionVideo = new String(android.util.Base64.encode(actionVideoData, android.util.Base64.NO_WRAP));
                checksum = YTPoseDetectJNIInterface.Checksum(actionVideoData);
            }
        }


        YtLivenessNetProtoHelper.ActionReflectLiveReqData reqData = new YtLivenessNetProtoHelper.ActionReflectLiveReqData();
        reqData.baseInfo = new YtLivenessNetProtoHelper.NetBaseInfoData();
        reqData.baseInfo.sessionId = UUID.randomUUID().toString();
        reqData.baseInfo.appId = appId;
        reqData.baseInfo.businessId = M.b(65150);
        // These reads need an actionReflectReq built by setActionReflectReq with encrypt set to
        // true, because the plain path never fills it.
        reqData.colorData = actionReflectReq.color_data;
        reqData.actionVideo = actionVideo == null ? M.b(65150) : actionVideo;
        reqData.actionStr = actionStr;
        reqData.eyeImage = new YtLivenessNetProtoHelper.ImageInfo(actionReflectReq.eye_image.image,
                actionReflectReq.eye_image.five_points, actionReflectReq.eye_image.checksum);
        reqData.mouthImage = new YtLivenessNetProtoHelper.ImageInfo(actionReflectReq.mouth_image.image,
                actionReflectReq.mouth_image.five_points, actionReflectReq.mouth_image.checksum);
        reqData.liveImage = new YtLivenessNetProtoHelper.ImageInfo(actionReflectReq.live_image.image,
                actionReflectReq.live_image.five_points, actionReflectReq.live_image.checksum);
        reqData.reflectData = actionReflectReq.reflect_data;
        // The light level is taken from the select data of the reflect request.
        reqData.baseInfo.lux = actionReflectReq.select_data.android_data.lux;
        reqData.reflectConfig = netFetchData.reflectParam;
        reqData.controlConfig = netFetchData.getConfigStr();
        // Unlike in getActionLiveDataToString, a non-numeric changePointNum here throws
        // NumberFormatException to the caller.
        reqData.colorNum = Integer.parseInt(netFetchData.changePointNum);

        String sdkVersion = YTPoseDetectJNIInterface.getVersion();
        // With a video checksum the config holds both the checksum and the SDK version; otherwise
        // it holds only the SDK version.
        if (checksum != null) {
            reqData.config = M.b(65151) + checksum + M.b(65152) + sdkVersion;
        } else {
            reqData.config = M.b(65153) + sdkVersion;
        }

        // When present, each near/far distance frame becomes a ColorImgData with Base64 RGB bytes,
        // capture time and x and y values, collected into an array in list order.
        if (faceDistanceDetectData != null) {
            ArrayList<ColorImgData> frameList = new ArrayList<>();
            for (YTFaceDistanceDetectData.FrameData frameData : faceDistanceDetectData.frameList) {
                ColorImgData colorImgData = new ColorImgData();
                colorImgData.image = new String(android.util.Base64.encode(frameData.img.rgb, android.util.Base64.NO_WRAP));
                colorImgData.capture_time = frameData.timestamp;
                colorImgData.x = frameData.x;
                colorImgData.y = frameData.y;
                frameList.add(colorImgData);
            }
            ColorImgData[] dataArray = new ColorImgData[frameList.size()];
            dataArray = frameList.toArray(dataArray);
            reqData.farcloseImageData = dataArray;
        }


        // The raw video bytes are passed to makeActionReflectLiveReq along with reqData.
        String postPrarms = YtLivenessNetProtoHelper.makeActionReflectLiveReq(reqData, actionVideoData);

        // The caller's extra keys are copied on top of the built JSON, so a key with the same name
        // replaces the generated value; if parsing or copying fails, the unmerged string is kept
        // because postPrarms is only reassigned after the loop.
        if (jsonObject != null) {
            try {
                org.json.JSONObject reqObj = new org.json.JSONObject(postPrarms);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    reqObj.put(key, jsonObject.get(key));
                }

                postPrarms = reqObj.toString();
            } catch (JSONException e) {
                YtLogger.e(TAG, M.b(65154), e);
            }
        }

        // encrypt
        if (encrypt) {
            EncryptUtil encryptUtil = new EncryptUtil();
            // encryptType 0 uses generateEncReq and 1 uses generateSMReq; any other value leaves
            // the request unencrypted even when encrypt is true.
            if (encryptType == 0) {
                postPrarms = encryptUtil.generateEncReq(postPrarms, appId, liveDataUrl, M.b(65155));
            } else if (encryptType == 1) {
                postPrarms = encryptUtil.generateSMReq(postPrarms, appId, liveDataUrl);
            }
        }

        // final request data
        return postPrarms;
    }

    /**
     * Builds the encrypted-path request: the images are wrapped as YTImageInfo, and reflect data
     * is translated from the AGin pack when one is given. Compare image and session ID are left
     * null for the caller to fill.
     */
    private ActionReflectReq getActionReflectLiveReq(FullPack fullData, YTActReflectData data, String color_data) {
        ActionReflectReq req = new ActionReflectReq();
        req.app_id = YTAGReflectLiveCheckInterface.mAppId;
        req.color_data = color_data;
        req.platform = 2;
        req.select_data = data.select_data;
        if (fullData != null) {
            req.reflect_data = translation(fullData.AGin);
        }
        req.live_image = new YTImageInfo(data.best);
        req.eye_image = new YTImageInfo(data.eye);
        req.mouth_image = new YTImageInfo(data.mouth);
        req.compare_image = null;
        req.mode = 0;
        req.session_id = null;
        return req;
    }

    /**
     * Plain-path counterpart: only color data, reflect data, platform and app ID are set, while
     * live image, compare image and session ID stay null here.
     */
    private ReflectLiveReq getReflectLiveReq(FullPack fullData, String colorData) {
        ReflectLiveReq req = new ReflectLiveReq();
        req.color_data = colorData;
        req.platform = 2;
        if (fullData != null) {
            req.reflect_data = translation(fullData.AGin);
            req.live_image = null;
        }
        req.compare_image = null;
        req.session_id = null;
        req.app_id = YTAGReflectLiveCheckInterface.mAppId;
        return req;
    }

    /**
     * Copies one raw frame into a ColorImgData, Base64-encoding its frame buffer without line
     * breaks; frames emptied by the shortening strategy become empty strings.
     */
    private com.tencent.youtu.ytagreflectlivecheck.jni.model.ColorImgData translation(RawImgData data) {
        com.tencent.youtu.ytagreflectlivecheck.jni.model.ColorImgData img = new com.tencent.youtu.ytagreflectlivecheck.jni.model.ColorImgData();
        byte[] encodeBytes = Base64.encode(data.frameBuffer, Base64.NO_WRAP);
        img.setImage(new String(encodeBytes));
        img.checksum = (data.checksum);
        img.setCapture_time(data.captureTime);
        img.setX(data.x);
        img.setY(data.y);
        return img;
    }

    private ReflectColorData translation(DataPack dataPack) {

        String benchMark = M.b(65144);
        // The time spent converting the pack is measured between benchMarkBegin and benchMarkEnd
        // and stored in OperateInfoManager.
        CommonUtils.benchMarkBegin(benchMark);

        YtLogger.d(TAG, M.b(65145) + netFetchData.reflectImagesShortenStrategy);

        ReflectColorData colorData = new ReflectColorData();
        ArrayList<ColorImgData> images_data = new ArrayList<>();
        // Frames are translated in pack order, each becoming one ColorImgData.
        for (int i = 0; i < dataPack.videoData.length; i++) {
            ColorImgData img = translation(dataPack.videoData[i]);
            images_data.add(img);
        }
        colorData.setImages_data(images_data);
        colorData.setBegin_time(dataPack.beginTime);
        colorData.setChangepoint_time(dataPack.changePointTime);
        colorData.changepoint_time_list = new ArrayList<>();
        for (long time : dataPack.changePointTimeList) {
            colorData.changepoint_time_list.add(time);
        }
        colorData.setOffset_sys(dataPack.offsetSys);
        colorData.setFrame_num(dataPack.frameNum);
        colorData.setLandmark_num(dataPack.landMarkNum);
        colorData.setWidth(dataPack.width);
        colorData.setHeight(dataPack.height);
        colorData.version = (M.b(65146));
        try {
            // The native log bytes are decoded with a named charset; if that charset is
            // unsupported, the log is left unset.
            colorData.setLog(new String(dataPack.log, M.b(65147)));
        } catch (UnsupportedEncodingException e) {
        }
        colorData.setConfig_begin(dataPack.config_begin);

        OperateInfoManager.getInstance().setPackUseTime(CommonUtils.benchMarkEnd(benchMark));

        return colorData;
    }

}
