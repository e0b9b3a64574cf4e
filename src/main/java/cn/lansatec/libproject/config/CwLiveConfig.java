/*
 * Holds the settings for one liveness face-detection session and passes itself to Builder to start
 * the activity or fragment. The constructor sets defaults, many of which depend on VersionUtil
 * build checks. Chained setters change those defaults, and several of them clamp or override the
 * value for the current build or when a platform action sequence is set. Any non-null
 * platformActionSequence takes priority over the stored values for the action list, the action
 * count, the flash type, the fail page and the retry count. getRandomActionList turns all of this
 * into the final action codes, and that list always starts with 1.
 */
package cn.lansatec.libproject.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.callback.ErrorDialogRetryCallback;
import cn.lansatec.libproject.callback.FaceStageCallback;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.callback.FrontLiveCallback;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.enc.IEnc;
import cn.lansatec.libproject.enc.Base64ImageEnc;
import cn.lansatec.libproject.live.CwBaseLiveFragment;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CwLiveConfig implements Serializable {

    /**
     * The flash constants match the literals 1 and 2 that flashType is compared with further down.
     */
    public static final int FLASH_NONE = 0;
    public static final int FLASH_ACTION = 1;
    public static final int FLASH_PREPARE = 2;

    private static final long SERIAL_VERSION = 0L;
    /**
     * The constructor gives every instance its own copy of this list, so getRandomActionList,
     * which shuffles actionList in place, never reorders this shared list.
     */
    private static final List<Integer> defaultActions = new ArrayList<>();
    /**
     * Filled once in the static block: six codes when isBODLLVersion() is true, twelve otherwise.
     * The constructor and errorDialog(boolean) assign this list object itself, so every config set
     * up that way shares one list. Only clone makes a private copy.
     */
    private static final List<Integer> defaultErrorCodes = new ArrayList<>();

    static {
        StringTable.register(CwLiveConfig.class, 641);
        // The default pool, in this order. getRandomActionList draws actionCount entries from it
        // (3 by default). Codes 8 and 16 are the two it treats specially.
        defaultActions.add(16);
        defaultActions.add(8);
        defaultActions.add(2);
        defaultActions.add(4);
        defaultActions.add(256);
        defaultActions.add(32);
        if (VersionUtil.isBODLLVersion()) {
            defaultErrorCodes.add(704);
            defaultErrorCodes.add(736);
            defaultErrorCodes.add(737);
            defaultErrorCodes.add(748);
            defaultErrorCodes.add(749);
            defaultErrorCodes.add(735);
        } else {
            defaultErrorCodes.add(700);
            defaultErrorCodes.add(702);
            defaultErrorCodes.add(704);
            defaultErrorCodes.add(736);
            defaultErrorCodes.add(737);
            defaultErrorCodes.add(748);
            defaultErrorCodes.add(749);
            defaultErrorCodes.add(735);
            defaultErrorCodes.add(708);
            defaultErrorCodes.add(714);
            defaultErrorCodes.add(707);
            defaultErrorCodes.add(705);
        }

    }

    /**
     * The Class, callback, encoder and UI fields are transient, so Java serialization leaves them
     * null in a deserialized copy. clone copies the references, so both objects share the same
     * instances.
     */
    private transient Class fragmentClass;
    private transient Class guideFragmentClass;
    private transient Class faceTrackClass;
    private transient FrontLiveCallback frontLiveCallback;
    private transient ResultCallBack resultCallBack;
    private transient FrontDetectCallback frontDetectCallback;
    private transient ResultPageCallback resultPageCallback;
    private transient FaceStageCallback faceStageCallback;
    private transient ErrorDialogRetryCallback errorDialogRetryCallback;
    /**
     * 返回最佳人脸
     */
    private boolean returnBestFace;
    /**
     * minFace defaults to 200 and maxFace to 320. spoofLevel defaults to 0. Their setters store
     * any value without a range check.
     */
    private float maxFace;
    private float minFace;
    private float spoofLevel;

    /**
     * The pool getRandomActionList draws from. It holds either this instance's copy of
     * defaultActions or the caller's list, which actionList(...) stores by reference. That list is
     * shuffled in place.
     */
    private List<Integer> actionList;


    /**
     * These four licence strings, and six other string fields, start as the same StringTable 29026
     * text. multiPackages is rebuilt by packageLicence(String[], String).
     */
    private String licence;
    private String packageLicence;

    private String multiPackageLicence;
    private String multiPackages;

    private String userName;
    /**
     * Holds 0, 1 or 2, as in the FLASH constants. The constructor, flashType(...) and clone keep a
     * non-zero value only when isShanDongVersion() or isFantifraudVersion() is true. In every
     * other build it is 0.
     */
    private int flashType;//执行光感的类型

    /**
     * Stays 1 unless actionGroupCount(...) runs on a BODLL or BOJiLin build while no platform
     * sequence is set.
     */
    private int actionGroupCount;

    /**
     * 一组动作中 动作的个数
     */
    private int actionCount;

    /**
     * When true, getRandomActionList makes sure code 8 (blinkCode) is in the drawn actions by
     * replacing the first entry. The default comes from isBOCVersion().
     */
    private boolean mustBlink;

    /**
     * 随机动作
     */
    private boolean randomAction;

    /**
     * 开启动作对比功能
     */
    private boolean openActionDetectConsistent;

    /**
     * 返回动作图片
     */
    private boolean returnActionPic;
    /**
     * Marked volatile, so a change made by one thread is seen by any thread that later calls
     * isPushFrame.
     */
    private volatile boolean pushFrame;//推帧方式

    /**
     * isFrontHack reports true only for the value 1. The default is 2.
     */
    private int hackMode;//防hack类型
    /**
     * 防hack最大参数长度
     */
    private int maxHackParamSize;


    /**
     * 准备阶段超时
     */
    private int prepareStageTimeout;
    /**
     * 动作阶段超时
     */
    private int actionStageTimeout;
    /**
     * 检测次数
     */
    private int detectTimesPerAction;

    /**
     * 播放声音
     */
    private boolean playSound;

    /**
     * 显示箭头
     */
    private boolean showArrow;

    /**
     * Stays 0 unless pageWidth(...) is called. The value is stored unchecked.
     */
    private int pageWidth;
    /**
     * 展示等待页面
     */
    private boolean showReadyPage;

    /**
     * 展示成功页面
     */
    private boolean showSuccessResultPage;

    /**
     * 展示失败页面
     */
    private boolean showFailResultPage;

    /**
     * 展示失败重试按钮
     */
    private boolean showFailRestartButton;

    /**
     * 检查运行环境
     */
    private boolean checkRuntimeEnvironment;

    /**
     * 检查busybox
     */
    private boolean checkBusyBox;

    /**
     * 防截屏录屏
     */
    private boolean secureOn;

    /**
     * 拦截不安全的运行环境
     */
    private boolean interceptUnsafeRuntimeEnvironment;

    /**
     * 摄像头类型
     */
    private int facing;


    /**
     * 横屏
     */
    private boolean landscape;

    private String saveLogoPath;
    private String hiddenWatermask;

    private int imageCompressionRatio;

    /**
     * Defaults to Locale.SIMPLIFIED_CHINESE. A null passed to the setter is stored as is.
     */
    private Locale locale;

    /**
     * 底部提示文字
     */
    private String bottomTipsString;


    /**
     * These ids are only stored and returned. The constructor sets the three ids to the shared
     * StringTable 29026 text. platformActionSequence starts as null, which means the platform mode
     * is off.
     */
    private String platformSessionId;
    private String platformSceneId;
    private String platformFlowId;
    private String platformActionSequence;
    private boolean showMaskImage;
    private int maskImageResourceId;

    /**
     * 错误码弹窗
     */
    private boolean errorDialog;
    /**
     * The constructor sets this to the shared defaultErrorCodes list. errorDialog(boolean, List)
     * replaces it with whatever list it is given, including null.
     */
    private List<Integer> interceptErrorCode;

    /**
     * 业务参数
     */
    private String bizParams;


    /**
     * 检查外接屏幕
     */
    private boolean checkScreen;

    /**
     * 美颜
     */
    private boolean beauty;

    /**
     * 美颜等级
     */
    private int beautyLevel;

    /**
     * 美颜类型
     */
    private int beautyType;


    /**
     * 检测多人脸
     */
    private boolean checkMultiFace;

    /**
     * 加密类型
     */
    private int encryptType;

    /**
     * 连续录制视频
     */
    private boolean recordVideo;

    /**
     * 录制音频
     */
    private boolean recordAudio;

    /**
     * 配置超时 人脸消失的毫秒时间
     */
    private int faceMissingMillisecond;

    /**
     * Defaults to a Base64ImageEnc. Because the field is transient, only clone carries it to
     * another object.
     */
    private transient IEnc faceParamsEnc;

    private transient CwBaseUiConfig uiConfig;


    /**
     * 是否显示切换摄像头
     */
    private boolean showSwitchCamera;

    private boolean LiveDetectAfterAnim;

    private String publicKey;

    private String publicKeyIndex;

    /**
     * Ends up true only when voiceprint(...) asks for it, isBOXALVersion() is true and the class
     * named by StringTable 29066 can be loaded.
     */
    private boolean voiceprint;

    private String voiceprintString;

    /**
     * 显示超时弹窗
     */
    private boolean showTimeoutDialog;

    /**
     * 重试次数( -1：默认 0：不重试 大于0：具体次数)
     */
    private int timeOutRetryCount;

    /**
     * 动作完成是否播放语音提示
     */
    private boolean actionDonePlayVoice;

    /**
     * 动作不一致打断动作检测
     */
    private boolean actionInconsistentInterrupt;

    public CwLiveConfig() {
        // Strings are immutable, so it is harmless to share this one string across the ten string
        // fields assigned from it.
        String str = StringTable.get(29026);
        this.licence = str;
        this.packageLicence = str;
        this.multiPackageLicence = str;
        this.multiPackages = str;
        // The flash block further down keeps this 2 only in the ShanDong and Fantifraud builds and
        // resets it to 0 in every other build.
        this.flashType = 2;
        this.actionGroupCount = 1;
        this.actionCount = 3;
        this.mustBlink = VersionUtil.isBOCVersion();
        // Each instance gets its own copy of the shared static default. See defaultActions.
        this.actionList = new ArrayList<>(defaultActions);
        this.randomAction = true;
        this.returnActionPic = false;
        this.prepareStageTimeout = 0;
        // Gives 0 on BODGL builds and an 8-second action stage everywhere else.
        this.actionStageTimeout = VersionUtil.isBODGLVersion() ? 0 : 8;
        this.detectTimesPerAction = 1;
        this.playSound = true;
        this.showArrow = false;
        this.pushFrame = true;
        this.hackMode = 2;
        // The nested choice gives 150 for BeiJingZhongDun, 350 for HuaXia and 500 for any other
        // build.
        this.maxHackParamSize = VersionUtil.isBeiJingZhongDunVersion() ? 150 : VersionUtil.isHuaXiaVersion() ? 350 : 500;
        this.showReadyPage = true;
        this.showSuccessResultPage = true;
        this.showFailResultPage = true;
        this.showFailRestartButton = true;
        this.checkRuntimeEnvironment = true;
        this.checkBusyBox = false;
        this.secureOn = false;
        this.interceptUnsafeRuntimeEnvironment = true;
        this.facing = 1;
        this.saveLogoPath = str;
        this.imageCompressionRatio = VersionUtil.isBeiJingZhongDunVersion() ? 75 : 90;
        this.locale = Locale.SIMPLIFIED_CHINESE;
        this.hiddenWatermask = StringTable.get(29027);
        // A null sequence turns the platform mode off. Because it is null at this point, the
        // isPlatformVersion() call below is false during construction. timeOutRetryCount therefore
        // becomes 0 only on BOJiLin builds and -1 everywhere else.
        this.platformActionSequence = null;
        this.platformSessionId = str;
        this.platformSceneId = str;
        this.platformFlowId = str;
        this.bizParams = str;
        this.userName = str;
        this.errorDialog = VersionUtil.isBODGLVersion() || VersionUtil.isBODLLVersion();
        // This assigns the shared static list, not a copy. See defaultErrorCodes.
        this.interceptErrorCode = defaultErrorCodes;
        this.checkScreen = VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion();
        this.beauty = false;
        this.beautyLevel = 2;
        this.beautyType = 6;
        this.checkMultiFace = false;
        this.encryptType = VersionUtil.isBeiJingZhongDunVersion() ? 6 : 0;
        this.recordVideo = true;
        this.recordAudio = false;
        this.faceMissingMillisecond = 100;
        this.faceParamsEnc = new Base64ImageEnc();
        this.uiConfig = CwBaseUiConfig.getDefaultUiConfig();
        this.showSwitchCamera = false;
        this.LiveDetectAfterAnim = false;
        // The timeout dialog is on by default except on BOJiLin and ChengDu builds.
        this.showTimeoutDialog = !VersionUtil.isBOJiLinVersion() && !VersionUtil.isChengDuVersion();
        this.timeOutRetryCount = isPlatformVersion() || VersionUtil.isBOJiLinVersion() ? 0 : -1;
        this.openActionDetectConsistent = true;
        this.actionDonePlayVoice = true;
        this.actionInconsistentInterrupt = false;
        this.showMaskImage = false;
        this.maskImageResourceId = -1;
        this.returnBestFace = false;
        this.minFace = 200;
        this.maxFace = 320;
        this.spoofLevel = 0;
        // The same build rule appears in flashType(...) and in clone, so all three paths agree on
        // when flash is allowed.
        if (VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion()) {
            this.flashType = flashType;
        } else {
            this.flashType = 0;
        }

        // Flash type 1 forces the action count to 0. getRandomActionList then returns only the
        // leading 1.
        if (flashType == 1) {
            actionCount = 0;
        }

        if (VersionUtil.isShanDongVersion()) {//如果是山东版本需要特有处理
            actionDonePlayVoice = false;
        }
    }


    /**
     * Stored without validation. getPageWidth returns it as is.
     */
    public CwLiveConfig pageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
        return this;
    }

    public CwLiveConfig checkBusyBox(boolean checkBusyBox) {
        this.checkBusyBox = checkBusyBox;
        return this;
    }

    public CwLiveConfig locale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /**
     * @param timeout 动作阶段超时
     * @return CwLiveConfig
     */
    public CwLiveConfig actionStageTimeout(int timeout) {
        // Example: actionStageTimeout(-3) stores 8 on a CEBGVL build and -3 on any other build. A
        // positive timeout is always stored unchanged.
        if (timeout <= 0 && VersionUtil.isCEBGVLVersion()) {
            timeout = 8;
        }
        actionStageTimeout = timeout;
        return this;
    }

    public CwLiveConfig secureOn(boolean secureOn) {
        this.secureOn = secureOn;
        return this;
    }


    public CwLiveConfig hiddenWatermask(String hiddenWatermask) {
        this.hiddenWatermask = hiddenWatermask;
        return this;
    }

    /**
     * 拦截不安全的手机运行环境
     *
     * @param checkRuntimeEnvironment 检测运行环境安全性
     * @param isSecureOn              未使用
     */
    public CwLiveConfig checkRuntimeEnvironment(boolean checkRuntimeEnvironment, boolean isSecureOn) {
        // Every call sets interceptUnsafeRuntimeEnvironment to true, whatever the arguments are.
        // The second parameter is not read.
        this.checkRuntimeEnvironment = checkRuntimeEnvironment;
        this.interceptUnsafeRuntimeEnvironment = true;
        return this;
    }

    public CwLiveConfig showSuccessResultPage(boolean showSuccessResultPage) {
        this.showSuccessResultPage = showSuccessResultPage;
        return this;
    }

    public CwLiveConfig showFailResultPage(boolean showFailResultPage) {
        this.showFailResultPage = showFailResultPage;
        // In the platform mode the fail page stays off whatever is passed in. isShowFailResultPage
        // applies the same rule again, so it makes no difference whether this is called before or
        // after platformActionSequence(...).
        if (isPlatformVersion()) {
            this.showFailResultPage = false;
        }
        return this;
    }

    public CwLiveConfig showFailRestartButton(boolean showFailRestartButton) {
        this.showFailRestartButton = showFailRestartButton;
        return this;
    }

    public CwLiveConfig showReadyPage(boolean showReadyPage) {
        this.showReadyPage = showReadyPage;
        return this;
    }


    /**
     * The requested type passes through only on the ShanDong and Fantifraud builds. Otherwise it
     * becomes FLASH_NONE. This setter leaves actionCount alone. Only the constructor and clone
     * zero actionCount for type 1.
     */
    public CwLiveConfig flashType(int flashType) {
        if (VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion()) {
        } else {
            flashType = CwLiveConfig.FLASH_NONE;
        }
        this.flashType = flashType;
        return this;
    }

    public CwLiveConfig actionGroupCount(int actionGroupCount) {
        // Example: actionGroupCount(3) gives 3 on a BODLL or BOJiLin build with no platform
        // sequence, and 1 on every other build. On the allowed builds, 0 or a negative value
        // becomes 1. Set platformActionSequence first if it should count here.
        if (isPlatformVersion() || ((!VersionUtil.isBODLLVersion()) && (!VersionUtil.isBOJiLinVersion()))) {
            this.actionGroupCount = 1;
        } else {
            this.actionGroupCount = Math.max(1, actionGroupCount);
        }
        return this;
    }

    public CwLiveConfig mustBlink(boolean mustBlink) {
        this.mustBlink = mustBlink;
        return this;
    }

    /**
     * Stored raw. getRandomActionList later lowers it to the pool size and writes that value back
     * here.
     */
    public CwLiveConfig actionCount(int actionCount) {
        this.actionCount = actionCount;
        return this;
    }

    public CwLiveConfig openActionDetectConsistent(boolean isOpen) {
        this.openActionDetectConsistent = isOpen;
        return this;
    }


    public CwLiveConfig actionDonePlayVoice(boolean isPlay) {
        this.actionDonePlayVoice = isPlay;
        return this;
    }

    /**
     * 动作不一致打断动作检测
     */
    public CwLiveConfig actionInconsistentInterrupt(boolean actionInconsistentInterrupt) {
        this.actionInconsistentInterrupt = actionInconsistentInterrupt;
        return this;
    }

    /**
     * A null or empty list is ignored, so actionList stays non-null. A non-empty list is kept by
     * reference and shuffled in place when actions are drawn at random. The caller's list must
     * therefore be mutable, or Collections.shuffle throws UnsupportedOperationException.
     */
    public CwLiveConfig actionList(List<Integer> actionList) {
        if (actionList != null && !actionList.isEmpty()) {
            this.actionList = actionList;
        }
        return this;
    }

    public CwLiveConfig randomAction(boolean randomAction) {
        this.randomAction = randomAction;
        return this;
    }

    public CwLiveConfig returnActionPic(boolean returnActionPic) {
        this.returnActionPic = returnActionPic;
        return this;
    }

    /**
     * A negative timeout is stored as 0.
     */
    public CwLiveConfig prepareStageTimeout(int prepareStageTimeout) {
        this.prepareStageTimeout = Math.max(prepareStageTimeout, 0);
        return this;
    }

    /**
     * Stored raw. getDetectTimesPerAction treats any value below 1 as 1.
     */
    public CwLiveConfig detectTimesPerAction(int detectTimesPerAction) {
        this.detectTimesPerAction = detectTimesPerAction;
        return this;
    }

    public CwLiveConfig playSound(boolean playSound) {
        this.playSound = playSound;
        return this;
    }

    public CwLiveConfig showArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public CwLiveConfig facing(int facing) {
        this.facing = facing;
        return this;
    }

    /**
     * 横屏（仅平板生效）
     */
    public CwLiveConfig landscape(boolean landscape, Context context) {
        // Landscape becomes true only when it is requested and Builder.isPad(context) reports a
        // tablet. Otherwise it is false.
        this.landscape = landscape && Builder.isPad(context);
        return this;
    }

    public CwLiveConfig showMaskImage(boolean disPlayResultPage) {
        this.showMaskImage = disPlayResultPage;
        return this;
    }

    public CwLiveConfig maskImageResourceId(int maskImageResourceId) {
        this.maskImageResourceId = maskImageResourceId;
        return this;
    }

    /**
     * Replaces the Base64ImageEnc set by the constructor. A null value is stored as is.
     */
    @Deprecated
    public CwLiveConfig faceParamsEnc(IEnc faceParamsEnc) {
        this.faceParamsEnc = faceParamsEnc;
        return this;
    }

    public CwLiveConfig minFace(float minFace) {
        this.minFace = minFace;
        return this;
    }

    public CwLiveConfig maxFace(float maxFace) {
        this.maxFace = maxFace;
        return this;
    }

    public CwLiveConfig spoofLevel(float spoofLevel) {
        this.spoofLevel = spoofLevel;
        return this;
    }

    /**
     * 返回最佳人脸
     *
     * @param returnBestFace true 返回最佳人脸 默认 false
     */
    public CwLiveConfig returnBestFace(boolean returnBestFace) {
        this.returnBestFace = returnBestFace;
        return this;
    }

    public CwLiveConfig pushFrame(boolean pushFrame) {
        this.pushFrame = pushFrame;
        return this;
    }

    public CwLiveConfig hackMode(int hackMode) {
        this.hackMode = hackMode;
        return this;
    }

    public CwLiveConfig maxHackParamSize(int maxHackParamSize) {
        this.maxHackParamSize = maxHackParamSize;
        return this;
    }

    /**
     * Replaces the shared default string from StringTable 29026.
     */
    public CwLiveConfig saveLogoPath(String logoDir) {
        this.saveLogoPath = logoDir;
        return this;
    }

    /**
     * Defaults to 75 on BeiJingZhongDun builds and 90 otherwise. The value is stored without a
     * range check.
     */
    public CwLiveConfig imageCompressionRatio(int imageCompressionRatio) {
        this.imageCompressionRatio = imageCompressionRatio;
        return this;
    }


    @Override
    public CwLiveConfig clone() {
        // Built through the constructor, not Object.clone, so build-dependent defaults run first.
        // Fields not copied below, including landscape, keep those defaults.
        CwLiveConfig cwLiveConfig = new CwLiveConfig();
        cwLiveConfig.licence = this.licence;
        cwLiveConfig.packageLicence = this.packageLicence;
        cwLiveConfig.multiPackageLicence = this.multiPackageLicence;
        cwLiveConfig.multiPackages = this.multiPackages;
        cwLiveConfig.checkRuntimeEnvironment = this.checkRuntimeEnvironment;
        cwLiveConfig.interceptUnsafeRuntimeEnvironment = this.interceptUnsafeRuntimeEnvironment;
        cwLiveConfig.checkBusyBox = this.checkBusyBox;
        cwLiveConfig.showTimeoutDialog = this.showTimeoutDialog;
        cwLiveConfig.secureOn = this.secureOn;
        // Applies the same flash rule as the constructor, so the copy's flash type can differ from
        // the source's.
        if (VersionUtil.isShanDongVersion() || VersionUtil.isFantifraudVersion()) {
            cwLiveConfig.flashType = this.flashType;
        } else {
            cwLiveConfig.flashType = 0;
        }

        cwLiveConfig.actionGroupCount = this.actionGroupCount;

        cwLiveConfig.actionCount = this.actionCount;
        // This reads the source's flashType, not the copy's. Example: a source with flashType 1
        // gives a copy with actionCount 0, and on most builds also flashType 0.
        if (this.flashType == 1) {
            cwLiveConfig.actionCount = 0;
        }
        cwLiveConfig.mustBlink = this.mustBlink;

        // A private copy, so shuffling the clone's pool never reorders the source's list.
        // actionList is non-null here because the constructor sets it and the setter ignores null.
        cwLiveConfig.actionList = new ArrayList<>(actionList);
        cwLiveConfig.randomAction = this.randomAction;
        cwLiveConfig.returnActionPic = this.returnActionPic;
        cwLiveConfig.prepareStageTimeout = this.prepareStageTimeout;
        cwLiveConfig.actionStageTimeout = this.actionStageTimeout;
        cwLiveConfig.detectTimesPerAction = this.detectTimesPerAction;
        cwLiveConfig.playSound = this.playSound;
        cwLiveConfig.showArrow = this.showArrow;
        cwLiveConfig.pushFrame = this.pushFrame;
        cwLiveConfig.hackMode = this.hackMode;
        // Example: a source value of 150 gives 300 in the copy, while 500 stays 500.
        cwLiveConfig.maxHackParamSize = Math.max(this.maxHackParamSize, 300);
        cwLiveConfig.showReadyPage = this.showReadyPage;
        cwLiveConfig.showSuccessResultPage = this.showSuccessResultPage;
        cwLiveConfig.showFailResultPage = this.showFailResultPage;
        cwLiveConfig.showFailRestartButton = this.showFailRestartButton;
        cwLiveConfig.facing = this.facing;
        cwLiveConfig.maxFace = this.maxFace;
        cwLiveConfig.minFace = this.minFace;
        cwLiveConfig.spoofLevel = this.spoofLevel;
        cwLiveConfig.saveLogoPath = this.saveLogoPath;
        cwLiveConfig.imageCompressionRatio = this.imageCompressionRatio;
        cwLiveConfig.pageWidth = this.pageWidth;
        cwLiveConfig.locale = this.locale;
        cwLiveConfig.hiddenWatermask = this.hiddenWatermask;
        cwLiveConfig.bottomTipsString = this.bottomTipsString;
        cwLiveConfig.platformActionSequence = this.platformActionSequence;
        cwLiveConfig.platformSceneId = this.platformSceneId;
        cwLiveConfig.platformSessionId = this.platformSessionId;
        cwLiveConfig.platformFlowId = this.platformFlowId;
        cwLiveConfig.errorDialog = this.errorDialog;
        // A private copy, so the clone no longer shares defaultErrorCodes. interceptErrorCode must
        // be non-null here, because new ArrayList throws NullPointerException on null.
        cwLiveConfig.interceptErrorCode = new ArrayList<>(interceptErrorCode);
        cwLiveConfig.checkScreen = this.checkScreen;
        cwLiveConfig.beauty = this.beauty;
        cwLiveConfig.beautyType = this.beautyType;
        cwLiveConfig.beautyLevel = this.beautyLevel;
        cwLiveConfig.checkMultiFace = this.checkMultiFace;
        cwLiveConfig.encryptType = this.encryptType;
        cwLiveConfig.recordVideo = this.recordVideo;
        cwLiveConfig.recordAudio = this.recordAudio;
        cwLiveConfig.faceMissingMillisecond = this.faceMissingMillisecond;

        // These transient references are shared, not copied. The clone calls the same callbacks
        // and uses the same encoder and UI config as the source.
        cwLiveConfig.fragmentClass = fragmentClass;
        cwLiveConfig.guideFragmentClass = guideFragmentClass;
        cwLiveConfig.faceTrackClass = faceTrackClass;
        cwLiveConfig.faceParamsEnc = faceParamsEnc;
        cwLiveConfig.frontLiveCallback = frontLiveCallback;

        cwLiveConfig.resultCallBack = resultCallBack;


        cwLiveConfig.frontDetectCallback = frontDetectCallback;
        cwLiveConfig.resultPageCallback = resultPageCallback;
        cwLiveConfig.faceStageCallback = faceStageCallback;
        cwLiveConfig.errorDialogRetryCallback = errorDialogRetryCallback;

        cwLiveConfig.uiConfig = uiConfig;

        cwLiveConfig.publicKey = publicKey;

        cwLiveConfig.publicKeyIndex = publicKeyIndex;

        cwLiveConfig.voiceprint = voiceprint;

        cwLiveConfig.voiceprintString = voiceprintString;
        cwLiveConfig.showSwitchCamera = showSwitchCamera;
        cwLiveConfig.LiveDetectAfterAnim = LiveDetectAfterAnim;

        cwLiveConfig.timeOutRetryCount = timeOutRetryCount;

        cwLiveConfig.openActionDetectConsistent = openActionDetectConsistent;
        cwLiveConfig.actionDonePlayVoice = actionDonePlayVoice;
        cwLiveConfig.actionInconsistentInterrupt = actionInconsistentInterrupt;

        cwLiveConfig.returnBestFace = returnBestFace;
        cwLiveConfig.userName = userName;
        cwLiveConfig.bizParams = bizParams;
        cwLiveConfig.showMaskImage = showMaskImage;
        cwLiveConfig.maskImageResourceId = maskImageResourceId;

        return cwLiveConfig;
    }

    public CwLiveConfig voiceprint(boolean voiceprint) {
        // Uses StringTable 29065 as the default voiceprint text.
        return voiceprint(voiceprint, StringTable.get(29065));
    }


    /**
     * 自定义声纹内容
     *
     * @param voiceprint       是否开启声纹
     * @param voiceprintString 声纹内容
     */
    public CwLiveConfig voiceprint(boolean voiceprint, String voiceprintString) {
        this.voiceprintString = voiceprintString;
        try {
            // The flag is computed before the class lookup. If Class.forName throws, the catch
            // turns the flag off. voiceprintString has already been stored either way.
            this.voiceprint = voiceprint && VersionUtil.isBOXALVersion();
            //依赖类不存在时关闭声纹
            Class.forName(StringTable.get(29066));
        } catch (ClassNotFoundException e) {
            this.voiceprint = false;
        }
        return this;
    }


    /**
     * 是否为平台版本（已设置平台动作序列）
     */
    public boolean isPlatformVersion() {
        // True for any non-null sequence, even an empty one. Example: an empty sequence parses to
        // no actions, so getActionCount returns 0.
        return !isActionSequenceNull();
    }

    public CwLiveConfig packageLicence(String licence) {
        this.packageLicence = licence;
        return this;
    }

    //多包
    public CwLiveConfig packageLicence(String[] licences, String licence) {
        // Example with two licences A and B: the buffer becomes the 29037 text, then A, separator,
        // B, separator. The last character is then cut off. A null or empty array leaves
        // multiPackages as the plain 29037 text. A null element is appended as the text "null".
        this.multiPackageLicence = licence;
        String str = StringTable.get(29037);
        if (licences == null || licences.length <= 0) {
            multiPackages = str;
            return this;
        }
        StringBuffer result = new StringBuffer(str);
        for (int i = 0; i < licences.length; i++) {
            result.append(licences[i]);
            result.append(StringTable.get(29038));
        }
        //去掉最后一个字符
        if (!TextUtils.isEmpty(result.toString())) {
            multiPackages = result.toString().substring(0, result.length() - 1);
        }
        return this;
    }


    public CwLiveConfig licence(String licence) {
        this.licence = licence;
        return this;
    }

    public CwLiveConfig bottomTipsString(String bottomTipsString) {
        this.bottomTipsString = bottomTipsString;
        return this;
    }

    /**
     * 设置平台动作序列
     */
    public CwLiveConfig platformActionSequence(String platformActionSequence) {
        // Any non-null value, even an empty one, turns on the platform mode for the getters.
        // Setting null turns it off again. Call this before timeOutRetryCount(...) and
        // actionGroupCount(...) so their checks see the sequence.
        this.platformActionSequence = platformActionSequence;
        return this;
    }

    /**
     * 设置平台动作实时检测场景id
     */
    public CwLiveConfig platformSceneId(String platformSceneId) {
        this.platformSceneId = platformSceneId;
        return this;
    }

    /**
     * 设置平台动作实时检测会话id
     */
    public CwLiveConfig platformSessionId(String platformSessionId) {
        this.platformSessionId = platformSessionId;
        return this;
    }

    /**
     * 设置平台动作实时检测流程id
     */
    public CwLiveConfig platformFlowId(String platformFlowId) {
        this.platformFlowId = platformFlowId;
        return this;
    }

    /**
     * 错误码弹窗
     *
     * @param errorDialog 弹窗开关
     */
    public CwLiveConfig errorDialog(boolean errorDialog) {
        // Always resets the intercepted codes to the shared defaultErrorCodes list, replacing any
        // custom list.
        return errorDialog(errorDialog, defaultErrorCodes);
    }

    /**
     * 错误码弹窗
     *
     * @param errorDialog      弹窗开关
     * @param interceptErrcode 拦截错误码
     */
    public CwLiveConfig errorDialog(boolean errorDialog, List<Integer> interceptErrcode) {
        // The list is stored by reference and not checked. A null list is accepted here, but clone
        // would then throw.
        this.errorDialog = errorDialog;
        this.interceptErrorCode = interceptErrcode;
        return this;
    }

    /**
     * 用于拓展带入业务参数
     */
    public CwLiveConfig setBizParams(String bizParams) {
        this.bizParams = bizParams;
        return this;
    }

    /**
     * 检查外接屏幕
     */
    public CwLiveConfig checkScreen(boolean checkScreen) {
        this.checkScreen = checkScreen;
        return this;
    }

    public CwLiveConfig beauty(boolean beauty) {
        this.beauty = beauty;
        return this;
    }

    public CwLiveConfig beautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
        return this;
    }

    public CwLiveConfig beautyType(int beautyType) {
        this.beautyType = beautyType;
        return this;
    }

    public CwLiveConfig checkMultiFace(boolean checkMultiFace) {
        this.checkMultiFace = checkMultiFace;
        return this;
    }

    public CwLiveConfig encryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public CwLiveConfig recordVideo(boolean recordVideo) {
        this.recordVideo = recordVideo;
        return this;
    }

    public CwLiveConfig faceMissingMillisecond(int faceMissingMillisecond) {
        this.faceMissingMillisecond = faceMissingMillisecond;
        return this;
    }

    /**
     * Stored only. startActivty and startFragment take their own class argument, not this field.
     */
    public CwLiveConfig ui(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
        return this;
    }

    public CwLiveConfig guideUi(Class fragmentClass) {
        this.guideFragmentClass = fragmentClass;
        return this;
    }

    public CwLiveConfig faceTrackClass(Class faceTrackClass) {
        this.faceTrackClass = faceTrackClass;
        return this;
    }

    public CwLiveConfig errorDialogRetryCallback(ErrorDialogRetryCallback errorDialogRetryCallback) {
        this.errorDialogRetryCallback = errorDialogRetryCallback;
        return this;
    }

    public CwLiveConfig frontLiveCallback(FrontLiveCallback frontLiveCallback) {
        this.frontLiveCallback = frontLiveCallback;
        return this;
    }


    public CwLiveConfig frontDetectCallback(FrontDetectCallback frontDetectCallback) {
        this.frontDetectCallback = frontDetectCallback;
        return this;
    }

    public CwLiveConfig resultCallBack(ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        return this;
    }

    public CwLiveConfig resultPageCallback(ResultPageCallback resultPageCallback) {
        this.resultPageCallback = resultPageCallback;
        return this;
    }

    public CwLiveConfig faceStageCallback(FaceStageCallback faceStageCallback) {
        this.faceStageCallback = faceStageCallback;
        return this;
    }


    public CwLiveConfig liveUiConfig(CwBaseUiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public CwLiveConfig publicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public CwLiveConfig userName(String userName) {
        this.userName = userName;
        return this;
    }

    public CwLiveConfig publicKeyIndex(String publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
        return this;
    }

    public CwLiveConfig showSwitchCamera(boolean showSwitchCamera) {
        this.showSwitchCamera = showSwitchCamera;
        return this;
    }

    public CwLiveConfig setLiveDetectAfterAnim(boolean LiveDetectAfterAnim) {
        this.LiveDetectAfterAnim = LiveDetectAfterAnim;
        return this;
    }

    /**
     * 设置超时是否显示超时弹窗
     */
    public CwLiveConfig showTimeoutDialog(boolean showTimeoutDialog) {
        this.showTimeoutDialog = showTimeoutDialog;
        return this;
    }

    public CwLiveConfig timeOutRetryCount(int timeOutRetryCount) {
        // Example: 3 stays 3, -5 becomes -1, and in the platform mode any value becomes 0. The
        // default -1 is the only negative value kept.
        if (isPlatformVersion()) {
            timeOutRetryCount = 0;
        } else if (timeOutRetryCount < 0) {
            timeOutRetryCount = -1;
        }
        this.timeOutRetryCount = timeOutRetryCount;
        return this;
    }

    public static void setFaceResult(Context context, int faceResult) {
        Builder.setFaceResult(context, faceResult);
    }

    /**
     * 启动活体页面
     */
    public void startActivty(Context context, Class<?> fragmentClass) {
        // Hands this config and the given class to Builder. The fragmentClass field is not used
        // for this call.
        Builder.startLiveActivty(context, this, fragmentClass);
    }

    /**
     * 在指定容器中启动活体页面
     *
     * @param containerId   容器id
     * @param context
     * @param fragmentClass
     */
    public void startFragment(FragmentActivity context, int containerId, Class<? extends CwBaseLiveFragment> fragmentClass) {
        // The parameter order differs from Builder's: containerId goes first there.
        Builder.startFragment(containerId, context, fragmentClass, this);
    }

    /**
     * @param fragmentClass 底层实现页面
     * @param extrasBundle  外部自定义传入信息
     */
    public void startActivty(Context context, Class fragmentClass, Class guideClass, Bundle extrasBundle) {
        // Passes the page class, the guide class and the caller's extras Bundle through to Builder
        // unchanged.
        Builder.startLiveActivity(context, this, fragmentClass, guideClass, extrasBundle);
    }


    public String getBizParams() {
        return bizParams;
    }

    public boolean isCheckScreen() {
        return checkScreen;
    }

    public int getBeautyLevel() {
        return beautyLevel;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public int getBeautyType() {
        return beautyType;
    }


    public boolean isCheckMultiFace() {
        return checkMultiFace;
    }

    public boolean isBeauty() {
        return beauty;
    }

    public int getFaceMissingMillisecond() {
        return faceMissingMillisecond;
    }


    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Class getGuideFragmentClass() {
        return guideFragmentClass;
    }

    public Class getFaceTrackClass() {
        return faceTrackClass;
    }

    public ErrorDialogRetryCallback getErrorDialogRetryCallback() {
        return errorDialogRetryCallback;
    }

    public FrontLiveCallback getFrontLiveCallback() {
        return frontLiveCallback;
    }

    public ResultCallBack getResultCallBack() {
        return resultCallBack;
    }

    public FrontDetectCallback getFrontDetectCallback() {
        return frontDetectCallback;
    }

    public ResultPageCallback getResultPageCallback() {
        return resultPageCallback;
    }

    public FaceStageCallback getFaceStageCallback() {
        return faceStageCallback;
    }


    public CwBaseUiConfig getCwBaseUiConfig() {
        return uiConfig;
    }

    public boolean isMustBlink() {
        return mustBlink;
    }


    /**
     * In the platform mode this returns a freshly parsed list on every call, so edits to it are
     * lost. Otherwise it returns the stored pool itself.
     */
    public List<Integer> getActionList() {
        if (!isActionSequenceNull()) {
            return parsePlatformActions();
        }
        return actionList;
    }

    public int getActionGroupCount() {
        return actionGroupCount;
    }

    public int getActionCount() {
        if (!isActionSequenceNull()) {
            // Counts only the recognized items. Example: a sequence with three items, one of them
            // unrecognized, gives 2.
            return parsePlatformActions().size();
        }
        return actionCount;
    }

    public int getFlashType() {
        // In the platform mode this returns 2 only if the raw sequence contains the StringTable
        // 29036 text and the build is ShanDong or Fantifraud. Otherwise it returns FLASH_NONE,
        // whatever is stored.
        if (!isActionSequenceNull()) {
            if (containsPlatformAction() && (VersionUtil.isShanDongVersion()
                    || VersionUtil.isFantifraudVersion())) {
                return 2;
            }
            return FLASH_NONE;
        }
        return flashType;
    }

    public boolean isRandomAction() {
        return randomAction;
    }

    public boolean isReturnActionPic() {
        return returnActionPic;
    }

    public int getPrepareStageTimeout() {
        return prepareStageTimeout;
    }

    public int getActionStageTimeout() {
        return actionStageTimeout;
    }

    public int getDetectTimesPerAction() {
        // Example: a stored 0 or -2 is reported as 1.
        return Math.max(this.detectTimesPerAction, 1);
    }

    public boolean isPlaySound() {
        return playSound;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public boolean isPushFrame() {
        return pushFrame;
    }

    public int getHackMode() {
        return hackMode;
    }

    public boolean isFrontHack() {
        // Compares the value from getHackMode(), so it follows any override of that getter.
        return getHackMode() == 1;
    }

    public int getMaxHackParamSize() {
        return maxHackParamSize;
    }

    public boolean isShowReadyPage() {
        return showReadyPage;
    }

    public boolean isShowSuccessResultPage() {
        return showSuccessResultPage;
    }

    public boolean isShowFailResultPage() {
        // This getter also clears the stored flag in the platform mode, so the flag stays false
        // even after the sequence is later set back to null.
        if (isPlatformVersion()) {
            this.showFailResultPage = false;
        }
        return showFailResultPage;
    }

    public boolean isShowFailRestartButton() {
        return showFailRestartButton;
    }

    public String getLicence() {
        return licence;
    }

    public String getPackageLicence() {
        return packageLicence;
    }

    public String getMultiPackageLicence() {
        return multiPackageLicence;
    }

    public String getMultiPackages() {
        return multiPackages;
    }

    public boolean isCheckRuntimeEnvironment() {
        return checkRuntimeEnvironment;
    }

    public boolean isCheckBusyBox() {
        return checkBusyBox;
    }

    public boolean isSecureOn() {
        return secureOn;
    }

    public boolean isInterceptUnsafeRuntimeEnvironment() {
        return interceptUnsafeRuntimeEnvironment;
    }

    public int getFacing() {
        return facing;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getSaveLogoPath() {
        return saveLogoPath;
    }

    public String getHiddenWatermask() {
        return hiddenWatermask;
    }

    public int getImageCompressionRatio() {
        return imageCompressionRatio;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getBottomTipsString() {
        return bottomTipsString;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public String getPlatformSessionId() {
        return platformSessionId;
    }

    public String getPlatformSceneId() {
        return platformSceneId;
    }

    public String getPlatformFlowId() {
        return platformFlowId;
    }

    public String getPlatformActionSequence() {
        return platformActionSequence;
    }

    /**
     * 将平台动作序列解析为动作指令列表，无法识别的项被忽略
     */
    private ArrayList<Integer> parsePlatformActions() {
        // Always a new list. Both an empty sequence and a null one (TextUtils.isEmpty covers null)
        // give an empty list.
        ArrayList<Integer> actionCommands = new ArrayList<>();
        if (TextUtils.isEmpty(platformActionSequence)) {
            return actionCommands;
        }
        // String.split reads its argument as a regular expression, so the 29028 text is matched as
        // a pattern, not as plain text.
        String[] items = platformActionSequence.split(StringTable.get(29028));
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            // Items must match a table text exactly, with case and surrounding spaces counting.
            // Code 1024 can come only from this mapping, never from the default pool.
            if (item.equals(StringTable.get(29035))) {
                actionCommands.add(8);
            } else if (item.equals(StringTable.get(29034))) {
                actionCommands.add(2);
            } else if (item.equals(StringTable.get(29033))) {
                actionCommands.add(16);
            } else if (item.equals(StringTable.get(29032))) {
                actionCommands.add(1024);
            } else if (item.equals(StringTable.get(29031))) {
                actionCommands.add(4);
            } else if (item.equals(StringTable.get(29030))) {
                actionCommands.add(256);
            } else if (item.equals(StringTable.get(29029))) {
                actionCommands.add(32);
            }
        }

        return actionCommands;
    }

    private boolean containsPlatformAction() {
        // Checks the raw sequence text for the 29036 text as a substring, not the parsed items.
        return !TextUtils.isEmpty(platformActionSequence) && platformActionSequence.contains(StringTable.get(29036));
    }

    public boolean isActionSequenceNull() {
        // True only when the sequence is null. An empty string is not null here, unlike in
        // TextUtils.isEmpty.
        return TextUtils.equals(this.platformActionSequence, null);
    }

    public boolean isErrorDialog() {
        return errorDialog;
    }

    public List<Integer> getInterceptErrorCode() {
        // Returns the stored list itself, which may be the shared defaultErrorCodes. Changes to it
        // reach every config that holds that list.
        return interceptErrorCode;
    }

    public float getMaxFace() {
        return maxFace;
    }

    public float getMinFace() {
        return minFace;
    }

    public boolean isReturnBestFace() {
        return returnBestFace;
    }

    public float getSpoofLevel() {
        return spoofLevel;
    }


    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    public IEnc getFaceParamsEnc() {
        return faceParamsEnc;
    }

    public boolean isShowSwitchCamera() {
        return showSwitchCamera;
    }

    public boolean isLiveDetectAfterAnim() {
        return LiveDetectAfterAnim;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getUserName() {
        return userName;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public boolean isVoiceprint() {
        return voiceprint;
    }

    public String getVoiceprintString() {
        return voiceprintString;
    }

    public boolean isShowTimeoutDialog() {
        return showTimeoutDialog;
    }

    public boolean isOpenActionDetectConsistent() {
        return openActionDetectConsistent;
    }

    public boolean isActionDonePlayVoice() {
        return actionDonePlayVoice;
    }

    public int getTimeOutRetryCount() {
        return timeOutRetryCount;
    }

    public boolean isActionInconsistentInterrupt() {
        return actionInconsistentInterrupt;
    }

    public List<Integer> getRandomActionList() {
        // Always returns a new list whose first entry is 1, followed by the chosen action codes.
        // For stored actions this may lower the stored actionCount and reorder the stored pool.
        ArrayList<Integer> list = null;
        int blinkCode = 8;
        if (!isActionSequenceNull()) {
            // Platform branch: parsePlatformActions already returns a new list, and it is copied
            // once more before 1 is put in front.
            list = parsePlatformActions();
            list = new ArrayList<>(list);
            list.add(0, 1);
            return list;
        }
        // The immutable empty list is never shuffled, because the next check returns early for an
        // empty pool.
        if (actionList == null)
            actionList = Collections.emptyList();

        // Example: actionCount 0 with any pool gives [1].
        if (actionCount == 0 || actionList.isEmpty()) {
            list = new ArrayList<>(8);
            list.add(0, 1);
            return list;
        }

        // The clamped count is written back to the field. Example: a pool of 6 with actionCount 10
        // sets the field to 6, and getActionCount then also returns 6.
        actionCount = Math.min(this.actionList.size(), this.actionCount);
        // Example: with the default pool in order and count 3, the result is [1,16,8,2]. With
        // count 1 and mustBlink true, 16 is replaced, giving [1,8].
        if (!isRandomAction()) {
            list = new ArrayList<>(8);
            list.addAll(actionList.subList(0, actionCount));
            if (isMustBlink() && !list.contains(blinkCode)) {
                list.remove(0);
                list.add(0, blinkCode);
            }
            list.add(0, 1);
            return list;
        }

        // Shuffles the stored pool in place; that is this instance's default copy or the caller's list. The
        // chosen entries are copied out before the pool is shuffled again.
        Collections.shuffle(actionList);
        list = new ArrayList<>(actionList.subList(0, actionCount));
        Collections.shuffle(actionList);

        int thankCode = 16;
        // 若可选动作含 8 或 16 而已选动作均不含，则把首个动作换成其中之一
        if (this.actionCount > 1 && (actionList.contains(blinkCode) || actionList.contains(thankCode))) {
            if (!list.contains(thankCode) && !list.contains(blinkCode)) {
                // The first drawn entry is the one replaced. Example from the default pool: drawn
                // [2,4,32] becomes [8,4,32] or [16,4,32], each with equal chance.
                list.remove(0);
                if (actionList.contains(blinkCode) && actionList.contains(thankCode)) {
                    list.add(0, (new Random().nextBoolean() ? blinkCode : thankCode));
                } else if (actionList.contains(blinkCode)) {
                    list.add(0, blinkCode);
                } else if (actionList.contains(thankCode)) {
                    list.add(0, thankCode);
                }
            }
        }

        // Only the stored pool's order changes here. The chosen list is already a separate copy.
        Collections.shuffle(actionList);

        // This may replace a 16 inserted by the step above. Example: [16,2,4] becomes [8,2,4],
        // which is then shuffled so that 8 does not always come first.
        if (isMustBlink() && !list.contains(blinkCode)) {
            list.remove(0);
            list.add(0, blinkCode);
            Collections.shuffle(list);
        }

        // 1 is put in front only after every shuffle, so it always stays at index 0.
        list.add(0, 1);
        return list;
    }


    public boolean isShowMaskImage() {
        return showMaskImage;
    }

    public int getMaskImageResourceId() {
        return maskImageResourceId;
    }

    @Override
    public String toString() {
        // Lists only a subset of the fields, each after a label text from StringTable. Fields such
        // as the platform ids and the callbacks are left out.
        return StringTable.get(29039) + licence + "'" +
                StringTable.get(29040) + actionCount +
                StringTable.get(29041) + actionList +
                StringTable.get(29042) + randomAction +
                StringTable.get(29043) + returnActionPic +
                StringTable.get(29044) + prepareStageTimeout +
                StringTable.get(29045) + actionStageTimeout +
                StringTable.get(29046) + detectTimesPerAction +
                StringTable.get(29047) + playSound +
                StringTable.get(29048) + showArrow +
                StringTable.get(29049) + pushFrame +
                StringTable.get(29050) + hackMode +
                StringTable.get(29051) + showReadyPage +
                StringTable.get(29052) + showSuccessResultPage +
                StringTable.get(29053) + showFailResultPage +
                StringTable.get(29054) + facing +
                StringTable.get(29055) + saveLogoPath + "'" +
                StringTable.get(29056) + imageCompressionRatio +
                StringTable.get(29057) + showSwitchCamera +
                StringTable.get(29058) + LiveDetectAfterAnim +
                StringTable.get(29059) + showTimeoutDialog +
                StringTable.get(29060) + timeOutRetryCount +
                StringTable.get(29061) + openActionDetectConsistent +
                StringTable.get(29062) + actionDonePlayVoice +
                StringTable.get(29063) + actionInconsistentInterrupt +
                StringTable.get(29064) + returnBestFace +
                "}";
    }
}
