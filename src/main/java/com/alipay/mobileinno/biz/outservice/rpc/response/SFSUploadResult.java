package com.alipay.mobileinno.biz.outservice.rpc.response;

/**
 * Where the uploaded file is stored, its binding id and the upload status.
 */
public class SFSUploadResult {
    public String path;
    public String bindId;
    public int resultStatus;
}
