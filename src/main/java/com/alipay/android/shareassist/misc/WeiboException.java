/*
 * Checked exception that carries an optional integer status code alongside the usual message and
 * cause; the code is -1 unless a constructor taking an int or setStatusCode sets it.
 */
package com.alipay.android.shareassist.misc;

import app.scanner.StringTable;

public class WeiboException extends Exception {

    private static final long serialVersionUID = 0L;

    /**
     * -1 means no status code was supplied. Callers reading getStatusCode should treat it as
     * "unknown", not as a real code.
     */
    private int statusCode = -1;

    static {
        StringTable.init(WeiboException.class, 4017);
    }

    public WeiboException() {
        super();
    }

    public WeiboException(String msg) {
        super(msg);
    }

    public WeiboException(String msg, Exception cause) {
        super(msg, cause);
    }

    public WeiboException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public WeiboException(String msg, Exception cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public WeiboException(Exception cause) {
        super(cause);
    }

    public WeiboException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public WeiboException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Leaves both message and cause null; only the status code is recorded.
     */
    public WeiboException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
