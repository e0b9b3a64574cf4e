/*
 * Builds the request objects for login and password management: public key and key/random fetches,
 * image verify code, login-way lookup, the channel user login, failure counts, password-expiry
 * checks and reminders, the privacy prompt, logout and the upgrade flag. Most methods create a
 * typed request class, set its operationType from an M.b constant and fill fields on its
 * _requestBody. noMoreReminders and toPrivicy instead use createRequest, which wraps a plain Map
 * body in a BaseParam with a fresh CommonHeader. channelUserLogin chooses which security tool
 * beans to send from the login type, the IFAA flag and the security strategy, and every method
 * returns its request unsent, ready for RpcHelper.execute.
 */
package com.mobile.mbank.loginBundle.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.model.request.IFAABean;
import com.mobile.mbank.common.api.model.request.IFAATransactionBean;
import com.mobile.mbank.common.api.model.request.SecurityBean;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.rsa.Base64;
import com.mobile.mbank.common.api.utils.rsa.RSAUtils;
import com.mobile.mbank.common.api.rpc.model.ChannelUserLoginParam;
import com.mobile.mbank.keyboard.rpc.KeyAndRandomParam;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeParam;
import com.mobile.mbank.loginBundle.rpc.model.Ur0031Param;
import com.mobile.mbank.loginBundle.rpc.model.UserLogoutParam;
import com.mobile.mbank.loginBundle.rpc.model.VerifyParam;
import com.mobile.mbank.loginBundle.rpc.request.ChannelUserLoginReq;
import com.mobile.mbank.loginBundle.rpc.request.GetKeyAndRandomReq;
import com.mobile.mbank.loginBundle.rpc.request.GetVerifyReq;
import com.mobile.mbank.loginBundle.rpc.request.LoginTypeParam;
import com.mobile.mbank.loginBundle.rpc.request.LoginTypeReq;
import com.mobile.mbank.loginBundle.rpc.request.QueryFailTimeReq;
import com.mobile.mbank.loginBundle.rpc.request.Ur0031DoPostReq;
import com.mobile.mbank.loginBundle.rpc.request.UserLogoutReq;

import app.scanner.M;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录与密码管理模块 RPC
 */
public final class LoginRpcRequestModel {

    /**
     * 创建请求实例(不带企业行号)
     *
     * @param operationType 接口标识
     * @param bodyData      请求体数据
     */
    public static BaseRequest createRequest(String operationType, Map bodyData) {
        // Delegates with a null bank number, which createRequest treats as leaving the header
        // field as the new CommonHeader has it.
        return createRequest(operationType, bodyData, null);
    }

    /**
     * 创建请求实例(带企业行号)
     *
     * @param operationType   接口标识
     * @param bodyData        请求体数据，为空时使用空Map
     * @param corporateBankNo 企业行号，为空时不设置
     */
    public static BaseRequest createRequest(String operationType, Map bodyData, String corporateBankNo) {
        BaseRequest request = new BaseRequest<>();
        request.setOperationType(operationType);
        BaseParam param = new BaseParam<>();
        request._requestBody = param;
        param.reqHeaderData = new CommonHeader();
        // TextUtils.isEmpty covers both null and the empty string, so either one leaves
        // corporateBankNo untouched.
        if (!TextUtils.isEmpty(corporateBankNo)) {
            ((BaseParam) request._requestBody).reqHeaderData.corporateBankNo = corporateBankNo;
        }
        // A null body becomes an empty HashMap, so the request always carries a body node; a
        // non-null map is stored by reference, so later changes by the caller show up in the
        // request.
        bodyData = bodyData == null ? new HashMap() : bodyData;
        ((BaseParam) request._requestBody).bodyData = bodyData;
        return request;
    }

    /**
     * 获取公钥
     */
    public static BaseRequest getPublicKey() {
        BaseRequest<BaseRequestParam> request;
        // Only the operation type is set; any body comes from BaseRequestPostReq itself.
        request = new BaseRequestPostReq();
        request.setOperationType(M.b(67552));
        return request;
    }

    /**
     * 获取密钥与随机数
     *
     * @param corporateBankNo 企业行号
     */
    public static BaseRequest getKeyAndRandom(String corporateBankNo) {
        BaseRequest request = new GetKeyAndRandomReq();
        request.setOperationType(M.b(67551));
        ((KeyAndRandomParam) request._requestBody).reqHeaderData.corporateBankNo = corporateBankNo;
        return request;
    }

    /**
     * 获取验证码
     */
    public static BaseRequest getVerify() {
        // Carries only its operation type, like getPublicKey; any body comes from GetVerifyReq.
        BaseRequest<VerifyParam> request = new GetVerifyReq();
        request.setOperationType(M.b(67555));
        return request;
    }

    /**
     * 获取更多登录方式
     *
     * @param identityId 身份标识
     * @param context    上下文(未使用)
     */
    public static BaseRequest qryMoreLoginWays(String identityId, Context context) {

        // The identity id is the only caller value here; the identity type and business type are
        // fixed constants, so the request always declares the same identity type.
        BaseRequest request = new LoginTypeReq();
        request.setOperationType(M.b(67559));
        ((LoginTypeParam) request._requestBody).bodyData.identityIdType = M.b(67560);
        ((LoginTypeParam) request._requestBody).bodyData.identityId = identityId;
        ((LoginTypeParam) request._requestBody).bodyData.businessType = M.b(67561);

        return request;
    }

    /**
     * 渠道用户登录
     * <p>
     * 根据登录类型与安全策略组装安全工具列表。
     *
     * @param loginType 登录类型，为空时抛出 NullPointerException
     * @param isIfaa    为 true 时设置 ifaaSecurityToolType
     * @param publicKey RSA公钥，用于加密随机因子
     */
    public static BaseRequest channelUserLogin(Context context, String corporateBankNo, String identityIdType,
                                               String identityId, String certType, String password,
                                               String securityToolType, String code, String unusedValue,
                                               String randomCode, String imageCodeKey, String unusedExtra,
                                               String loginType, IFAABean ifaa, IFAATransactionBean ifaaTransaction,
                                               String version, String syncRequest,
                                               boolean isIfaa, String riskFlowNo, String securityStrategyFlowNo, String securityStrategy,
                                               String publicKey, String livenessDataFile, String md5) {

        // loginType must be non-null: the branches call loginType.equals before any constant, so
        // null throws NullPointerException there.
        BaseRequest request = new ChannelUserLoginReq();
        request.setOperationType(M.b(67537));
        ((ChannelUserLoginParam) request._requestBody).reqHeaderData.corporateBankNo = corporateBankNo;

        ((ChannelUserLoginParam) request._requestBody).bodyData.identityIdType = identityIdType;
        ((ChannelUserLoginParam) request._requestBody).bodyData.identityId = identityId;
        ((ChannelUserLoginParam) request._requestBody).bodyData.certType = certType;
        ((ChannelUserLoginParam) request._requestBody).bodyData.password = password;
        ((ChannelUserLoginParam) request._requestBody).bodyData.securityToolType = securityToolType;
        ((ChannelUserLoginParam) request._requestBody).bodyData.code = code;
        ((ChannelUserLoginParam) request._requestBody).bodyData.imageCodeKey = imageCodeKey;
        ((ChannelUserLoginParam) request._requestBody).bodyData.ifaa = ifaa;
        ((ChannelUserLoginParam) request._requestBody).bodyData.ifaaTransaction = ifaaTransaction;
        ((ChannelUserLoginParam) request._requestBody).bodyData.version = version;
        ((ChannelUserLoginParam) request._requestBody).bodyData.syncRequest = syncRequest;
        // The same constant fills ifaaSecurityToolType when isIfaa is true and the tool type of
        // the signature bean when isIfaa is false, so for loginType M.b(67543) it appears in
        // exactly one of the two places.
        String ifaa_sdk = M.b(67538);
        if (isIfaa) {
            ((ChannelUserLoginParam) request._requestBody).bodyData.ifaaSecurityToolType = ifaa_sdk;
        }

        ((ChannelUserLoginParam) request._requestBody).securityData.businessType = M.b(67539);

        // Starts empty and stays empty when no branch matches, so securityToolList is never null
        // but may hold zero beans.
        List<SecurityBean> securityBeans = new ArrayList<>();

        // M.b(67540) serves both as the first login type and as the verifyCode value of the
        // signature bean below.
        String defaultLoginType = M.b(67540);
        String livenessStrategy = M.b(67545);
        String combinedLivenessStrategy = M.b(67546);
        String livenessToolType = M.b(67547);

        // First branch, for types M.b(67540) and M.b(67544), always adds a password bean with
        // randomCode. Example: loginType M.b(67540) with strategy M.b(67546) yields two beans,
        // password first and liveness second; with any other strategy only the password bean.
        if (loginType.equals(defaultLoginType) || loginType.equals(M.b(67544))) {
            SecurityBean securityBean = new SecurityBean();
            securityBean.password = password;
            securityBean.randomCode = randomCode;
            securityBean.securityToolType = M.b(67549);
            securityBeans.add(securityBean);
            if (combinedLivenessStrategy.equals(securityStrategy)) {
                securityBean = new SecurityBean();
                securityBean.password = password;
                securityBean.randomCode = randomCode;
                securityBean.securityToolType = livenessToolType;
                // The liveness bean repeats password and randomCode next to the liveness file and
                // its md5.
                securityBean.livenessDataFile = livenessDataFile;
                securityBean.md5 = md5;
                securityBeans.add(securityBean);
            }
        } else if (loginType.equals(M.b(67543))) {
            // When isIfaa is true this branch adds no bean; the IFAA case is then marked only by
            // ifaaSecurityToolType set above.
            if (!isIfaa) {
                SecurityBean securityBean = new SecurityBean();
                securityBean.securityToolType = ifaa_sdk;

                // sn is read from AppCache storage under a fixed key and used as the private key
                // for the second signature.
                String sn = AppCache.getInstance().getStorageData(M.b(67548));

                try {
                    // randomCode is encrypted twice, with the publicKey argument and with the
                    // stored private key, and each result is Base64-encoded; getBytes uses the
                    // platform default charset.
                    securityBean.signData1 = Base64.encode(RSAUtils.encryptByPublicKey(randomCode.getBytes(), publicKey));
                    securityBean.signData2 = Base64.encode(RSAUtils.encryptByPrivateKey(randomCode.getBytes(), sn));
                    securityBean.verifyCode = defaultLoginType;
                } catch (Exception e) {
                    // Any exception, including one from a null randomCode, is only printed; fields
                    // not yet assigned stay unset and the bean is still added below.
                    e.printStackTrace();
                }

                securityBeans.add(securityBean);
                // This branch checks the plain liveness strategy M.b(67545), not the combined
                // M.b(67546) that the first branch checks.
                if (livenessStrategy.equals(securityStrategy)) {
                    securityBean = new SecurityBean();
                    securityBean.password = password;
                    securityBean.randomCode = randomCode;
                    securityBean.securityToolType = livenessToolType;
                    securityBean.livenessDataFile = livenessDataFile;
                    securityBean.md5 = md5;
                    securityBeans.add(securityBean);
                }
            }
        } else if (loginType.equals(M.b(67542))) {
            // No password bean in this branch: only a liveness bean, and only under strategy
            // M.b(67545), else the list stays empty.
            if (livenessStrategy.equals(securityStrategy)) {
                SecurityBean securityBean = new SecurityBean();
                securityBean.password = password;
                securityBean.randomCode = randomCode;
                securityBean.securityToolType = livenessToolType;
                securityBean.livenessDataFile = livenessDataFile;
                securityBean.md5 = md5;
                securityBeans.add(securityBean);
            }
        } else if (loginType.equals(M.b(67541))) {
            // Fourth branch adds a liveness bean under the combined strategy M.b(67546), and
            // unlike the others it carries no password or randomCode.
            if (combinedLivenessStrategy.equals(securityStrategy)) {
                SecurityBean securityBean = new SecurityBean();
                securityBean.securityToolType = livenessToolType;
                securityBean.livenessDataFile = livenessDataFile;
                securityBean.md5 = md5;
                securityBeans.add(securityBean);
            }
        }

        ((ChannelUserLoginParam) request._requestBody).securityData.securityStrategy = securityStrategy;
        ((ChannelUserLoginParam) request._requestBody).securityData.riskFlowNo = riskFlowNo;
        ((ChannelUserLoginParam) request._requestBody).securityData.securityStrategyFlowNo = securityStrategyFlowNo;
        ((ChannelUserLoginParam) request._requestBody).securityData.securityToolList = securityBeans;
        ((ChannelUserLoginParam) request._requestBody).securityData.verifyType = M.b(67550);
        ((ChannelUserLoginParam) request._requestBody).securityData.deviceNo = DeviceUtil.getUtdid(context);
        // The security fields above are written for every login type, whatever beans the branches
        // chose, with deviceNo taken from DeviceUtil.getUtdid(context).
        return request;
    }

    /**
     * 获取失败次数
     *
     * @param identityIdType 身份标识类型
     * @param identityId     身份标识
     */
    public static BaseRequest queryFailedTime(String identityIdType, String identityId) {
        // Both identity type and id come from the caller, unlike qryMoreLoginWays, which fixes the
        // type.
        BaseRequest request = new QueryFailTimeReq();
        request.setOperationType(M.b(67562));
        // bodyData
        ((QueryFailTimeParam) request._requestBody).bodyData.identityIdType = identityIdType;
        ((QueryFailTimeParam) request._requestBody).bodyData.identityId = identityId;
        return request;
    }

    /**
     * 查询密码是否需要修改
     */
    public static BaseRequest userPasswordNeedUpd() {
        // No body fields are set; the request names only its operation type over
        // BaseRequestPostReq's default body.
        BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
        request.setOperationType(M.b(67566));
        return request;
    }

    /**
     * 密码过期提醒
     */
    public static BaseRequest userPasswordPostRemind() {
        // Same shape as userPasswordNeedUpd, differing only in operation type.
        BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
        request.setOperationType(M.b(67567));
        return request;
    }

    /**
     * 不再过期提醒
     */
    public static BaseRequest noMoreReminders() {
        // Built through createRequest with a raw Map holding one key set to Integer 1 and another
        // set to 0, with no bank number in the header.
        Map data = new HashMap();
        data.put(M.b(67556), 1);
        data.put(M.b(67557), 0);
        return createRequest(M.b(67558), data);
    }

    /**
     * 不同意 再次询问隐私指南
     */
    public static BaseRequest toPrivicy(String type) {
        // type is put as given, so a null becomes a null map value rather than a missing key.
        Map data = new HashMap();
        data.put(M.b(67563), type);
        return createRequest(M.b(67564), data);
    }

    /**
     * 用户登出
     */
    public static BaseRequest userLogOut() {
        // Logout carries only its operation type; any body comes from UserLogoutReq.
        BaseRequest<UserLogoutParam> request = new UserLogoutReq();
        request.setOperationType(M.b(67565));
        return request;
    }

    /**
     * 获取升级标识接口
     */
    public static BaseRequest getUr0031Request(Context context) {
        BaseRequest request = new Ur0031DoPostReq();
        request.setOperationType(M.b(67553));
        // 封装body.data节点
        ((Ur0031Param) request._requestBody).bodyData.channelScene = M.b(67554);
        return request;
    }
}
