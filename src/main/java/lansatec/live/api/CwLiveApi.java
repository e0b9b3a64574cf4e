/*
 * Wraps a native liveness and face-detection engine behind a lazily created process-wide singleton
 * that loads the native libraries before building its CwNativeLive engine. Callers get a handle
 * from createDetector, pass it as handle or hCtx to the other calls, and finally hand it to
 * releaseDetector. Most methods forward their arguments to the engine, then read its last error
 * code or unpack a returned map into caller-supplied result objects. Map keys and library names
 * come from StringTable, and CwUtils converts loosely typed map values, substituting a default
 * when a value is missing. LivenessResultMapper fills the liveness and pose structures from those
 * maps.
 */
package lansatec.live.api;

import android.text.TextUtils;

import lansatec.live.define.CwFaceErrcode;

import cn.lansatec.libproject.compile.FraudResult;
import cn.lansatec.libproject.compile.FaceResult;
import cn.lansatec.libproject.compile.ImageFrame;
import cn.lansatec.libproject.compile.Angles;
import cn.lansatec.libproject.compile.DetectResult;
import cn.lansatec.libproject.compile.Attributes;
import cn.lansatec.libproject.compile.Point;
import cn.lansatec.libproject.compile.Pose;
import cn.lansatec.libproject.compile.Rect;
import cn.lansatec.libproject.compile.ScoreResult;
import cn.lansatec.libproject.compile.CompileTask;
import cn.lansatec.libproject.compile.FaceDetectResult;
import cn.lansatec.libproject.compile.FaceInfo2;
import cn.lansatec.util.CwUtils;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CwLiveApi {

    /**
     * Assigned once in the constructor, after the libraries are loaded; the wrapper methods below
     * delegate their work to it.
     */
    CwNativeLive engine = null;

    /**
     * volatile makes double-checked locking work: a thread that sees a non-null reference also
     * sees the fully constructed object and its engine.
     */
    static volatile CwLiveApi instance = null;

    /**
     * Loads two optional groups of libraries, each only when its flag reads true, then the library
     * that is always needed, and only after that creates the engine, because native calls through
     * it need the libraries loaded first.
     */
    private CwLiveApi() {
        if (readBooleanFlag(StringTable.get(28404))) {
            System.loadLibrary(StringTable.get(28405));
            System.loadLibrary(StringTable.get(28406));
        }
        if (readBooleanFlag(StringTable.get(28407))) {
            System.loadLibrary(StringTable.get(28408));
        }
        System.loadLibrary(StringTable.get(28409));

        engine = new CwNativeLive();
    }

    /**
     * The first null check skips locking once the instance exists. The second check, made under
     * the lock, stops two threads that both saw null from each running the constructor and loading
     * the libraries twice.
     */
    public static CwLiveApi getInstance() {
        if (null == instance) {
            synchronized (CwLiveApi.class) {
                if (null == instance) {
                    instance = new CwLiveApi();
                }
            }
        }
        return instance;
    }

    /**
     * Loads a class through the system class loader and reads the named static field reflectively;
     * for a static field the object passed to get is ignored. Any exception gives false, including
     * a missing class or field, a non-Boolean value (ClassCastException) or a null value (unboxing
     * NullPointerException).
     */
    private boolean readBooleanFlag(String param) {
        boolean     flag = false;

        try {
            Class           c = ClassLoader.getSystemClassLoader().loadClass(StringTable.get(28410));
            Field field = c.getDeclaredField(param);
            field.setAccessible(true);
            flag = (Boolean) field.get(c);
        } catch (Exception e) {
            // missing or unreadable flag counts as false
        }
        return flag;
    }

    /**
     * Returns null both when result is null and when the engine reports a nonzero error, so a
     * non-null return always carries code 0 and result then holds the read value.
     */
    public CwFaceErrcode getParam(long handle, String param, ScoreResult result) {
        if (null == result) {
            return null;
        }
        // The float alone cannot signal failure, so the error code is fetched right after this
        // call, before any other engine call.
        float score = engine.cwGetParam(handle, param);
        int code = engine.getLastErrorCode();
        if (code != 0) {
            return null;
        } else {
            result.setScore(score);
        }
        return new CwFaceErrcode(code);
    }

    /**
     * Returns -1 when the engine gives no map or the status entry is missing. The score reaches
     * result only when both the map and result are non-null; otherwise result is left untouched.
     */
    public int verifyBestImage(long handle, ScoreResult result) {
        float score = 0f;
        int status = -1;

        Map<String, Object> map = (Map<String, Object>) engine.cwVerifyBestImg(handle);
        if (null != map) {
            status = CwUtils.getIntVal(map.get(StringTable.get(28411)), -1);
            score = CwUtils.getFloatVal(map.get(StringTable.get(28412)), 0f);
            if (null != result) {
                result.setScore(score);
            }
        }
        return status;
    }

    /**
     * Here the ScoreResult is an input: its score is the value sent to the engine for param. A
     * null result returns null without calling the engine.
     */
    public CwFaceErrcode setParam(long handle, String param, ScoreResult result) {
        if (null == result) {
            return null;
        }
        int code = engine.cwSetParam(handle, param, result.getScore());
        return new CwFaceErrcode(code);
    }

    public String getVersionInfo(long handle) {
        return engine.cwGetVersionInfo(handle);
    }

    /**
     * A zero context handle returns 20009 at once, without reaching the engine.
     */
    public int checkPlatformAuth(long hCtx, String appId, String appKey, String appSecret, String serverAddress) {
        if (0 == hCtx) {
            return 20009;
        }
        return engine.checkPlatformAuth(hCtx, appId, appKey, appSecret, serverAddress);
    }

    /**
     * errcode is an out-parameter and must be non-null; it is overwritten with the engine's last
     * error code after the create call. The returned handle is what the other methods take as
     * handle or hCtx.
     */
    public long createDetector(CwFaceErrcode errcode, int detectorMode, String licenseFilePath, String activeFilePath,
                               String key, String appId, String appKey, String appSecret, String serverAddress,
                               String errParam, String location, String extraConfig, int licenseType) {
        long handle = 0;

        handle = engine.cwCreateDetector(detectorMode, licenseFilePath, activeFilePath, key, appId,
                appKey, appSecret, serverAddress, errParam, location, extraConfig, licenseType);
        errcode.setValue(engine.getLastErrorCode());
        return handle;
    }

    public void releaseDetector(long hCtx) {
        engine.cwReleaseDetector(hCtx);
    }

    /**
     * The error code is captured before the map is unpacked. faceInfo is filled only when a map
     * comes back, and the mapper itself does nothing for a null faceInfo.
     */
    public CwFaceErrcode getLivingImageSample(long hCtx, int poseFlag, FaceInfo2 faceInfo, int widowTime, int maxCount) {
        Map<String, Object> map = (Map<String, Object>) engine.cwGetLivingImageSample(hCtx, poseFlag, widowTime, maxCount);
        int code = engine.getLastErrorCode();
        if (null != map) {
            LivenessResultMapper.fillLivenessResult(map, faceInfo);
        }
        return new CwFaceErrcode(code);
    }

    /**
     * task and its format, colorSpace and orientation must be non-null, since getValue is called
     * on each.
     */
    public CwFaceErrcode checkFrame(long hCtx, CompileTask task) {
        int code = engine.cwCheckFrame(hCtx, task.data, task.width, task.height, task.format.getValue(), task.colorSpace.getValue(),
                task.orientation.getValue(), task.stride, task.sequence, task.timestamp, task.mode, task.mirror, task.detectFlags,
                task.scale);
        return new CwFaceErrcode(code);
    }

    /**
     * With a map, the returned code is replaced by the map's own code entry (-1 if absent);
     * without one, the engine's last error is returned and no outputs change. The loop bound is
     * the count read from the map, not maxFaceCount, so faceResults must have at least that many
     * slots. trackingResult receives only its count.
     */
    public CwFaceErrcode detectAndTrack(long hCtx, CompileTask task, FaceResult[] faceResults, int maxFaceCount,
                                        FaceDetectResult faceResult, FaceDetectResult trackingResult, int maxTrackingCount) {
        Map<String, Object> map = (Map<String, Object>) engine.cwFaceDetectTrack(hCtx, task.data, task.width, task.height,
                task.format.getValue(), task.colorSpace.getValue(), task.orientation.getValue(), task.stride, task.sequence,
                task.timestamp, task.mode, task.mirror, task.detectFlags, task.scale, maxFaceCount, maxTrackingCount);
        int code = engine.getLastErrorCode();
        int index = 0;

        if (null != map) {
            code = CwUtils.getIntVal(map.get(StringTable.get(28413)), -1);
            faceResult.count = CwUtils.getIntVal(map.get(StringTable.get(28414)), 0);
            trackingResult.count = CwUtils.getIntVal(map.get(StringTable.get(28415)), 0);
            while (index < faceResult.count) {
                FaceResult result = new FaceResult();
                faceResults[index] = result;
                // Per-face key prefix built from the index; each field key then combines this
                // prefix with a field name through the shared format pattern.
                String idx = String.format(StringTable.get(28416), index);
                result.trackId = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28417))), 0);
                result.status = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28419))), 0);
                result.rect = new Rect();
                result.rect.left = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28420))), 0);
                result.rect.top = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28421))), 0);
                result.rect.right = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28422))), 0);
                result.rect.bottom = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28423))), 0);
                result.detectResult = new DetectResult();
                result.detectResult.score = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28424))), 0);
                result.detectResult.count = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28425))), 0);
                // Landmark points are parsed only for the first face; other faces keep
                // detectResult.items null.
                if (0 == index) {
                    Point[] shape = null;
                    // shape
                    String value = StringTable.get(28427) + map.get(String.format(StringTable.get(28418), idx, StringTable.get(28426)));
                    if (!TextUtils.isEmpty(value)) {
                        String[] splits = value.split(StringTable.get(28428));
                        if (null != splits && splits.length > 0) {
                            // The array is sized to the number of pieces; a piece that does not
                            // split into at least two parts leaves its slot null, so consumers
                            // must allow null points.
                            shape = new Point[splits.length];
                            int i = 0;
                            while (i < splits.length) {
                                String[] pts = splits[i].split(StringTable.get(28429));
                                if (null != pts && pts.length >= 2) {
                                    // Each coordinate falls back to 0 when it cannot be read as a
                                    // float.
                                    float x = CwUtils.getFloatVal(pts[0], 0);
                                    float y = CwUtils.getFloatVal(pts[1], 0);
                                    shape[i] = new Point(x, y);
                                }
                                i++;
                            }
                        }
                    }
                    result.detectResult.items = shape;
                }

                result.angles = new Angles();
                result.angles.pitch = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28430))), 0);
                result.angles.yaw = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28431))), 0);
                result.angles.roll = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28432))), 0);
                result.frame = new ImageFrame();
                result.frame.stride = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28433))), 0);
                result.frame.width = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28434))), 0);
                result.frame.height = CwUtils.getIntVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28435))), 0);
                // A direct cast: a missing entry gives null, and a value that is not a byte array
                // throws ClassCastException.
                result.frame.data = (byte[]) map.get(String.format(StringTable.get(28418), idx, StringTable.get(28436)));
                result.pose = new Pose();
                // The pose coefficients use the same per-face prefix as the fields above.
                LivenessResultMapper.fillFaceInfo(map, idx, result.pose);
                result.attributes = new Attributes();
                result.attributes.id = CwUtils.getLongVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28437))), 0);
                result.attributes.blur = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28438))), 0);
                result.attributes.brightness = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28439))), 0);
                result.attributes.exposure = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28440))), 0);
                result.attributes.noise = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28441))), 0);
                result.attributes.saturation = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28442))), 0);
                result.attributes.sharpness = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28443))), 0);
                result.attributes.glare = CwUtils.getFloatVal(map.get(String.format(StringTable.get(28418), idx, StringTable.get(28444))), 0);
                index++;
            }
        }
        return new CwFaceErrcode(code);
    }

    /**
     * Returns null for a zero handle, a null list, or when the engine gives no map. Each task is
     * flattened into one map: the task count under its own key, then each field under a key
     * formatted from the task index and the field name. Every task needs non-null format,
     * colorSpace and orientation.
     */
    public CwFaceErrcode screenCheck(long hCtx, List<CompileTask> task, FraudResult result) {
        if (0 == hCtx || null == task) {
            return null;
        }

        Map<String, Object> parentMap = new HashMap<>();
        Integer count = task.size();
        parentMap.put(StringTable.get(28445), count);

        for (int index = 0; index < task.size(); index++) {
            CompileTask taskItem = task.get(index);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28446)), taskItem.data);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28448)), taskItem.width);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28449)), taskItem.height);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28450)), taskItem.format.getValue());
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28451)), taskItem.colorSpace.getValue());
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28452)), taskItem.orientation.getValue());
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28453)), taskItem.stride);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28454)), taskItem.sequence);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28455)), taskItem.timestamp);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28456)), taskItem.mode);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28457)), taskItem.mirror);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28458)), taskItem.detectFlags);
            parentMap.put(String.format(StringTable.get(28447), index, StringTable.get(28459)), taskItem.scale);
        }

        Map<String, Object> map = (Map<String, Object>) engine.cwScreenCheck(hCtx, parentMap);
        if (null != map) {
            // Only spoof values 0 and 1 touch result, and result must be non-null for them; any
            // other value, including the -1 used when the entry is missing, leaves result
            // unchanged.
            int code = CwUtils.getIntVal(map.get(StringTable.get(28460)), -1);
            int spoofResult = CwUtils.getIntVal(map.get(StringTable.get(28461)), -1);
            if (0 == spoofResult) {
                result.setResult(Boolean.FALSE);
            }
            if (1 == spoofResult) {
                result.setResult(Boolean.TRUE);
            }
            return new CwFaceErrcode(code);
        }
        return null;
    }

    /**
     * errcode is both input and output: its incoming value is reduced to a flag, 0 when it is zero
     * and 1 otherwise, and it is then overwritten with the engine's last error. Returns null for a
     * zero handle.
     */
    public String getInfoForBackend(long hCtx, CwFaceErrcode errcode, int version, float score, String phoneInfo, int fid) {
        if (0 == hCtx) {
            return null;
        }
        String reason = engine.cwInfoToTheBackend(hCtx, version, score, phoneInfo, fid, errcode.getValue() == 0 ? 0 : 1);
        errcode.setValue(engine.getLastErrorCode());
        // replaceAll treats its first argument as a regular expression; a null or empty reason is
        // returned as it came.
        return !TextUtils.isEmpty(reason) ? reason.replaceAll(StringTable.get(28462), StringTable.get(28463)) : reason;
    }

    public String sm4Encrypt(String key, String value) {
        return engine.cwSm4Enc(key, value);
    }

    public void resetTarget(long hCtx) {
        engine.resetLivenessTarget(hCtx);
    }

    /**
     * Sets per-handle logging and frame saving first, then switches the engine-wide logger with
     * the same enable flag; paht is passed through unchanged.
     */
    public void configureLogging(long hCtx, boolean enable, String paht, boolean saveFrame) {
        engine.setLogAndSaveImage(hCtx, enable, paht, saveFrame);
        engine.enableLogger(enable);
    }
}
