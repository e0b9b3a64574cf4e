package lansatec.live.define;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * Immutable wrapper for one format code. The constructor takes any int and does not check it
 * against the constants above.
 */
public class CwImageFormat implements Serializable{
    /**
     * 2D single channel gray-level images.
     */
    public static final int CW_IMG_GRAY8 = 0;

    /**
     * 2D 3-channel color image.
     */
    public static final int CW_IMG_BGR888 = 0;

    /**
     * 2D 4-channel color image.
     */
    public static final int CW_IMG_BGRA8888 = 0;

    /**
     * Picture in NV21 format.
     */
    public static final int CW_IMG_NV21 = 0;

    /**
     * YUV-420P: 2D 3 plane image, the order of planes is Y U V.
     */
    public static final int CW_IMG_YUV420P = 0;

    /**
     * Picture in NV12 format.
     */
    public static final int CW_IMG_NV12 = 0;

    /**
     *  Binary pictures in any format such as jpg/png
     */
    public static final int CW_IMG_BINARY = 0;

    /**
     * Picture in YV12 format.
     */
    public static final int CW_IMG_YV_12 = 0;

    public final int value;

    static {
        // Registered during class initialization, before any toString call can reach
        // StringTable.get.
        StringTable.register(CwImageFormat.class, 1300);
    }

    public CwImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Prints the prefix followed by the raw number, so an unknown code still prints.
        return StringTable.get(122116) + value;
    }
}
