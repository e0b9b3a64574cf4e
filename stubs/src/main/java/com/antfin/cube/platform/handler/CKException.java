/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

/** A failure the renderer reports. */
public class CKException extends Exception {

    private final int errCode;
    private final String title;
    private final String appInstanceId;
    private final String pageInstanceId;

    public CKException(int errCode, String title, String appInstanceId, String pageInstanceId) {
        super(title);
        this.errCode = errCode;
        this.title = title;
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getTitle() {
        return title;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }
}
