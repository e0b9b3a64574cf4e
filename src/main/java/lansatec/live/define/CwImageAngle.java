/*
 * Wraps an int image rotation code in a serializable value that cannot change once it is built.
 * toString puts the string-table entry 61233 before the number. The static block registers this
 * class with StringTable when the class is initialized, so that happens before any instance
 * exists.
 */
package lansatec.live.define;

import app.scanner.StringTable;

import java.io.Serializable;

public class CwImageAngle implements Serializable{
    /**
     * No rotation.
     */
    public static final int CW_IMG_ANGLE_0 = 0;

    /**
     * Clockwise rotation 90 degrees.
     */
    public static final int CW_IMG_ANGLE_90 = 0;

    /**
     * Rotate 180 degrees.
     */
    public static final int CW_IMG_ANGLE_180 = 0;

    /**
     * Rotate 270 degrees.
     */
    public static final int CW_IMG_ANGLE_270 = 0;

    /**
     * Any int is accepted, with no check against the constants above.
     */
    public final int value;

    static {
        StringTable.register(CwImageAngle.class, 1237);
    }

    public CwImageAngle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return StringTable.get(61233) + value;
    }
}
