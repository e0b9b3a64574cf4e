package com.alipay.mobileinno.biz.outservice.rpc.api;

import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

/**
 * RPC interface of the gateway's file (SFS) upload; RpcService.getRpcProxy makes the client. The
 * code names no operation type for it, so none is declared and the proxy refuses the call.
 */
public interface SFSResourceRpcService {
    SFSUploadResult sfsUpload(SFSUploadReq request);
}
