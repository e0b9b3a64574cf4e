/*
 * Builds the device-authentication RPC requests: getting an OTP code and the server time, and the
 * query, open, reset, lock, close and password-update calls. Each method creates the request
 * subclass, sets its operation type and fills the param's bodyData. Wherever a device number is
 * sent, it comes from DeviceUtil.getUtdid. The imei is either passed in or read with
 * Util.getIdentifier. Security data and protocol lists arrive as JSON strings and are parsed with
 * fastjson only when non-empty.
 */
package com.mobile.mbank.launcher.rpc;

import android.content.Context;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.util.Util;

import com.alibaba.fastjson.JSON;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.CommonSecurityData;
import com.mobile.mbank.common.api.model.request.DeviceFingerprintVo;
import com.mobile.mbank.common.api.model.request.ProtocolInfo;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.YnetAppUtils;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthCloseBody;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthCloseParam;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthGetOtpCodeBody;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthGetOtpCodeParam;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthGetServerTimeParam;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthOpenBody;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthOpenParam;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthQryBody;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthQryParam;
import com.mobile.mbank.launcher.rpc.model.DeviceMauthUpdPwdParam;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthClosePostReq;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthGetOtpCodePostReq;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthGetServerTimePostReq;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthOpenPostReq;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthQryPostReq;
import com.mobile.mbank.launcher.rpc.request.DeviceMauthUpdPwdPostReq;

import app.scanner.StringTable;

import java.util.List;

public class RpcRequestInfosecOTPModel {

    /**
     * Sends only the imei the caller passes, with no device number.
     */
    public static BaseRequest getOtpCode(String imei) {
        BaseRequest request = new DeviceMauthGetOtpCodePostReq();
        request.setOperationType(StringTable.get(26665));
        DeviceMauthGetOtpCodeParam requestBody = (DeviceMauthGetOtpCodeParam) request._requestBody;
        DeviceMauthGetOtpCodeBody body = requestBody.bodyData;
        body.imei = imei;

        return request;
    }

    /**
     * No body fields are filled; the operation type alone identifies the request.
     */
    public static BaseRequest getServerTime() {
        BaseRequest<DeviceMauthGetServerTimeParam> request = new DeviceMauthGetServerTimePostReq();
        request.setOperationType(StringTable.get(26666));
        return request;
    }

    /**
     * Security data goes on the param rather than on the body, and only when the string is
     * non-empty. Malformed JSON makes JSON.parseObject throw out of this method, so the caller
     * gets no request.
     */
    public static BaseRequest userDeviceMauthClose(Context context, String securityData, String imei) {
        BaseRequest request = new DeviceMauthClosePostReq();
        request.setOperationType(StringTable.get(26667));
        DeviceMauthCloseParam requestBody = (DeviceMauthCloseParam) request._requestBody;
        DeviceMauthCloseBody body = requestBody.bodyData;
        body.deviceNo = DeviceUtil.getUtdid(context);
        body.imei = imei;
        if (!TextUtils.isEmpty(securityData)) {
            CommonSecurityData commonSecurityData = JSON.parseObject(securityData, CommonSecurityData.class);
            requestBody.securityData = commonSecurityData;
        }
        return request;
    }

    /**
     * Reuses the close request and body types with a different operation type. It never attaches
     * security data, so only the device number and imei are sent.
     */
    public static BaseRequest userDeviceMauthLock(Context context, String imei) {
        BaseRequest request = new DeviceMauthClosePostReq();
        request.setOperationType(StringTable.get(26668));
        DeviceMauthCloseParam requestBody = (DeviceMauthCloseParam) request._requestBody;
        DeviceMauthCloseBody body = requestBody.bodyData;
        body.deviceNo = DeviceUtil.getUtdid(context);
        body.imei = imei;
        return request;
    }

    /**
     * Unlike the close and lock requests, this one reads the imei from the application context
     * instead of taking it as a parameter. Security data is set on the param and the protocol list
     * on the body. Each stays unset when its string is null or empty, and invalid JSON in either
     * makes the parse throw.
     */
    public static BaseRequest userDeviceMauthOpen(Context context, String commonSecurityData, String protocolDataListJson, DeviceFingerprintVo deviceFingerprintVo, String otpCode, String pubKey) {
        String imei = Util.getIdentifier(context.getApplicationContext());
        BaseRequest request = new DeviceMauthOpenPostReq();
        request.setOperationType(StringTable.get(26669));
        DeviceMauthOpenBody body = ((DeviceMauthOpenParam) (request._requestBody)).bodyData;
        body.deviceFingerprint = deviceFingerprintVo;
        body.deviceName = YnetAppUtils.getSystemModel();
        body.deviceNo = DeviceUtil.getUtdid(context);
        body.otpCode = otpCode;
        body.pubKey = pubKey;
        body.imei = imei;
        if (!TextUtils.isEmpty(commonSecurityData)) {
            CommonSecurityData securityData = JSON.parseObject(commonSecurityData, CommonSecurityData.class);
            ((DeviceMauthOpenParam) request._requestBody).securityData = securityData;
        }
        if (!TextUtils.isEmpty(protocolDataListJson)) {
            List<ProtocolInfo> protocolInfoVos = JSON.parseArray(protocolDataListJson, ProtocolInfo.class);
            body.protocolInfoList = protocolInfoVos;
        }
        return request;
    }

    public static BaseRequest userDeviceMauthQry(Context context) {
        BaseRequest request = new DeviceMauthQryPostReq();
        request.setOperationType(StringTable.get(26670));
        DeviceMauthQryParam requestBody = (DeviceMauthQryParam) request._requestBody;
        DeviceMauthQryBody body = requestBody.bodyData;
        body.deviceNo = DeviceUtil.getUtdid(context);
        return request;
    }

    /**
     * Fills the same DeviceMauthOpen request as userDeviceMauthOpen, field for field, and differs
     * only in its operation type. A field added to one method is not picked up by the other.
     */
    public static BaseRequest userDeviceMauthReset(Context context, String commonSecurityData, String protocolDataListJson, DeviceFingerprintVo deviceFingerprintVo, String otpCode, String pubKey) {
        BaseRequest request = new DeviceMauthOpenPostReq();
        String imei = Util.getIdentifier(context.getApplicationContext());
        request.setOperationType(StringTable.get(26671));
        DeviceMauthOpenParam requestBody = (DeviceMauthOpenParam) request._requestBody;
        DeviceMauthOpenBody body = requestBody.bodyData;
        body.deviceFingerprint = deviceFingerprintVo;
        body.deviceName = YnetAppUtils.getSystemModel();
        body.deviceNo = DeviceUtil.getUtdid(context);
        body.otpCode = otpCode;
        body.pubKey = pubKey;
        body.imei = imei;
        if (!TextUtils.isEmpty(commonSecurityData)) {
            CommonSecurityData securityData = JSON.parseObject(commonSecurityData, CommonSecurityData.class);
            ((DeviceMauthOpenParam) request._requestBody).securityData = securityData;
        }
        if (!TextUtils.isEmpty(protocolDataListJson)) {
            List<ProtocolInfo> protocolInfoVos = JSON.parseArray(protocolDataListJson, ProtocolInfo.class);
            body.protocolInfoList = protocolInfoVos;
        }
        return request;
    }

    /**
     * Only the operation type is set; the DeviceMauthUpdPwdParam body is never filled here.
     */
    public static BaseRequest userDeviceMauthUpdPwd() {
        BaseRequest<DeviceMauthUpdPwdParam> request = new DeviceMauthUpdPwdPostReq();
        request.setOperationType(StringTable.get(26672));

        return request;
    }

}
