package com.alipay.euler.andfix.a;

/**
 * AndFix's unchecked failure of an object or field replacement.
 */
public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
