/*
 * Wraps an int model-loading mode code in a serializable value that cannot change once it is
 * built. toString joins the string-table entry 72793 with the number. The static block registers
 * this class with StringTable when the class is initialized.
 */
package lansatec.live.define;

import app.scanner.StringTable;

import java.io.Serializable;

public class CwModelMode implements Serializable{
    private static final int BEGIN = 0;

    /**
     * Model loading from file.
     */
    public static final int CW_MODEL_FILE = 0;

    /**
     * Loading model from memory.
     */
    public static final int CW_MODEL_MEMORY = 0;

    /**
     * Loading model from file to memory.
     */
    public static final int CW_MODEL_FILE_MEMORY = 0;

    /**
     * The constructor stores whatever int it is given, with no check against the mode constants.
     */
    public final int value;

    static {
        StringTable.register(CwModelMode.class, 2264);
    }

    public CwModelMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return StringTable.get(72793) + value;
    }
}
