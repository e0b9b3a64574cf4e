/*
 * Holds a mutable snapshot of scanner state: sensor readings, camera parameters, the last tap
 * position, recognizer flags and the current focus state. updateState logs each key and value,
 * maps the key to a State and routes it by that State's number. Each group of constants ends in a
 * *_MAX sentinel, and the first sentinel at or above the number picks the handler. Handlers check
 * the boxed type of the value and ignore a mismatch, leaving the field unchanged. reset restores
 * sensor and camera defaults and clears the tap position.
 */
package com.alipay.ma.common.result;

import android.graphics.Point;

import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.mascanengine.obfuscated.LogFacade;

import app.scanner.StringTable;

public class ScanDeviceInfo {

    public static final String TAG = null;

    static {
        StringTable.load(ScanDeviceInfo.class, 2756);
    }

    public boolean stability;

    public int gray;

    public int scanSceneType;

    public float light;

    public boolean flash;

    public boolean zooming;
    public float zoomValue;

    public boolean focusing;
    public float focusDistance;
    public boolean touchFocusingEffective;

    public boolean hasCode;

    public boolean hasCodeArea;

    /**
     * Two-element x, y array copied from the last TOUCH update, or null once cleared.
     */
    public int[]  tapPos;

    /**
     * Each constant pairs a string key used for lookup with an int that updateState treats as a
     * range. Up to 100 is focus state, up to 19999 sensor, up to 29999 camera, up to 39999 touch,
     * and up to 49999 recognizer result. TOTAL lies above every range, so no handler takes it.
     */
    public enum State {
        /**
         * 无状态
         */
        S_NORMAL("s_normal", 0),
        S_FOCUSING("s_focusing", 1),
        S_FOCUSED("s_focused", 2),
        S_CANCELING("s_canceling", 3),
        S_ANT_FOCUSING("s_ant_focusing", 4),
        S_STATE_MAX("state_max", 100),

        /**
         * 设备状态
         */
        STABLE("stable", 10000),
        GRAY_VAL("gray", 10001),
        LIGHT_VAL("light", 10002),
        SCENE_VAL("scene", 10003),
        DEVICE_MAX("device_max", 19999),

        /**
         * 相机状态
         */
        FLASH("flash", 20000),
        ZOOMING("zooming", 20001),
        ZOOM_VAL("zoom", 20002),
        FOCUSING("focusing", 20003),
        FOCUS_POS("focus_pos", 20004),
        ISO_DARK("iso_dark", 20005),
        ISO("iso", 20006),
        ISO_MIN("iso_min", 20007),
        ISO_MAX("iso_max", 20008),
        EXPOSURE_TIME("exposure_time", 20009),
        EXPOSURE_TIME_MIN("exposure_time_min", 20010),
        EXPOSURE_TIME_MAX("exposure_time_max", 20011),
        TOUCH_FOCUSING_EFFECTIVE("touch_focusing_effective", 20012),
        FOCUSING_SHARPNESS("focusing_sharpness", 20013),

        FOCUS_DISTANCE("focus_distance", 20014),

        CAMERA_MAX("camera_max", 29999),

        /**
         * 用户触摸消息
         */
        TOUCH("touch", 30003),
        USER_MAX("user_max", 39999),

        /**
         * 识别库回调结果
         */
        HAS_CODE("hasCode", 40001),
        HAS_CODE_AREA("hasCodeArea", 40002),
        RECOGNIZE_MAX("recognize_max", 49999),

        TOTAL("total", 1234567890);

        public String key;
        public int value;
        private State(String key, int value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Linear scan of values(); the first constant with this number wins, and null is returned
         * if none has it.
         */
        public static String int2String(int value) {
            for(State e : values()) {
                if(e.value == value) {
                    return e.key;
                }
            }
            return null;
        }

        /**
         * An unknown or null key returns TOTAL rather than null, because equals is called on the
         * constant's key; updateState then ignores TOTAL.
         */
        public static State string2State(String key) {
            for(State e : values()) {
                if(e.key.equals(key)) {
                    return e;
                }
            }
            return State.TOTAL;
        }
    }

    /**
     * Starts as S_NORMAL and is replaced by updateWithState.
     */
    public State curState = State.S_NORMAL;

    public boolean isCamera2;

    public int iso;
    public long exposureTime;
    public int isoMin;
    public int isoMax;
    public long exposureTimeMin;
    public long exposureTimeMax;

    public int isoDark;

    public int focusingSharpness;

    private void resetSensorValues() {
        stability = true;
        gray = -1;
        scanSceneType = 0;
        light = -1;
    }

    private void resetCameraParams() {
        flash = false;
        zooming = false;
        zoomValue = 1.f;
        focusing = false;

        touchFocusingEffective = true;
        focusingSharpness = -1;

        isoDark = 0;

        // Recomputed from MaDecode.cameraAPI on each reset by comparing it against a table string;
        // a null cameraAPI gives false rather than throwing.
        isCamera2 = StringTable.get(93584).equals(MaDecode.cameraAPI);
    }

    private void clearTapPos() {
        tapPos = null;
    }

    public void reset() {
        resetSensorValues();
        resetCameraParams();
        clearTapPos();
    }

    /**
     * Entering S_NORMAL, S_CANCELING or S_ANT_FOCUSING drops the tap position; S_FOCUSING and
     * S_FOCUSED keep it. Through updateState the value argument plays no part here.
     */
    public void updateWithState(State newState) {
        if(newState == State.S_NORMAL || newState == State.S_CANCELING || newState == State.S_ANT_FOCUSING) {
            tapPos = null;
        }

        curState = newState;
    }

    private void updateCameraState(State state, Object value) {
        // A null value is ignored, so it can never reset a camera field.
        if(value == null) {
            return;
        }

        if(State.FLASH == state && value instanceof Boolean) {
            flash = (Boolean)value;
        } else if(State.ZOOMING == state && value instanceof Boolean) {
            zooming = (Boolean)value;
        } else if(State.ZOOM_VAL == state && value instanceof Float) {
            zoomValue = (Float)value;
        } else if(State.FOCUSING == state && value instanceof Boolean) {
            focusing = (Boolean)value;
        } else if(State.ISO_DARK == state && value instanceof Integer) {
            isoDark = (Integer)value;
        } else if(State.ISO == state && value instanceof Integer) {
            iso = (Integer) value;
        } else if(State.ISO_MIN == state && value instanceof Integer) {
            isoMin = (Integer) value;
        } else if(State.ISO_MAX == state && value instanceof Integer) {
            isoMax = (Integer) value;
        } else if(State.EXPOSURE_TIME == state && value instanceof Long) {
            exposureTime = (Long) value;
        } else if(State.FOCUS_DISTANCE == state && value instanceof Float) {
            focusDistance = (Float) value;
        } else if(State.EXPOSURE_TIME_MIN == state && value instanceof Long) {
            exposureTimeMin = (Long) value;
        } else if(State.EXPOSURE_TIME_MAX == state && value instanceof Long) {
            exposureTimeMax = (Long) value;
            // For example, 250000000 becomes 100000000; the minimum and current exposure times are
            // stored unclamped.
            if(exposureTimeMax > 100000000) { // upper limit for the maximum exposure time
                exposureTimeMax = 100000000;
            }
        } else if(State.TOUCH_FOCUSING_EFFECTIVE == state && value instanceof Boolean) {
            touchFocusingEffective = (Boolean)value;
        } else if(State.FOCUSING_SHARPNESS == state && value instanceof Integer) {
            focusingSharpness = (Integer) value;
        }
    }

    private void updateSensorState(State state, Object value) {
        if(value == null) {
            return;
        }

        if(State.STABLE == state && value instanceof Boolean) {
            stability = (Boolean)value;
        } else if(State.GRAY_VAL == state && value instanceof Integer){
            gray = (Integer)value;
        } else if(State.LIGHT_VAL == state && value instanceof Float) {
            light = (float)value;
        } else if(State.SCENE_VAL == state && value instanceof Integer) {
            scanSceneType = (Integer)value;
        }
    }

    private void updateTapPos(State state, Object value) {
        // A null value keeps the current tap, while any non-null value that is not a TOUCH Point
        // clears it.
        if(value == null) {
            return;
        }
        if(State.TOUCH == state && value instanceof Point) {
            // Coordinates go into a fresh array, so later changes to the Point do not reach
            // tapPos.
            tapPos = new int[2];
            tapPos[0] = ((Point)value).x;
            tapPos[1] = ((Point)value).y;
        } else {
            clearTapPos();
        }
    }

    /**
     * Has no explicit null check, but instanceof is false for null, so a null value changes
     * nothing.
     */
    public void updateRecognizeState(State state, Object value) {
        if(state == State.HAS_CODE && value instanceof Boolean) {
            hasCode = (Boolean)value;
        } else if(state == State.HAS_CODE_AREA && value instanceof Boolean) {
            hasCodeArea = (Boolean)value;
        }
    }

    /**
     * Logs every call, even one with a null key. For example, key "zoom" with a Float of 2.0 maps
     * to ZOOM_VAL, 20002; that is above 19999 but not above 29999, so updateCameraState sets
     * zoomValue to 2.0.
     */
    public void updateState(String key, Object value) {
        LogFacade.error(StringTable.get(93587), StringTable.get(93585) + key + StringTable.get(93586) + value);
        if(key == null) {
            return;
        }

        State state = State.string2State(key);
        if(state.value <= State.S_STATE_MAX.value) {
            updateWithState(state);
        } else if(state.value <= State.DEVICE_MAX.value) {
            updateSensorState(state, value);
        } else if(state.value <= State.CAMERA_MAX.value) {
            updateCameraState(state, value);
        } else if(state.value <= State.USER_MAX.value) {
            updateTapPos(state, value);
        } else if(state.value <= State.RECOGNIZE_MAX.value) {
            updateRecognizeState(state, value);
        }
    }
}
