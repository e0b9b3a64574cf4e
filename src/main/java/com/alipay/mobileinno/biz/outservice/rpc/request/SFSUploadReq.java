package com.alipay.mobileinno.biz.outservice.rpc.request;

/**
 * One file upload: the business scene, the scope and reference it belongs to, and the content.
 */
public class SFSUploadReq {
    public String bizScene;
    public String scope;
    public String reference;
    public String content;
}
