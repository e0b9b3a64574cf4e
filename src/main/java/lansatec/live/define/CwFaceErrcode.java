package lansatec.live.define;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * Mutable holder for one face error code. setValue lets the same instance carry a new code, so
 * callers must read getValue after each call that stores one.
 */
public class CwFaceErrcode implements Serializable{
    /**
     * Parameter out of range.
     */
    public static final int CW_FACE_RANGE_ERR = 0;

    /**
     * Frame error.
     */
    public static final int CW_FACE_FRAME_ERR = 0;

    /**
     * Wrong image data format.
     */
    public static final int CW_FACE_FORMAT_ERR = 0;

    /**
     * Not initialized.
     */
    public static final int CW_FACE_UNINITIALIZED_ERR = 0;

    /**
     * No detection results.
     */
    public static final int CW_FACE_NO_FACE = 0;

    /**
     * Abnormal quality.
     */
    public static final int CW_FACE_QUALITY_ERR = 0;

    /**
     * Abnormal liveness detection.
     */
    public static final int CW_FACE_LIVENESS_ERR = 0;

    /**
     * Illegal operation.
     */
    public static final int CW_FACE_OP_RANGE_ERR = 0;

    /**
     * Abnormal tracking.
     */
    public static final int CW_FACE_TRACK_ERR = 0;

    /**
     * Abnormal detection.
     */
    public static final int CW_FACE_DET_ERR = 0;

    /**
     * A certain capability is not authorized.
     */
    public static final int CW_FACE_UNAUTHORIZED_ERR = 0;

    /**
     * Abnormal key points.
     */
    public static final int CW_FACE_KEYPT_ERR = 0;

    /**
     * Region of interest error.
     */
    public static final int CW_FACE_ROI_ERR = 0;

    /**
     * Abnormal alignment.
     */
    public static final int CW_FACE_ALIGN_ERR = 0;

    /**
     * MinMax error.
     */
    public static final int CW_FACE_MINMAX_ERR = 0;

    /**
     * Detection model error.
     */
    public static final int CW_FACE_DETECT_MODEL_ERR = 0;

    /**
     * Key point model error.
     */
    public static final int CW_FACE_KEYPT_MODEL_ERR = 0;

    /**
     * Liveness model error.
     */
    public static final int CW_FACE_LIVENESS_MODEL_ERR = 0;

    /**
     * Tracking model error.
     */
    public static final int CW_FACE_TRACK_MODEL_ERR = 0;

    /**
     * Quality model error.
     */
    public static final int CW_FACE_QUALITY_MODEL_ERR = 0;

    /**
     * Function not available.
     */
    public static final int CW_FACE_METHOD_UNAVAILABLE = 0;

    private static final int BEGIN = 0;
    /**
     * Successfully executed.
     */
    public static final int CW_FACE_OK = 0;

    private int value;

    static {
        // Runs once, when the class is initialized, so the table is registered before toString
        // looks up its prefix.
        StringTable.register(CwFaceErrcode.class, 764);
    }

    /**
     * A new holder starts at -1 and keeps that value until setValue stores a code.
     */
    public CwFaceErrcode() {
        this.value = -1;
    }

    public CwFaceErrcode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the looked-up prefix followed by the raw integer. For example, a value of 3
        // prints as the prefix plus "3".
        return StringTable.get(114717) + value;
    }
}
