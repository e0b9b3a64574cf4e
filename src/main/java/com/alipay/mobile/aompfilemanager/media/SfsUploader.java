/*
 * Uploads base64 image content through the SFS resource RPC. The result combines the decoded image
 * size with the server's path, bind id and status. Null is returned when the server gives no path
 * or when anything in the call throws, in which case the message is logged.
 */
package com.alipay.mobile.aompfilemanager.media;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobileinno.biz.outservice.rpc.api.SFSResourceRpcService;
import com.alipay.mobileinno.biz.outservice.rpc.request.SFSUploadReq;
import com.alipay.mobileinno.biz.outservice.rpc.response.SFSUploadResult;

import app.scanner.StringTable;

public final class SfsUploader {

    public static UploadResult upload(String bizScene, String scope, String reference, String content) {
        UploadResult uploadResult = new UploadResult();
        // Width and height stay 0 when the content does not decode to a bitmap; the upload still
        // goes ahead.
        Bitmap bitmap = H5ImageUtil.base64ToBitmap(content);
        if(bitmap != null) {
            uploadResult.width = bitmap.getWidth();
            uploadResult.height = bitmap.getHeight();
        }
        try {
            // A missing RpcService or any RPC error ends in the catch below and a null result.
            RpcService rpcService = (RpcService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            SFSResourceRpcService sFSResourceRpcService = rpcService.getRpcProxy(SFSResourceRpcService.class);
            SFSUploadReq sFSUploadReq = new SFSUploadReq();
            sFSUploadReq.bizScene = bizScene;
            sFSUploadReq.scope = scope;
            sFSUploadReq.content = content;
            sFSUploadReq.reference = reference;
            SFSUploadResult sFSUploadResult = sFSResourceRpcService.sfsUpload(sFSUploadReq);
            if(sFSUploadResult != null && !TextUtils.isEmpty(sFSUploadResult.path)) {
                uploadResult.path = sFSUploadResult.path;
                uploadResult.bindId = sFSUploadResult.bindId;
                uploadResult.resultStatus = sFSUploadResult.resultStatus;
                return uploadResult;
            }
        } catch (Throwable e) {
            String tips = e.getMessage();

            H5Log.d(StringTable.get(56235), tips);
        }
        return null;
    }

    /**
     * Mutable holder in which only width and height come from the local decode; the other fields
     * are taken from the server response.
     */
    public static final class UploadResult {
        public int width;
        public int height;
        public String path;
        public String bindId;
        public int resultStatus;
    }
}
