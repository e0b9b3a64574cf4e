/*
 * Builds the request objects for the security-management calls. These calls bind the current
 * device to a user after an SMS one-time code, list the second-check tools a user may use for a
 * business type, and send an SMS code either in session or at login. Each static method creates a
 * typed request, sets its operationType from an M.b constant, fills the body or security nodes and
 * returns the request unsent.
 */
package com.mobile.mbank.loginBundle.rpc;

import android.content.Context;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.SecurityBean;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.loginBundle.rpc.request.MobileCodeSendParam;
import com.mobile.mbank.loginBundle.rpc.request.MobileCodeSendPostReq;
import com.mobile.mbank.loginBundle.rpc.request.MobileCodeSendWhenLoginParam;
import com.mobile.mbank.loginBundle.rpc.request.MobileCodeSendWhenLoginPostReq;
import com.mobile.mbank.loginBundle.rpc.request.SecurityToolUsableParam;
import com.mobile.mbank.loginBundle.rpc.request.SecurityToolUsablePostReq;
import com.mobile.mbank.loginBundle.rpc.request.UserBindDeviceParam;
import com.mobile.mbank.loginBundle.rpc.request.UserBindDevicePostReq;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全管理模块 RPC
 */

public class HKSecurityRpcRequestModel {

    /**
     * 手机号码身份绑定新设备
     */
    public static BaseRequest bindUserDevice(Context context, List<String> securityToolTypes, String otpFlowNo, String otpVerifyCode, String mobileNo) {

        // The casts below assume UserBindDevicePostReq supplies a UserBindDeviceParam as
        // _requestBody with non-null bodyData and securityData; any other body type would throw
        // ClassCastException.
        BaseRequest request = new UserBindDevicePostReq();

        // 封装operationType
        request.setOperationType(M.b(95348));

        // 封装body.data节点
        ((UserBindDeviceParam) request._requestBody).bodyData.deviceNo = DeviceUtil.getUtdid(context);

        // 封装securityData节点
        ((UserBindDeviceParam) request._requestBody).securityData.securityStrategy = securityToolTypes.get(0);
        // Only the first entry of securityToolTypes is used, both as the strategy above and as the
        // single tool here, so an empty list throws IndexOutOfBoundsException and, for a list of
        // two types, the second is ignored.
        List<SecurityBean> securityBeans = new ArrayList<>();
        SecurityBean securityBean = new SecurityBean();
        securityBean.securityToolType = securityToolTypes.get(0);
        // The one bean pairs the phone number with the OTP flow number and verify code passed in,
        // so all three travel together in securityToolList.
        securityBean.mobileNo = mobileNo;
        securityBean.otpFlowNo = otpFlowNo;
        securityBean.otpVerifyCode = otpVerifyCode;
        securityBeans.add(securityBean);
        ((UserBindDeviceParam) request._requestBody).securityData.securityToolList = securityBeans;
        ((UserBindDeviceParam) request._requestBody).securityData.verifyType = M.b(95349);
        return request;

    }

    /**
     * 获取用户支持二次校验方式
     *
     * @param businessType 业务类型
     */
    public static BaseRequest getSecurityTool(String businessType) {
        // Only businessType is set on this request; header and other body fields keep whatever
        // SecurityToolUsablePostReq gives them.
        BaseRequest request = new SecurityToolUsablePostReq();

        // 封装operationType
        request.setOperationType(M.b(95350));

        // 封装body.data节点
        ((SecurityToolUsableParam) request._requestBody).bodyData.businessType = businessType;

        return request;
    }

    /**
     * 发送短信验证码
     */
    public static BaseRequest sendMobileCode() {
        BaseRequest request = new MobileCodeSendPostReq();
        // Takes no arguments: the operation, the SMS template code and the business type are all
        // fixed constants.
        request.setOperationType(M.b(95351));
        ((MobileCodeSendParam) request._requestBody).bodyData.templateCode = M.b(95352);
        ((MobileCodeSendParam) request._requestBody).bodyData.businessType = M.b(95353);
        return request;
    }

    /**
     * 登录时发送短信验证码
     */
    public static BaseRequest sendMobileCodeWhenLogin(String identityId, String identityIdType) {
        // Differs from sendMobileCode by carrying the caller's identity id and its type, next to
        // its own fixed template and business type constants.
        BaseRequest request = new MobileCodeSendWhenLoginPostReq();
        request.setOperationType(M.b(95354));

        ((MobileCodeSendWhenLoginParam) request._requestBody).bodyData.identityId = identityId;
        ((MobileCodeSendWhenLoginParam) request._requestBody).bodyData.identityIdType = identityIdType;

        ((MobileCodeSendWhenLoginParam) request._requestBody).bodyData.templateCode = M.b(95355);
        ((MobileCodeSendWhenLoginParam) request._requestBody).bodyData.businessType = M.b(95356);
        return request;
    }
}
