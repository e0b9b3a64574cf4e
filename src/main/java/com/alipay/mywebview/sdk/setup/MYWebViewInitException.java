/*
 * A checked exception for setup failures that carries an int code next to its message and cause,
 * so callers can branch on getCode instead of parsing text. The public constants are named codes
 * for the failure kinds, passed as the code argument. Each constructor sets the code once, and
 * nothing changes it afterwards.
 */
package com.alipay.mywebview.sdk.setup;

import stringpool.ObfuscatedStrings;

public class MYWebViewInitException extends Exception {

    public static final int ERROR_NO_AUTHORIZED = 0;

    public static final int ERROR_SDK_SETUP_ERROR = 0;
    public static final int ERROR_UNDEFINED = 0;
    

    public static final int ERROR_ASSET_LOAD_ERROR = 0;
    public static final int ERROR_UNZIP_7Z_ERROR = 0;
    public static final int ERROR_UNZIP_SDK_ERROR = 0;
    
    
	public static final int ERROR_DEX_LOAD_ERROR = 0;
	
	public static final int JSI_INIT_EXCEPTION = 0;
	
	public static final int NATIVE_LIBRARY_LOAD_FAILED = 0;
	public static final int FAILED_TO_REGISTER_JNI = 0;
	
	public static final int VERSION_NOT_MATCH = 0;
	
	public static final int START_CHROMIUM_OTHER_ERROR = 0;

    private int mCode;

    static {
        ObfuscatedStrings.init(MYWebViewInitException.class, 234);
    }

    public MYWebViewInitException(int code, String message) {
        super(message);
        mCode = code;
    }

    public MYWebViewInitException(int code, String message, Throwable throwable) {
        super(message, throwable);
        mCode = code;
    }

    /**
     * The message is copied from the cause, so a null throwable raises NullPointerException, and a
     * cause without a message leaves this one null.
     */
    public MYWebViewInitException(int code, Throwable throwable) {
        super(throwable.getMessage(), throwable);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
