/*
 * Runs a face liveness check by driving a LivingDetector engine from a CwLiveConfig and reporting
 * to a LiveView. The view arms each action through onErrorCode, which sets currentAction and
 * attaches this presenter as the engine's listener. While verifying, camera frames go to the
 * engine, and onFaceDetect turns each result into a tip, an attack report or a completed action. A
 * step countdown decides when every action is done; at zero the feature is fetched, encrypted
 * according to the encrypt type and build variant, and packed with the stored frames into a
 * LiveInfo for the view. Two frame maps are shared between the detection callback and onErrorCode
 * under the presenter's own lock.
 */
package cn.lansatec.libproject.live;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.jni.WatermarkSdk;
import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.compile.CompileTask;
import cn.lansatec.libproject.compile.CryptoUtil;
import cn.lansatec.libproject.compile.FaceDetectCallback;
import cn.lansatec.libproject.compile.FraudResult;
import cn.lansatec.libproject.compile.HashUtil;
import cn.lansatec.libproject.compile.LivingDetector;
import cn.lansatec.libproject.compile.Sm2Utils;
import cn.lansatec.libproject.compile.StatusCallback;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.libproject.util.HuaXiaProcessor;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.sdk.entity.live.FaceLivingImg;
import cn.lansatec.sdk.entity.live.FaceRect;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.RootUtil;
import cn.lansatec.util.Util;
import cn.keyou.ssm.client.Algorithm;
import cn.keyou.ssm.client.AsymmetricKey;
import cn.keyou.ssm.client.Envelope;

import app.scanner.M;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bouncycastle.util.encoders.Hex;

/**
 * Serves as the view's presenter and also as the engine's face-detect and status listener; the
 * status listener is registered in initSdk and the face-detect listener in onErrorCode.
 */
public class FaceLivenessPresenter implements LiveContract.LivePresenter, FaceDetectCallback, StatusCallback {

    private static final String defaultTag = null;
    private static final int defaultCount = 0;
    private static final float defaultMinFace = 0.0F;
    private static final float defaultMaxFace = 0.0F;
    private static final int defaultFlag = 0;

    private LivingDetector engine;
    private Context context;
    private CwLiveConfig liveConfig;
    private LiveContract.LiveView view;
    private WatermarkSdk watermarkSdk;
    /**
     * Action code being checked, attached to every pushed frame; volatile so writes from
     * onErrorCode or stopDetect are visible to whichever thread delivers onFaceDetect.
     */
    private volatile int currentAction;
    /**
     * Gate for processFrame: set true by onErrorCode, false by stopDetect, so frames arriving
     * outside an armed action are dropped.
     */
    private volatile boolean verifying;
    /**
     * Set when onErrorCode receives -1; onFaceDetect then only forwards face info to the view and
     * skips all tip, attack and completion handling.
     */
    private volatile boolean skipDetection;
    /**
     * First frame seen after each onErrorCode, keyed by action code; insertion order is kept so
     * actions come out in the order they ran.
     */
    private final HashMap<Integer, FaceDetectFrame> pictureFrames = new LinkedHashMap<>(8);
    /**
     * Frame at which each action completed, keyed by action code; a later completion of the same
     * action overwrites the earlier frame.
     */
    private final HashMap<Integer, FaceDetectFrame> savedFrames = new LinkedHashMap<>(8);
    /**
     * One-shot flag: set by every onErrorCode and consumed with getAndSet by the next detection
     * callback, so only one picture is taken per armed action.
     */
    private final AtomicBoolean pendingPicture = new AtomicBoolean(false);
    /**
     * Steps still to finish; for actionCount 3 and a nonzero flash type it starts at 3 + 1 + 1 =
     * 5, and the final result is built when it reaches 0.
     */
    private volatile int remainingSteps;
    private int sampleRate = 32;
    /**
     * Counts handleAttack calls; no method here resets it, so it keeps growing across runs of the
     * same presenter.
     */
    int attackCount = 0;

    static {
        M.a(FaceLivenessPresenter.class, 2313);
    }

    public FaceLivenessPresenter(Context context, CwLiveConfig liveConfig, LiveContract.LiveView view) {
        view.setPresenter(FaceLivenessPresenter.this);
        view.setLiveConfig(liveConfig);
        this.liveConfig = Util.checkNotNull(liveConfig);
        this.view = Util.checkNotNull(view);
        this.context = Util.checkNotNull(context);
        this.engine = new LivingDetector();
        // One step per configured action plus one more, and an extra step when a flash type is
        // set; startDetect recomputes the same total.
        int total = liveConfig.getActionCount() + 1;
        if (liveConfig.getFlashType() != 0) {
            total++;
        }
        this.remainingSteps = total;
    }

    @Override
    public int checkSplicing(String AuthCode, String strAppIdList, String strChannel) {
        // Any empty argument returns 1 without calling the engine; otherwise the engine's own
        // result code is returned.
        if (TextUtils.isEmpty(AuthCode) || TextUtils.isEmpty(strAppIdList) || TextUtils.isEmpty(strChannel)) {
            return 1;
        }
        return engine.configure(context.getPackageName(), AuthCode, strAppIdList, strChannel);
    }

    @Override
    public String getActionTip(int code) {
        if (engine == null) return null;
        int flag;
        // Variant flag for the feature: 1 for ShanDong, 2 for HuaXia, 0 otherwise, the same
        // mapping handleActionResult uses for encryptFeature.
        if (VersionUtil.isShanDongVersion()) {
            flag = 1;
        } else if (VersionUtil.isHuaXiaVersion()) {
            flag = 2;
        } else {
            flag = 0;
        }
        // Unlike handleActionResult, this passes false instead of the config's BusyBox setting to
        // the device risk score.
        return engine.getFeature(new CwFaceErrcode(code), liveConfig.getEncryptType(), RootUtil.getDeviceRiskScore(context, liveConfig.isCheckRuntimeEnvironment(), false), liveConfig.getBizParams(), flag);
    }

    @Override
    public String buildParams(String key, String params) {
        return engine.getStringValue(key, params);
    }

    @Override
    public synchronized void startDetect() {
        if (liveConfig == null) {
            return;
        }
        if (engine != null) {
            // Pausing only halts the engine and resets the countdown; the frame maps are kept
            // unless onErrorCode(1) clears them afterwards.
            engine.pause();
        }
        int total = liveConfig.getActionCount() + 1;
        if (liveConfig.getFlashType() != 0) {
            total++;
        }
        this.remainingSteps = total;
    }

    @Override
    public void handleAttack(int level, int type, String msg, String attackFeature) {
        Locale locale = Locale.CHINA;
        Object[] params = new Object[]{level, type, msg, attackFeature};
        // Every report is logged with level, type, message and feature, even those that do not
        // reach the view.
        LoggerUtil.e(String.format(locale, M.b(20186), params));
        attackCount++;
        if (attackCount < 5) return; // 5次的时候再回调
        // Calls 1 to 4 return early; the fifth and every later call report 716 to the view.
        if (view != null) {
            view.onAttack(716);
        }
    }

    @Override
    public void updateProgress(String key, float value) {
        // Every key is forwarded to the engine; only the key matched below also updates the spoof
        // level, both in this config and in the global Builder config so the two stay in step.
        engine.setThreshold(key, value);
        if (key.equalsIgnoreCase(M.b(20187))) {
            liveConfig.spoofLevel(value);
            Builder.getCwLiveConfig().spoofLevel(value);
        }
    }

    @Override
    public void processFrame(byte[] buffer, int previewWidth, int previewHeight, int previewImgWidth, int previewImgHeight, int frameOrientation, int frameDegrees, int leftOffset, int flipHorizontal) {
        if (!verifying) {
            return;
        }
        // Each frame carries the current action code and sampleRate, so frames pushed after a new
        // onErrorCode are tagged with the new action.
        FaceDetectFrame temp = new FaceDetectFrame(buffer, buffer.length, previewWidth, previewHeight, frameOrientation, previewImgWidth, previewImgHeight, sampleRate, currentAction, 2, frameDegrees, leftOffset, flipHorizontal);
        engine.pushFrame(temp);
    }

    @Override
    public boolean checkActionSequence(List<CompileTask> taskList) {
        // A null or empty list passes; only the anti-fraud and ShanDong variants go on to check
        // the images, and all other variants pass without running the check.
        if (taskList == null || taskList.isEmpty()) {
            return true;
        }
        if (VersionUtil.isFantifraudVersion() || VersionUtil.isShanDongVersion()) {
            LoggerUtil.e(M.b(20188) + taskList.size());
        } else {
            return true;
        }
        FraudResult fraudResult = new FraudResult();
        CwFaceErrcode cwFaceErrcode = engine.detectImages(taskList, fraudResult);
        // A null or nonzero engine code fails; after that, a null passed flag also counts as
        // failure.
        if (cwFaceErrcode == null || cwFaceErrcode.getValue() != 0) {
            return false;
        }
        return fraudResult.passed != null && fraudResult.passed;
    }

    @Override
    public synchronized void stopDetect() {
        if (engine != null) {
            // Detaching the listener before stopping means no further onFaceDetect calls reach
            // this presenter, and currentAction goes back to 0.
            engine.setFaceDetectListener(null);
            engine.setRunning(false);
        }
        verifying = false;
        currentAction = 0;
    }

    @Override
    public synchronized void onErrorCode(int actionCode) {
        // Action code 1 starts a fresh run: it resets the countdown and clears both frame maps
        // before arming the action.
        if (actionCode == 1) {
            startDetect();
            pictureFrames.clear();
            savedFrames.clear();
        }
        pendingPicture.set(true);
        verifying = true;
        // -1 arms action 8 in skip mode, where detections only update the face overlay; every
        // other code is checked as given.
        if (actionCode == -1) {
            currentAction = 8;
            skipDetection = true;
        } else {
            currentAction = actionCode;
            skipDetection = false;
        }
        // All flags are set before the listener is attached, so the first callback already sees
        // the new action and pending picture.
        if (engine == null) {
            return;
        }
        engine.setFaceDetectListener(this);
        engine.setRunning(true);
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    protected void setSpoofLevel(int level) {
        // Only the config is updated here; unlike updateProgress, the engine threshold is left
        // unchanged.
        liveConfig.spoofLevel(level);
    }

    @Override
    public int initSdk() {
        LoggerUtil.d(M.b(20189));
        // The status listener is registered before init so attack reports raised during init reach
        // handleAttack.
        engine.setStatusListener(this);
        // Hardware detection is off (0) for the platform version and on (1) otherwise.
        int hardwareDetect = liveConfig.isPlatformVersion() ? 0 : 1;
        int ret = engine.init(context, liveConfig.getLicence(), liveConfig.getPackageLicence(), liveConfig.getMultiPackages(), liveConfig.getMultiPackageLicence(), 1, true, hardwareDetect);
        // A nonzero init code is returned unchanged, and no thresholds or logging are set up.
        if (ret != 0) {
            LoggerUtil.e(M.b(20190) + ret);
            return ret;
        }
        // Face size limits and spoof level come from the config, the next three thresholds are
        // fixed values, and the rest again come from the config.
        engine.setThreshold(M.b(20191), liveConfig.getMinFace());
        engine.setThreshold(M.b(20192), liveConfig.getMaxFace());
        engine.setThreshold(M.b(20193), liveConfig.getSpoofLevel());
        engine.setThreshold(M.b(20194), 2);
        engine.setThreshold(M.b(20195), 0.95f);
        engine.setThreshold(M.b(20196), 0.6f);
        engine.setThreshold(M.b(20197), liveConfig.getFaceMissingMillisecond());
        engine.setThreshold(M.b(20198), liveConfig.getImageCompressionRatio());
        engine.setThreshold(M.b(20199), liveConfig.getMaxHackParamSize());

        // Engine logging is enabled only when a save path is configured.
        if (!TextUtils.isEmpty(liveConfig.getSaveLogoPath())) {
            engine.enableLog(liveConfig.getSaveLogoPath(), true, true);
        }
        LoggerUtil.i(M.b(20200) + engine.getVersion());
        return 0;
    }

    @Override
    public void onFaceDetect(int code, int additionParam, int numFaces, FaceInfo[] faceInfoArray, FaceDetectFrame frame) {
        if (view == null) return;
        if (liveConfig == null) return;
        // Face info reaches the view on every callback, before skip mode or any checks can return.
        view.onFaceInfo(faceInfoArray, numFaces);
        if (skipDetection) return;
        // The first face's rectangle is attached to the frame, so stored pictures carry the
        // detected face position.
        if (faceInfoArray != null && faceInfoArray[0] != null) {
            frame.setFaceRect(faceInfoArray[0].getRect());
        }

        //获取本次动作的动作图像
        if (liveConfig.isReturnActionPic()) {
            // Locked because onErrorCode clears these maps under the same monitor.
            synchronized (this) {
                if (currentAction != 1 && pendingPicture.getAndSet(false)) {
                    // Action 1 is never stored; for action 512 only the first stored picture is
                    // kept, while other actions take the frame whenever a picture is pending.
                    if (currentAction != 512 || !pictureFrames.containsKey(512)) {
                        pictureFrames.put(currentAction, frame);
                    }
                }
            }
        }

        if (liveConfig.isCheckMultiFace()) {
            // More than one face stops processing with tip 701, so no completion or attack is
            // counted for that frame.
            if (numFaces > 1) {
                view.onSwitchTips(701, currentAction);//超过一个人脸
                return;
            } else if (currentAction == 512 && code == 1 && numFaces == 1) {
                view.onSwitchTips(0, currentAction);
            }
        }
        // The three light-action codes map to their own attack codes and stop processing.
        if (currentAction == 512 && (code == -20
                || code == -21
                || code == -22)) {
            switch (code) {
                case -22:
                    view.onAttack(731);
                    break;

                case -21:
                    view.onAttack(732);
                    break;

                case -20:
                    view.onAttack(723);
                    break;
            }
            return;
        } else if (additionParam == 20002) {
            if (currentAction == 0 || currentAction == 1) {
                view.onSwitchTips(9, currentAction);
                return;
            } else {
                view.onAttack(700);
                return;
            }
        }
        // Codes above 20000 go straight to the view as tips; code 1 is a completed action;
        // negative codes are attacks; 0 and 2 to 20000 go to handleFaceTips.
        if (code > 20000) {
            view.onSwitchTips(code, currentAction);
        } else if (code <= 1 && code != 0) {
            if (code == 1) {//完成动作
                handleActionResult(code, additionParam, numFaces, faceInfoArray, frame);
            } else {//攻击
                switch (code) {
                    case -100:
                        view.onAttack(735);
                        break;

                    case -101:
                        view.onAttack(736);
                        break;

                    case -102:
                        view.onAttack(737);
                        break;

                    case -103:
                        view.onAttack(748);
                        break;

                    case -104:
                        view.onAttack(749);
                        break;

                    case -7:
                        view.onAttack(702);
                        break;

                    case -8:
                        view.onAttack(704);
                        break;

                    case -9:
                        view.onAttack(707);
                        break;

                    // Unlisted negative codes all report 708 and are logged with their value.
                    default:
                        view.onAttack(708);
                        LoggerUtil.e(M.b(20201) + code);
                        break;
                }
            }
        } else {
            handleFaceTips(code, additionParam, numFaces, faceInfoArray, frame);
        }
    }

    private void handleActionResult(int code, int errorCode, int faceNum, FaceInfo[] faceInfoArray, FaceDetectFrame frame) {
        String envelopeParam = M.b(20175);
        // True when a first face rectangle exists; for actions 2 and 4 a completion whose face
        // leaves the recognition rect is ignored without touching the countdown.
        boolean faceOut = (faceInfoArray != null && faceInfoArray[0] != null && faceInfoArray[0].getRect() != null);
        if (faceOut && (currentAction == 2 || currentAction == 4)
                && !isFaceInRect(view.getRecogRect(), faceInfoArray[0].getRect())) {
            return;
        }
        if (view == null || liveConfig == null) return;
        // Action 1 is not saved; for other actions the completion frame replaces any earlier one.
        if (liveConfig.isReturnActionPic() && currentAction != 1) {
            synchronized (this) {
                savedFrames.put(currentAction, frame);
            }
        }
        if (currentAction == 512) {
            // Each light completion is reported, but it only counts as a step once the view says
            // all light colours are done.
            view.onLightFinish(currentAction, frame);
            if (view.isAllLightColor()) {
                currentAction = 512;
            } else {
                return;
            }
        }
        view.onActionFinish(currentAction, frame);
        // With a total of 5, the fifth completed step reaches 0 and builds the final result;
        // earlier ones return here.
        remainingSteps--;
        if (remainingSteps != 0) {
            return;
        }
        this.view.onFrontVerifyStart();

        // The living image is fetched once, using the same compression ratio and encrypt type as
        // the feature.
        FaceLivingImg faceLivingImg = engine.getLivingImage(0, liveConfig.getImageCompressionRatio(), liveConfig.getEncryptType());

        CwFaceErrcode cwFaceErrcode = new CwFaceErrcode(errorCode);
        String publicKeyIndex = liveConfig.getPublicKeyIndex();
        int compressionRatio = liveConfig.getImageCompressionRatio();//本地保存照片压缩比例
        // This value is the default for bizParams, MAC and session key when no branch below
        // replaces them.
        String defaultValue = M.b(20176);
        String bizParams = defaultValue;
        String encryptFeature;
        String macKey = defaultValue;
        String encryptSessionKey = defaultValue;
        boolean encryptOk = true;
        if (VersionUtil.isShanDongVersion()) {
            // ShanDong fills bizParams from the flag 0 feature with a prefix and takes
            // encryptFeature from flag 1, so the feature is computed twice.
            bizParams = M.b(20177) + engine.getFeature(cwFaceErrcode, liveConfig.getEncryptType(), RootUtil.getDeviceRiskScore(context, liveConfig.isCheckRuntimeEnvironment(), liveConfig.isCheckBusyBox()), liveConfig.getBizParams(), 0);
            encryptFeature = engine.getFeature(cwFaceErrcode, liveConfig.getEncryptType(), RootUtil.getDeviceRiskScore(context, liveConfig.isCheckRuntimeEnvironment(), liveConfig.isCheckBusyBox()), liveConfig.getBizParams(), 1);
        } else {
            if (VersionUtil.isHuaXiaVersion()) {
                encryptFeature = engine.getFeature(cwFaceErrcode, liveConfig.getEncryptType(), RootUtil.getDeviceRiskScore(context, liveConfig.isCheckRuntimeEnvironment(), liveConfig.isCheckBusyBox()), liveConfig.getBizParams(), 2);
            } else {
                encryptFeature = engine.getFeature(cwFaceErrcode, liveConfig.getEncryptType(), RootUtil.getDeviceRiskScore(context, liveConfig.isCheckRuntimeEnvironment(), liveConfig.isCheckBusyBox()), liveConfig.getBizParams(), 0);
            }
        }
        // Type 8 encrypts the feature with a 16-character session key cut from a random UUID
        // string. The key itself is encrypted with the SM2 public key. The MAC is the hash of the
        // ciphertext hex followed by the session key. If any step throws, the result is reported
        // as failed.
        if (liveConfig.getEncryptType() == 8) {
            try {
                String sm2PublicKey = liveConfig.getPublicKey();
                // With an empty public key or feature the block is skipped, the outputs keep their
                // defaults and encryptOk stays true.
                if (!TextUtils.isEmpty(sm2PublicKey) && !TextUtils.isEmpty(encryptFeature)) {
                    String sessionKey = UUID.randomUUID().toString().replaceAll(M.b(20178), defaultValue).substring(0, 16);
                    String txtFeature = CryptoUtil.encryptHex(Hex.toHexString(sessionKey.getBytes()), encryptFeature);
                    encryptFeature = txtFeature;
                    encryptSessionKey = Sm2Utils.encryptWithHexKey(sm2PublicKey, sessionKey.getBytes());
                    StringBuffer sb = new StringBuffer(txtFeature);
                    sb.append(sessionKey);
                    String mac = Hex.toHexString(HashUtil.hash(sb.toString().getBytes()));
                    macKey = mac;
                    LoggerUtil.e(M.b(20180), encryptFeature);
                    LoggerUtil.e(M.b(20181), encryptSessionKey);
                    LoggerUtil.e(M.b(20182), mac);
                }
            } catch (Exception e) {
                e.printStackTrace();
                encryptOk = false;
            }
        }

        // The steps below are cumulative in order: type 8, HuaXia, BOCS, then type 7, and each
        // works on the encryptFeature left by the previous one.
        String hXMac = defaultValue;
        if (VersionUtil.isHuaXiaVersion()) {
            HashMap<String, String> hashMap = HuaXiaProcessor.process(context, liveConfig.getPublicKey(), encryptFeature);
            hXMac = HuaXiaProcessor.getHMac(hashMap);
            // The HuaXia processor always supplies the MAC and session key; its encrypted data
            // replaces the feature only when it is non-empty.
            encryptSessionKey = HuaXiaProcessor.getEncryptPublicKey(hashMap);
            String tmpFeature = HuaXiaProcessor.getEncryptData(hashMap);
            if (!TextUtils.isEmpty(tmpFeature)) {
                encryptFeature = tmpFeature;
            }
        }

        if (VersionUtil.isBOCSVersion()) {
            try {
                String gmPublicKey = liveConfig.getPublicKey();
                if (!TextUtils.isEmpty(gmPublicKey)) {
                    // The public key is decoded from hex into an SM2 key, and one envelope
                    // encryption and one HMAC are made over the same feature bytes with the same
                    // envelope parameter.
                    AsymmetricKey asymmetricKey = new AsymmetricKey(Algorithm.SM2, cn.keyou.api.utils.Hex.decode(gmPublicKey), null);
                    Envelope envelope = Envelope.ecbEnvelopeEncrypt(asymmetricKey, M.b(20183), 128, envelopeParam, encryptFeature.getBytes());
                    Envelope mac = Envelope.hmac(asymmetricKey, 128, M.b(20184), envelopeParam, encryptFeature.getBytes());
                    // Ciphertext, wrapped key, MAC key and HMAC are all hex-encoded into the four
                    // outputs.
                    encryptFeature = cn.keyou.api.utils.Hex.encode(envelope.getCiphertext());
                    encryptSessionKey = cn.keyou.api.utils.Hex.encode(envelope.getEncryptedKey());
                    macKey = cn.keyou.api.utils.Hex.encode(mac.getEncryptedKey());
                    hXMac = cn.keyou.api.utils.Hex.encode(mac.getHmac());
                }
            } catch (Exception e) {
                e.printStackTrace();
                encryptOk = false;
            }
        }

        if (liveConfig.getEncryptType() == 7) {
            try {
                // The engine's type 7 feature is split into at least four parts: ciphertext,
                // session key, public key, and public key index.
                String[] split = encryptFeature.split(M.b(20185));
                String key = split[1];
                String submitKey = split[2];
                // A 130-character key loses its first two characters, leaving 128 characters: x is
                // the first 64 and y the last 64.
                if (submitKey.length() == 130) {
                    submitKey = submitKey.substring(2);// 130位时去掉前两位
                }
                String key_x = submitKey.substring(0, 64);
                String key_y = submitKey.substring(64, 128);
                encryptSessionKey = Sm2Utils.encryptWithXY(key_x, key_y, key.getBytes());
                encryptFeature = split[0];
                publicKeyIndex = split[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LiveInfo liveInfo;
        if (faceLivingImg == null) {
            // Without a living image, all image fields of the LiveInfo are null; only the feature,
            // keys and frame maps are sent.
            liveInfo = new LiveInfo(encryptFeature, bizParams, null, null, null, null, pictureFrames, savedFrames, hXMac, encryptSessionKey, publicKeyIndex, macKey);
        } else {
            // If the presenter was released while this ran, the view is not notified at all.
            if (view != null && liveConfig != null) {
                liveInfo = new LiveInfo(
                        encryptFeature, bizParams,
                        faceLivingImg.getEncData(), faceLivingImg.getData(), faceLivingImg.getClipFaceData(compressionRatio),
                        null,
                        pictureFrames, savedFrames, hXMac, encryptSessionKey, publicKeyIndex, macKey);
            } else {
                return;
            }
        }
        // encryptOk is false only when the type 8 or BOCS step threw.
        view.onFrontVerifyEnd(liveInfo, encryptOk);
    }

    /**
     * Checks sides in the order top, bottom, left, right and returns the first one crossed; with
     * frame top 100 and face y 80 the result is 726, and a face inside the frame gives 730.
     */
    private int getFaceOutTip(Rect faceRect, FaceRect detectRect) {
        if (!isFaceInRect(faceRect, detectRect)) {
            //人脸没在检测框
            if (detectRect.getY() < faceRect.top) {
                return 726;
            } else if (detectRect.getY() + detectRect.getHeight() > faceRect.bottom) {
                return 728;
            } else if (detectRect.getX() < faceRect.left) {
                return 725;
            } else if (detectRect.getX() + detectRect.getWidth() > faceRect.right) {
                return 727;
            }
        }
        return 730;
    }

    private void handleFaceTips(int code, int errorCode, int faceNum, FaceInfo[] faceInfoArray, FaceDetectFrame frame) {
        //需要判断脸是否在框框中,且一个人脸。
        int tip = code;
        // For codes 8 and 4 the tip is replaced by the side the face crosses; a face within all
        // four sides keeps the original code.
        if ((code == 8 || code == 4) && !view.getRecogRect().isEmpty()) {
            if (faceInfoArray != null && faceInfoArray[0] != null) {
                Rect faceRect = view.getRecogRect();//人脸框
                //检测框
                FaceRect detectRect = faceInfoArray[0].getRect();
                if (detectRect.getY() < faceRect.top) {
                    tip = 726;
                } else if (detectRect.getY() + detectRect.getHeight() > faceRect.bottom) {
                    tip = 728;
                } else if (detectRect.getX() < faceRect.left) {
                    tip = 725;
                } else if (detectRect.getX() + detectRect.getWidth() > faceRect.right) {
                    tip = 727;
                }
            }
        }
        if (tip == 0) {
            // With no other tip, no face gives 9; actions 1, 8 and 16 show 730 only when the face
            // is inside the frame, while actions 2, 32, 4 and 1024 get a side code or 730.
            if (faceNum == 0) {
                tip = 9;
            } else if (faceNum >= 1) {
                if (currentAction == 1 || currentAction == 8 || currentAction == 16) {
                    if (!view.getRecogRect().isEmpty() && isFaceInRect(view.getRecogRect(), faceInfoArray[0].getRect())) {
                        tip = 730;
                    }
                } else if (currentAction == 2 || currentAction == 32 || currentAction == 4 || currentAction == 1024) {
                    if (!view.getRecogRect().isEmpty()) {
                        tip = getFaceOutTip(view.getRecogRect(), faceInfoArray[0].getRect());
                    }
                }
            }
        }
        view.onSwitchTips(tip, currentAction);//当前动作
    }

    private boolean isFaceInRect(Rect faceRect, FaceRect detectRect) {
        // A missing rectangle or an empty frame counts as inside, so no frame set means position
        // never blocks an action.
        if (faceRect == null || detectRect == null || faceRect.isEmpty()) return true;
        // Rect.contains checks the whole face box (x, y, x + width, y + height); with frame
        // (0,0,100,100) a face at 10,10 sized 50 gives (10,10,60,60) and is inside.
        return faceRect.contains(detectRect.getX(), detectRect.getY(), detectRect.getX() + detectRect.getWidth(), detectRect.getY() + detectRect.getHeight());
    }

    @Override
    public void releaseSdk() {
        if (engine != null) {
            // The engine is released and nulled first, then the watermark SDK, and finally
            // context, config and view are dropped.
            engine.release();
            engine = null;
        }
        if (watermarkSdk != null) {
            watermarkSdk.cwUninit();
            watermarkSdk = null;
        }
        context = null;
        liveConfig = null;
        view = null;
    }
}
