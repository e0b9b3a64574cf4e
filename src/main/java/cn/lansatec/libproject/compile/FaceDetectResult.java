package cn.lansatec.libproject.compile;

/**
 * An int out-parameter of the detector (face count, track state).
 */
public class FaceDetectResult {
    public int value;
    public int count;

    public FaceDetectResult(int value) {
        this.value = value;
    }

    /**
     * The engine fills {@link #count}; a caller that set no count reads the initial value.
     */
    public int getValue() {
        return count != 0 ? count : value;
    }
}
