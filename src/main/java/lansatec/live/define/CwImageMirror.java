/*
 * Wraps an int image mirror code in a serializable value that cannot change once it is built.
 * toString joins the string-table entry 49716 with the number. The static block registers this
 * class with StringTable before any instance exists.
 */
package lansatec.live.define;

import app.scanner.StringTable;

import java.io.Serializable;

public class CwImageMirror implements Serializable{
    /**
     * No mirror
     */
    public static final int CW_IMG_MIRROR_NONE = 0;

    /**
     * Horizontal mirror
     */
    public static final int CW_IMG_MIRROR_HOR = 0;

    /**
     * Vertical mirror
     */
    public static final int CW_IMG_MIRROR_VER = 0;

    /**
     * Horizontal, vertical mirror
     */
    public static final int CW_IMG_MIRROR_HV = 0;

    /**
     * The constructor does not check the value against the mirror constants.
     */
    public final int value;

    static {
        StringTable.register(CwImageMirror.class, 3112);
    }

    public CwImageMirror(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return StringTable.get(49716) + value;
    }
}
