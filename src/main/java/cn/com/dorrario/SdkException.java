/*
 * Defines a checked exception for SDK failures with the usual four constructor forms. Its static
 * initializer calls StringTable.init for this class when the class is first initialized.
 */
package cn.com.dorrario;

import strings.StringTable;

public class SdkException extends Exception {
    public static final long serialVersionUID = 0L;

    public SdkException() {
    }

    static {
        StringTable.init(SdkException.class, 3694);
    }

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Exception e) {
        super(message, e);
    }

    public SdkException(Exception e) {
        super(e);
    }
}
