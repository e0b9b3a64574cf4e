/*
 * Holds the tuning values for a face-capture session, split into five groups: common session
 * settings, action detection, reflection, face quality and face detection. Each group is a public
 * inner-class object built with its defaults when a YtSdkConfig is created. updateSDKConfig reads
 * a caller's JSON object and writes recognised keys into those same objects, and callers then read
 * the groups through the public fields or the getters. Every key name comes from StringTable,
 * which the static initializer prepares before any instance exists. Some keys feed more than one
 * group, and some fields fall back to fixed defaults whenever their key is missing, so an update's
 * result depends on both its input and what earlier updates left.
 */
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.os.Environment;

import com.tencent.youtu.sdkkitframework.liveness.framework.YtFSM;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//SDK参数配置类
public class YtSdkConfig {
    // filled in by StringTable.init in the static initializer
    public static final String TAG = null;
    /**
     * Each group is created once per instance. Because the groups are inner classes, each is bound
     * to this YtSdkConfig. updateSDKConfig writes into these objects and never replaces them, so a
     * reference taken earlier sees every later update.
     */
    public CommonConfig commonConfig = new CommonConfig();
    public ActionDetectConfig actionDetectConfig = new ActionDetectConfig();
    public ReflectConfig reflectConfig = new ReflectConfig();
    public FaceQualityConfig faceQualityConfig = new FaceQualityConfig();
    public FaceDetectConfig faceDetectConfig = new FaceDetectConfig();

    static {
        // Runs once at class load, before any instance or group exists, so every StringTable.get
        // call in the field initializers and in updateSDKConfig reads a prepared table.
        StringTable.init(YtSdkConfig.class, 3988);
    }

    /**
     * Session-wide settings: endpoints, identifiers, request options, encryption switches,
     * timeouts, camera frame size and score thresholds. updateSDKConfig fills most of them from
     * the JSON input.
     */
    public class CommonConfig {
        public String configUrl;
        public String appId;
        public JSONArray actionSeqData;
        public boolean needLocalConfig = false;
        /**
         * Several string fields start from the same string-table entry, 119425, and keep it until
         * an update supplies their key. extraConfig is the exception: every update replaces it.
         */
        public String extraConfig = StringTable.get(119425);
        public String controlConfig = StringTable.get(119425);
        /**
         * updateSDKConfig sets both this field and reflectConfig.reflectParamChangePointNum from
         * KEY_CHANGE_POINT_NUM, so after an update carrying that key the two hold the same number.
         */
        public int changePointNum = 2;
        public JSONObject selectData;
        public boolean isLoadResourceOnline;
        public String resourceDownloadPath = StringTable.get(119425);
        public boolean needBuglyShared;
        public String resultUrl = StringTable.get(119425);
        public int simiThreshold = 70;
        public JSONObject jsonOptionObject;
        public boolean needEncrypt;
        /**
         * Never cleared by updateSDKConfig. Each update only adds or overwrites entries, so keys
         * supplied by earlier calls stay in the map.
         */
        public HashMap<String, String> requestOptions = new HashMap<>();
        public String sessionId = StringTable.get(119425);
        public int screenOrientation;
        public int enhanceEncryptMethod;
        public int netRequestTimeoutMS;
        public String localColorData;
        public boolean needActionLocalConfig;
        public int threadPriority = -20;
        public long defaultUpdateTimeoutMS = 8000L;
        public String configApiWsUrl;
        public String resultApiWsUrl;
        /**
         * No JSON key in updateSDKConfig sets these four values; they change only by direct
         * assignment to the fields.
         */
        public int readTimeout = 120;
        public int writeTimeout = 120;
        public int connectTimeout = 120;
        public int pingInterval = 120;
        public int maxWaitTimeWS = 3000;
        /**
         * A long, but updateSDKConfig fills it with getInt, so any value arriving through the JSON
         * input fits in an int.
         */
        public long changeColorTime = 700;
        /**
         * The initial frame is 480 wide and 640 high, a portrait shape. Each side has its own key,
         * so an update can change one side without the other.
         */
        public int cameraFrameWidth = 480;
        public int cameraFrameHeight = 640;
        public int rearCameraTAG;
        /**
         * Not sticky across updates: a call whose input lacks this key sets it back to 85,
         * discarding any value an earlier call stored.
         */
        public int finalConfidenceThreshold=85;
    }

    /**
     * Settings for action detection and its video recording, including codec values,
     * correction-angle action types, frame counts, the short-distance stability checks and
     * free-form inner settings.
     */
    public class ActionDetectConfig {
        public int securityLevel;
        public int orientation;
        /**
         * Built at construction from the external storage root plus a string-table suffix. This
         * value lasts only until the first updateSDKConfig call, which always replaces it with
         * either the caller's path or the app files directory plus another suffix.
         */
        public String innerMp4Path = Environment.getExternalStorageDirectory().getPath() + StringTable.get(109284);
        /**
         * 2 * 1024 * 1024 = 2,097,152.
         */
        public int codecSettingBitRate = 1024 * 1024 * 2;
        public int codecSettingFrameRate = 30;
        public int codecSettingiFrameInterval = 1;
        public String controlConfig =StringTable.get(109285);
        public int correctionAngleActionType1 = -1;//动作类型
        public int correctionAngleActionType2 = -1;//动作类型
        /**
         * On every update these two are read with optInt and defaults 20 and 3, so an omitted key
         * restores the values shown here.
         */
        public int actionFrameNum = 20;
        public int lastActionFrameNum = 3;
        /**
         * Reset on every update through optString with a string-table default, so an earlier value
         * is lost when a later input omits the key.
         */
        public String anchorWidths = StringTable.get(109286);
        public int needBestOriginalSize;
        public float actionCloseMouthThreshold = 0.38f; //mouth_EAR阈值的浮动值
        public int disMaxFrameCount = 5;                //短距离标记位框的最大帧数
        /**
         * Both threshold arrays start with one element. An update that supplies the key replaces
         * the whole array with one as long as the JSON array, so code reading them must not assume
         * a length of one.
         */
        public float[] disMinDetectArea = new float[]{0.42f};  //短距离最小的门限
        public float[] disMaxDetectArea = new float[]{0.76f};  //短距离最大的门限
        public float disIOUThreshold = 0.7f;            //短距离IOU门限
        public int disStableFrameCount = 15;            //稳定判断帧数阈值
        public float disAreaThreshold = 0.82f;          //面积稳定判断阈值
        public float disWidthRatioThreshold = 0.9f;     //宽度比例稳定判断阈值
        public boolean needCheckMultiFaces;
        public int disIOUMode = 1;                      //短距离稳定判断
        /**
         * Filled from the inner-settings JSON object as string pairs and never cleared, so entries
         * from earlier updates remain unless a later update repeats the same key.
         */
        public Map<String, String> actionInnerSettings = new HashMap<>();

    }

    /**
     * Settings for the reflection step. needCheckPose and reflectParamChangePointNum share their
     * JSON keys with faceDetectConfig.needCheckPose and commonConfig.changePointNum.
     * needAngleDetect, needCheckMultiFaces and needShortReflectFrame become false on any update
     * that lacks their keys.
     */
    public class ReflectConfig {
        public int reflectParamSecurityLevel = 2;
        public int reflectParamChangePointNum = 2;
        public boolean needCheckPose;
        public boolean needRandom;
        public boolean needAngleDetect;
        public int reflectTipsCountdownMS;
        public boolean needCheckMultiFaces;
        /**
         * Read with getLong, unlike commonConfig.changeColorTime, which updateSDKConfig reads with
         * getInt.
         */
        public long changeColorTimeThr;
        public boolean needShortReflectFrame;

    }

    /**
     * Thresholds for judging a face image: secondary pose limits, eye and mouth closure, face
     * height range, occlusion per region, and whether and at what quality to keep a best image.
     */
    public class FaceQualityConfig {
        public boolean needFaceQuality;
        /**
         * Floats holding whole numbers by default (50.0). updateSDKConfig reads these, like the
         * other float thresholds here, as doubles and narrows them to float.
         */
        public float secondaryYawThreshold = 50;
        public float secondaryPitchThreshold = 50;
        public float secondaryRollThreshold = 50;
        public float closeEyeLeftThreshold = 0.25f;
        public float closeEyeRightThreshold = 0.25f;
        public float closeMouthThreshold = 0.25f;
        public float faceMinHeightThreshold = 0.4f;
        public float faceMaxHeightThreshold = 0.95f;
        /**
         * A count stored in a float. updateSDKConfig fills it with getInt, so any value it writes
         * is a whole number.
         */
        public float continuousQualityNumThreshold = 10;
        public float shelterLeftFaceThreshold = 0.8f;
        public float shelterRightFaceThreshold = 0.8f;
        public float shelterNoseThreshold = 0.9f;
        public float shelterChinThreshold = 0.8f;
        public float shelterMouthThreshold = 0.8f;
        public boolean needLocalFaceBestImage;
        public int localFaceBestImageQuality = 90;
        public float faceRealMinHeightThreshold = 0.4f;
        public float shelterRightEyeThreshold = 0.9f;
        public float shelterLeftEyeThreshold = 0.9f;

    }

    /**
     * Settings for basic face detection: pose limits with tolerance buffers, small and big face
     * bounds, detection intervals, stability and shelter checks, eye-open checking and multi-face
     * filtering.
     */
    public class FaceDetectConfig {
        public int pitchThreshold = 40;
        public int yawThreshold = 30;
        public int rollThreshold = 30;
        /**
         * The three buffer fields are read with optDouble and a 0.05 default on every update, so
         * an omitted key resets them to 0.05.
         */
        public float poseThresholdBuffer = 0.05f;
        public float smallfaceThreshold = 0.50f;
        public float smallFaceThresholdBuffer = 0.05f;
        public float bigfaceThreshold = 0.80f;
        public float bigFaceThresholdBuffer = 0.05f;
        public boolean needBigFaceMode = true;
        public int detectIntervalCount = 5;
        public int stableCountNum = 5;
        public boolean needCheckPose = false;
        public float inRectThreshold = 0.7f;
        public boolean needCheckShelter = true;
        /**
         * This 0.98 lasts only until the first updateSDKConfig call, which stores 0.9 whenever the
         * key is absent.
         */
        public float stableRoiThreshold = 0.98f;
        public boolean tipFilterFlag = true;
        /**
         * Overwritten on every update by optString with a string-table default, whether or not the
         * key is present.
         */
        public String configIniName = StringTable.get(25421);
        /**
         * One JSON key, KEY_NEED_CHECK_MUTLI_FACES, sets this flag and the matching flags in
         * actionDetectConfig and reflectConfig. Each becomes false when the key is missing.
         */
        public boolean needCheckMultiFaces = false;
        public boolean needCheckEyeOpen = false;
        public float eyeOpenThreshold = 0.22f;
        public boolean needFilterManyFace=true;
        public int noFaceDetectInterval = 5;
        public boolean needFaceDirectionDetect = false;

    }


    /**
     * Copies recognised entries of detectParam into the five groups and returns 0. If reading any
     * entry throws, for example on a wrong-typed value or an unparsable number, it logs and
     * returns -1. Nothing is rolled back on failure: fields assigned before the failing entry keep
     * their new values, and later entries are skipped. Most fields change only when their key is
     * present, but some reset to fixed defaults when it is missing, so two calls with different
     * objects do not simply merge.
     */
    public int updateSDKConfig(JSONObject detectParam) {
        // Keys used more than once are held in locals. Every other key is fetched from StringTable
        // at each check.
        final String KEY_NEED_CHECK_EYE_OPEN = StringTable.get(37010);
        final String KEY_EYE_OPEN_THRESHOLD = StringTable.get(37009);
        final String KEY_NEED_BUGLY_SHARED = StringTable.get(37011);
        final String KEY_RESOURCE_DOWNLOAD_PATH = StringTable.get(37012);
        final String KEY_IS_LOAD_RESOURCE_ONLINE = StringTable.get(37013);
        final String KEY_SELECT_DATA = StringTable.get(37014);
        final String KEY_EXTRA_COFIG = StringTable.get(37015);
        final String KEY_ACTION_SEQ = StringTable.get(37016);
        final String KEY_NEED_LOCAL_CONFIG = StringTable.get(37017);
        final String KEY_NEED_ACTION_LOCAL_DETECT_CONFIG = StringTable.get(37018);
        final String KEY_LOCAL_COLOR_DATA = StringTable.get(37019);
        final String KEY_CONFIG_URL = StringTable.get(37020);
        final String KEY_APP_ID = StringTable.get(37021);
        final String KEY_NEED_CHECK_MUTLI_FACES = StringTable.get(37022);
        final String KEY_STABLE_ROI_THRESHOLD = StringTable.get(37023);
        final String KEY_NEED_CHECK_POSE = StringTable.get(37024);
        final String SCREEN_ORIENTATION = StringTable.get(37025);
        final String KEY_CHANGE_POINT_NUM = StringTable.get(37026);
        final String KEY_CONTROL_INFO = StringTable.get(37027);

        // This runs before the try block, so a null detectParam throws here instead of producing
        // the -1 result.
        YtLogger.d(TAG, StringTable.get(37028) + detectParam.toString());

        try {
//            解析通用配置参数
            if (detectParam.has(KEY_APP_ID)) {
                commonConfig.appId = detectParam.getString(KEY_APP_ID);
            }

            if (detectParam.has(KEY_CONFIG_URL)) {
                commonConfig.configUrl = detectParam.getString(KEY_CONFIG_URL);
            }

            if (detectParam.has(KEY_LOCAL_COLOR_DATA)) {
                commonConfig.localColorData = detectParam.getString(KEY_LOCAL_COLOR_DATA);
            }
            if (detectParam.has(KEY_NEED_ACTION_LOCAL_DETECT_CONFIG)) {
                commonConfig.needActionLocalConfig = detectParam.getBoolean(KEY_NEED_ACTION_LOCAL_DETECT_CONFIG);
            }
            if (detectParam.has(KEY_NEED_LOCAL_CONFIG)) {
                commonConfig.needLocalConfig = detectParam.getBoolean(KEY_NEED_LOCAL_CONFIG);
            }

            // Unlike most fields, a missing key still replaces actionSeqData, with an array parsed
            // from a string-table entry, so a sequence from an earlier call is dropped.
            if (detectParam.has(KEY_ACTION_SEQ)) {
                commonConfig.actionSeqData = detectParam.getJSONArray(KEY_ACTION_SEQ);
            } else {
                commonConfig.actionSeqData = new JSONArray(StringTable.get(37029));
            }

            // extraConfig is likewise replaced on every call: with the caller's string, or
            // otherwise with a string-table value.
            if (detectParam.has(KEY_EXTRA_COFIG)) {
                commonConfig.extraConfig = detectParam.getString(KEY_EXTRA_COFIG);
            } else {
                commonConfig.extraConfig = StringTable.get(37030);
            }

            // The same KEY_CONTROL_INFO value is copied again into
            // actionDetectConfig.controlConfig further down, so the two groups receive identical
            // text.
            if (detectParam.has(KEY_CONTROL_INFO)) {
                commonConfig.controlConfig = detectParam.getString(KEY_CONTROL_INFO);
            }
            if (detectParam.has(KEY_CHANGE_POINT_NUM)) {
                commonConfig.changePointNum = detectParam.getInt(KEY_CHANGE_POINT_NUM);
            }
            if (detectParam.has(KEY_SELECT_DATA)) {
                commonConfig.selectData = detectParam.getJSONObject(KEY_SELECT_DATA);
            }
            if (detectParam.has(KEY_IS_LOAD_RESOURCE_ONLINE)) {
                commonConfig.isLoadResourceOnline = detectParam.getBoolean(KEY_IS_LOAD_RESOURCE_ONLINE);
            }
            if (detectParam.has(KEY_RESOURCE_DOWNLOAD_PATH)) {
                commonConfig.resourceDownloadPath = detectParam.getString(KEY_RESOURCE_DOWNLOAD_PATH);
            }
            if (detectParam.has(KEY_NEED_BUGLY_SHARED)) {
                commonConfig.needBuglyShared = detectParam.getBoolean(KEY_NEED_BUGLY_SHARED);
            }
            // SCREEN_ORIENTATION also sets actionDetectConfig.orientation later, so both fields
            // get the same integer from one key.
            if (detectParam.has(SCREEN_ORIENTATION)) {
                commonConfig.screenOrientation = detectParam.getInt(SCREEN_ORIENTATION);
            }

            //        解析基本面检配置参数

            if (detectParam.has(KEY_NEED_CHECK_EYE_OPEN)) {
                faceDetectConfig.needCheckEyeOpen = detectParam.getBoolean(KEY_NEED_CHECK_EYE_OPEN);
            }
            if (detectParam.has(KEY_EYE_OPEN_THRESHOLD)) {
                faceDetectConfig.eyeOpenThreshold = (float) detectParam.getDouble(KEY_EYE_OPEN_THRESHOLD);
            }
            if (detectParam.has(StringTable.get(37031))) {
                faceDetectConfig.pitchThreshold = detectParam.getInt(StringTable.get(37032));
            }
            if (detectParam.has(StringTable.get(37033))) {
                faceDetectConfig.yawThreshold = detectParam.getInt(StringTable.get(37034));
            }

            if (detectParam.has(StringTable.get(37035))) {
                faceDetectConfig.rollThreshold = detectParam.getInt(StringTable.get(37036));
            }
            if (detectParam.has(StringTable.get(37037))) {
                faceDetectConfig.smallfaceThreshold = (float) detectParam.getDouble(StringTable.get(37038));
            }
            if (detectParam.has(StringTable.get(37039))) {
                faceDetectConfig.bigfaceThreshold = (float) detectParam.getDouble(StringTable.get(37040));
            }
            if (detectParam.has(StringTable.get(37041))) {
                faceDetectConfig.needBigFaceMode = detectParam.getBoolean(StringTable.get(37042));
            }

            if (detectParam.has(StringTable.get(37043))) {
                faceDetectConfig.detectIntervalCount = detectParam.getInt(StringTable.get(37044));
            }
            if (detectParam.has(StringTable.get(37045))) {
                faceDetectConfig.stableCountNum = detectParam.getInt(StringTable.get(37046));
            }
            // KEY_NEED_CHECK_POSE also sets reflectConfig.needCheckPose in the reflection section.
            if (detectParam.has(KEY_NEED_CHECK_POSE)) {
                faceDetectConfig.needCheckPose = detectParam.getBoolean(KEY_NEED_CHECK_POSE);
            }

            if (detectParam.has(StringTable.get(37047))) {
                faceDetectConfig.inRectThreshold = (float) detectParam.getDouble(StringTable.get(37048));
            }
            if (detectParam.has(StringTable.get(37049))) {
                faceDetectConfig.needCheckShelter = detectParam.getBoolean(StringTable.get(37050));
            }
            // The number stored here is overwritten by the optDouble call below. This block still
            // matters, because a present but non-numeric value makes getDouble throw and the
            // update return -1, while optDouble alone would quietly use its default.
            if (detectParam.has(KEY_STABLE_ROI_THRESHOLD)) {
                faceDetectConfig.stableRoiThreshold = (float) detectParam.getDouble(KEY_STABLE_ROI_THRESHOLD);
            }
            if (detectParam.has(StringTable.get(37051))) {
                faceDetectConfig.tipFilterFlag = detectParam.getBoolean(StringTable.get(37052));
            }

            // From here the opt calls assign on every update: a missing key restores the given
            // default instead of keeping the current value.
            faceDetectConfig.configIniName = detectParam.optString(StringTable.get(37053), StringTable.get(37054));

            faceDetectConfig.needCheckMultiFaces = detectParam.optBoolean(KEY_NEED_CHECK_MUTLI_FACES, false);
            faceDetectConfig.bigFaceThresholdBuffer = (float) detectParam.optDouble(StringTable.get(37055), 0.05f);
            faceDetectConfig.smallFaceThresholdBuffer = (float) detectParam.optDouble(StringTable.get(37056), 0.05f);
            faceDetectConfig.poseThresholdBuffer = (float) detectParam.optDouble(StringTable.get(37057), 0.05f);
            // When the key is absent this stores 0.9, so after any update the stable ROI threshold
            // is either the caller's number or 0.9.
            faceDetectConfig.stableRoiThreshold = (float) detectParam.optDouble(KEY_STABLE_ROI_THRESHOLD, 0.9f);

//        解析动作检测配置参数
            if (detectParam.has(StringTable.get(37058))) {
                actionDetectConfig.innerMp4Path = detectParam.getString(StringTable.get(37059));
            } else {
                // Needs the YtFSM singleton to already hold an app context. Any exception while
                // reaching it is caught below, the call returns -1, and all settings after this
                // point stay unchanged.
                actionDetectConfig.innerMp4Path = YtFSM.getInstance().getContext().currentAppContext.getFilesDir() + StringTable.get(37060);
            }
            if (detectParam.has(StringTable.get(37061))) {
                actionDetectConfig.codecSettingBitRate = detectParam.getInt(StringTable.get(37062));
            }
            if (detectParam.has(StringTable.get(37063))) {
                actionDetectConfig.codecSettingFrameRate = detectParam.getInt(StringTable.get(37064));
            }
            if (detectParam.has(StringTable.get(37065))) {
                actionDetectConfig.codecSettingiFrameInterval = detectParam.getInt(StringTable.get(37066));
            }
            if (detectParam.has(KEY_CONTROL_INFO)) {
                actionDetectConfig.controlConfig = detectParam.getString(KEY_CONTROL_INFO);
            }

            if (detectParam.has(SCREEN_ORIENTATION)) {
                actionDetectConfig.orientation = detectParam.getInt(SCREEN_ORIENTATION);
            }
            if (detectParam.has(StringTable.get(37067))) {
                actionDetectConfig.needBestOriginalSize = detectParam.getInt(StringTable.get(37068));
            }
            if (detectParam.has(StringTable.get(37069))) {
                // The string is split by a pattern from the string table. The first piece sets
                // correctionAngleActionType1 and the second sets correctionAngleActionType2; any
                // further pieces are ignored. With only one piece, type 2 keeps its earlier value.
                // A piece that is not an integer makes Integer.parseInt throw and the update
                // return -1; this includes the single empty piece that splitting an empty string
                // yields.
                String[] strSet = detectParam.getString(StringTable.get(37070)).split(StringTable.get(37071));
                if (strSet != null && strSet.length > 0) {
                    for (int i = 0; i < strSet.length; i++) {
                        if (i == 0) {
                            actionDetectConfig.correctionAngleActionType1 = Integer.parseInt(strSet[i]);
                        } else if (i == 1) {
                            actionDetectConfig.correctionAngleActionType2 = Integer.parseInt(strSet[i]);
                        }
                    }
                }
            }

            // Always assigned: an absent key gives 20 and 3, the same as the initial values.
            actionDetectConfig.actionFrameNum = detectParam.optInt(StringTable.get(37072), 20);
            actionDetectConfig.lastActionFrameNum = detectParam.optInt(StringTable.get(37073), 3);
            actionDetectConfig.anchorWidths = detectParam.optString(StringTable.get(37074), StringTable.get(37075));
            // Assigned on every update, so this flag tracks the latest input and never keeps a
            // value from an earlier call.
            actionDetectConfig.needCheckMultiFaces = detectParam.optBoolean(KEY_NEED_CHECK_MUTLI_FACES, false);

//        动作质量参数
            if (detectParam.has(StringTable.get(37076))) {
                faceQualityConfig.closeEyeLeftThreshold = (float) detectParam.getDouble(StringTable.get(37077));
            }

            if (detectParam.has(StringTable.get(37078))) {
                faceQualityConfig.closeEyeRightThreshold = (float) detectParam.getDouble(StringTable.get(37079));
            }
            if (detectParam.has(StringTable.get(37080))) {
                faceQualityConfig.closeMouthThreshold = (float) detectParam.getDouble(StringTable.get(37081));
            }
            if (detectParam.has(StringTable.get(37082))) {
                faceQualityConfig.faceMinHeightThreshold = (float) detectParam.getDouble(StringTable.get(37083));
            }
            if (detectParam.has(StringTable.get(37084))) {
                faceQualityConfig.faceMaxHeightThreshold = (float) detectParam.getDouble(StringTable.get(37085));
            }
            if (detectParam.has(StringTable.get(37086))) {
                faceQualityConfig.secondaryYawThreshold = (float) detectParam.getDouble(StringTable.get(37087));
            }
            if (detectParam.has(StringTable.get(37088))) {
                faceQualityConfig.secondaryPitchThreshold = (float) detectParam.getDouble(StringTable.get(37089));
            }
            if (detectParam.has(StringTable.get(37090))) {
                faceQualityConfig.secondaryRollThreshold = (float) detectParam.getDouble(StringTable.get(37091));
            }
            if (detectParam.has(StringTable.get(37092))) {
                faceQualityConfig.needFaceQuality = detectParam.getBoolean(StringTable.get(37093));
            }
            if (detectParam.has(StringTable.get(37094))) {
                faceQualityConfig.needLocalFaceBestImage = detectParam.getBoolean(StringTable.get(37095));
            }
            if (detectParam.has(StringTable.get(37096))) {
                faceQualityConfig.continuousQualityNumThreshold = detectParam.getInt(StringTable.get(37097));
            }

//            反射域参数
            if (detectParam.has(StringTable.get(37098))) {
                reflectConfig.reflectParamSecurityLevel = detectParam.getInt(StringTable.get(37099));
            }
            if (detectParam.has(KEY_NEED_CHECK_POSE)) {
                reflectConfig.needCheckPose = detectParam.getBoolean(KEY_NEED_CHECK_POSE);
            }

            if (detectParam.has(KEY_CHANGE_POINT_NUM)) {
                reflectConfig.reflectParamChangePointNum = detectParam.getInt(KEY_CHANGE_POINT_NUM);
            }
            if (detectParam.has(StringTable.get(37100))) {
                reflectConfig.needRandom = detectParam.getBoolean(StringTable.get(37101));
            }
            // Falls back to false on any update without its key.
            reflectConfig.needAngleDetect = detectParam.optBoolean(StringTable.get(37102), false);
            reflectConfig.needCheckMultiFaces = detectParam.optBoolean(KEY_NEED_CHECK_MUTLI_FACES, false);

            if (detectParam.has(StringTable.get(37103))) {
                commonConfig.resultUrl = detectParam.getString(StringTable.get(37104));
            }

            if (detectParam.has(StringTable.get(37105))) {
                commonConfig.simiThreshold = detectParam.getInt(StringTable.get(37106));
            }
            if (detectParam.has(StringTable.get(37107))) {
                commonConfig.finalConfidenceThreshold = detectParam.getInt(StringTable.get(37108));
            }else{
                commonConfig.finalConfidenceThreshold = 85;
            }

//            请求option相关
            if (detectParam.has(StringTable.get(37109))) {
                // The whole object is kept in jsonOptionObject, and each entry is also copied into
                // requestOptions as a string. A key repeated across calls takes the newest value.
                commonConfig.jsonOptionObject = detectParam.getJSONObject(StringTable.get(37110));
                Iterator<String> keys = commonConfig.jsonOptionObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = commonConfig.jsonOptionObject.getString(key);
                    commonConfig.requestOptions.put(key, value);
                }
            }
            if (detectParam.has(StringTable.get(37111))) {
                commonConfig.needEncrypt = detectParam.getBoolean(StringTable.get(37112));
            }
            if (detectParam.has(StringTable.get(37113))) {
                commonConfig.sessionId = detectParam.getString(StringTable.get(37114));
            }
            if (detectParam.has(StringTable.get(37115))) {
                commonConfig.enhanceEncryptMethod = detectParam.getInt(StringTable.get(37116));
            }
            if (detectParam.has(StringTable.get(37117))) {
                commonConfig.netRequestTimeoutMS = detectParam.getInt(StringTable.get(37118));
            }

            if (detectParam.has(StringTable.get(37119))) {
                actionDetectConfig.securityLevel = detectParam.getInt(StringTable.get(37120));
            }

            if(detectParam.has(StringTable.get(37121))){
                reflectConfig.reflectTipsCountdownMS = detectParam.getInt(StringTable.get(37122));
            }

//            算法内部配置
            if(detectParam.has(StringTable.get(37123))){
                // If reading one value throws partway through, the entries already copied stay in
                // actionInnerSettings while the update returns -1.
                JSONObject jsonObject =  detectParam.getJSONObject(StringTable.get(37124));
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    String value = jsonObject.getString(key);
                    actionDetectConfig.actionInnerSettings.put(key, value);
                }
            }

            if (detectParam.has(StringTable.get(37125))) {
               faceDetectConfig.needFilterManyFace = detectParam.getBoolean(StringTable.get(37126));
            }
            if (detectParam.has(StringTable.get(37127))) {
                commonConfig.threadPriority = detectParam.getInt(StringTable.get(37128));
            }
            if (detectParam.has(StringTable.get(37129))) {
                commonConfig.defaultUpdateTimeoutMS = detectParam.getLong(StringTable.get(37130));
            }
            if(detectParam.has(StringTable.get(37131))){
                commonConfig.rearCameraTAG = detectParam.getInt(StringTable.get(37132));
            }

            if (detectParam.has(StringTable.get(37133))) {
                faceQualityConfig.shelterNoseThreshold = (float) detectParam.getDouble(StringTable.get(37134));
            }
            if (detectParam.has(StringTable.get(37135))) {
                faceQualityConfig.shelterLeftFaceThreshold = (float) detectParam.getDouble(StringTable.get(37136));
            }
            if (detectParam.has(StringTable.get(37137))) {
                faceQualityConfig.shelterRightFaceThreshold = (float) detectParam.getDouble(StringTable.get(37138));
            }
            if (detectParam.has(StringTable.get(37139))) {
                faceQualityConfig.shelterChinThreshold = (float) detectParam.getDouble(StringTable.get(37140));
            }
            if (detectParam.has(StringTable.get(37141))) {
                faceQualityConfig.shelterMouthThreshold = (float) detectParam.getDouble(StringTable.get(37142));
            }
            if (detectParam.has(StringTable.get(37143))) {
                actionDetectConfig.actionCloseMouthThreshold = (float) detectParam.getDouble(StringTable.get(37144));
            }
            if (detectParam.has(StringTable.get(37145))) {
                commonConfig.configApiWsUrl = detectParam.getString(StringTable.get(37146));
            }
            if (detectParam.has(StringTable.get(37147))) {
                commonConfig.resultApiWsUrl = detectParam.getString(StringTable.get(37148));
            }
            if (detectParam.has(StringTable.get(37149))) {
                commonConfig.maxWaitTimeWS = detectParam.getInt(StringTable.get(37150));
            }
            if (detectParam.has(StringTable.get(37151))) {
                commonConfig.changeColorTime = detectParam.getInt(StringTable.get(37152));
            }

            if (detectParam.has(StringTable.get(37153))) {
                actionDetectConfig.disMaxFrameCount = detectParam.getInt(StringTable.get(37154));
            }
            if (detectParam.has(StringTable.get(37155))) {
                // An input array of 0.4 and 0.6 becomes a new float[2] holding 0.4f and 0.6f; an
                // empty array gives a zero-length array. Each element passes through a boxed Float
                // before being stored.
                JSONArray jsonArray = detectParam.getJSONArray(StringTable.get(37156));
                actionDetectConfig.disMinDetectArea = new float[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    Float obj = (float) jsonArray.getDouble(i);
                    actionDetectConfig.disMinDetectArea[i] = obj;
                }
            }
            if (detectParam.has(StringTable.get(37157))) {
                JSONArray jsonArray = detectParam.getJSONArray(StringTable.get(37158));
                actionDetectConfig.disMaxDetectArea = new float[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    Float obj = (float) jsonArray.getDouble(i);
                    actionDetectConfig.disMaxDetectArea[i] = obj;
                }
            }
            if (detectParam.has(StringTable.get(37159))) {
                actionDetectConfig.disIOUThreshold = (float) detectParam.getDouble(StringTable.get(37160));
            }
            if (detectParam.has(StringTable.get(37161))) {
                actionDetectConfig.disStableFrameCount = detectParam.getInt(StringTable.get(37162));
            }
            if (detectParam.has(StringTable.get(37163))) {
                actionDetectConfig.disAreaThreshold = (float) detectParam.getDouble(StringTable.get(37164));
            }
            if (detectParam.has(StringTable.get(37165))) {
                actionDetectConfig.disWidthRatioThreshold = (float) detectParam.getDouble(StringTable.get(37166));
            }
            if (detectParam.has(StringTable.get(37167))) {
                commonConfig.cameraFrameWidth = detectParam.getInt(StringTable.get(37168));
            }
            if (detectParam.has(StringTable.get(37169))) {
                commonConfig.cameraFrameHeight = detectParam.getInt(StringTable.get(37170));
            }
            if (detectParam.has(StringTable.get(37171))) {
                faceQualityConfig.localFaceBestImageQuality = detectParam.getInt(StringTable.get(37172));
            }
            if (detectParam.has(StringTable.get(37173))) {
                faceQualityConfig.faceRealMinHeightThreshold = (float) detectParam.getDouble(StringTable.get(37174));
            }
            if (detectParam.has(StringTable.get(37175))) {
                faceQualityConfig.shelterRightEyeThreshold = (float) detectParam.getDouble(StringTable.get(37176));
            }
            if (detectParam.has(StringTable.get(37177))) {
                faceQualityConfig.shelterLeftEyeThreshold = (float) detectParam.getDouble(StringTable.get(37178));
            }
            if (detectParam.has(StringTable.get(37179))) {
                // This changes state held by ErrorCode rather than by this config, so its effect
                // reaches beyond this instance and persists after the method returns.
                ErrorCode.setNeedNewErrorCode(detectParam.getBoolean(StringTable.get(37180)));
            }
            if (detectParam.has(StringTable.get(37181))) {
                reflectConfig.changeColorTimeThr = detectParam.getLong(StringTable.get(37182));
            }
            if (detectParam.has(StringTable.get(37183))) {
                faceDetectConfig.noFaceDetectInterval = detectParam.getInt(StringTable.get(37184));
            }
            if (detectParam.has(StringTable.get(37185))) {
                actionDetectConfig.disIOUMode = detectParam.getInt(StringTable.get(37186));
            }
            if (detectParam.has(StringTable.get(37187))) {
                faceDetectConfig.needFaceDirectionDetect = detectParam.getBoolean(StringTable.get(37188));
            }

            // The else branch makes this flag false whenever the key is missing, so it never
            // carries over from an earlier update.
            if (detectParam.has(StringTable.get(37189))) {
                reflectConfig.needShortReflectFrame = detectParam.getBoolean(StringTable.get(37190));
            }else{
                reflectConfig.needShortReflectFrame = false;
            }
        } catch (Exception e) {
            // Logs under its own string-table tag rather than TAG, passing the exception, then
            // reports the failure to the caller as -1.
            YtLogger.e(StringTable.get(37191), StringTable.get(37192), e);
            return -1;
        }
        return 0;
    }

    /**
     * These getters return the live group objects, not copies, so later changes through
     * updateSDKConfig or direct field writes are seen by every holder.
     */
    public CommonConfig getCommonConfig() {
        return commonConfig;
    }

    public ActionDetectConfig getActionDetectConfig() {
        return actionDetectConfig;
    }

    public ReflectConfig getReflectConfig() {
        return reflectConfig;
    }

    public FaceQualityConfig getFaceQualityConfig() {
        return faceQualityConfig;
    }

    public FaceDetectConfig getFaceDetectConfig() {
        return faceDetectConfig;
    }
}
