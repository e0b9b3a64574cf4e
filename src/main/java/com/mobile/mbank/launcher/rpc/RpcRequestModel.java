/*
 * Static factory methods that build launcher RPC request objects. Each method creates a request,
 * sets its operation type from a StringTable entry and fills body fields. Typed builders cast the
 * request's body to a concrete Param class and write into its bodyData. Map-based builders go
 * through createRequest, which wraps a HashMap in a generic BaseParam. No request is sent here and
 * the class keeps no state, so calls may happen in any order.
 */
package com.mobile.mbank.launcher.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.CommonHeader;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mobile.mbank.common.api.rpc.request.LoginTypeParam;
import com.mobile.mbank.common.api.rpc.request.LoginTypeReq;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.launcher.rpc.model.GetKeyParam;
import com.mobile.mbank.launcher.rpc.model.InsertPrivacyPolicyOneDoPostReq;
import com.mobile.mbank.launcher.rpc.model.InsertPrivacyPolicyOneParam;
import com.mobile.mbank.launcher.rpc.model.MC0011Param;
import com.mobile.mbank.launcher.rpc.model.MC0011ReqBody;
import com.mobile.mbank.launcher.rpc.model.MC0027Param;
import com.mobile.mbank.launcher.rpc.model.MC1014Param;
import com.mobile.mbank.launcher.rpc.model.MC3011Param;
import com.mobile.mbank.launcher.rpc.model.MC3011ReqBody;
import com.mobile.mbank.launcher.rpc.model.QueryUserAccountListParam;
import com.mobile.mbank.launcher.rpc.model.SaveAgreedPrivacyParam;
import com.mobile.mbank.launcher.rpc.model.SignOutParam;
import com.mobile.mbank.launcher.rpc.model.UserIconParam;
import com.mobile.mbank.launcher.rpc.request.GetKeyPostReq;
import com.mobile.mbank.launcher.rpc.request.MC0011DoPostReq;
import com.mobile.mbank.launcher.rpc.request.MC0027DoPostReq;
import com.mobile.mbank.launcher.rpc.request.MC1014DoPostReq;
import com.mobile.mbank.launcher.rpc.request.MC3011DoPostReq;
import com.mobile.mbank.launcher.rpc.request.QueryUserAccountListReq;
import com.mobile.mbank.launcher.rpc.request.SaveAgreedPrivacyDoPostReq;
import com.mobile.mbank.launcher.rpc.request.SignOutPostReq;
import com.mobile.mbank.launcher.rpc.request.UserIconPostReq;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and final prevents subclassing.
 */
public final class RpcRequestModel {

	/**
	 * Passes a null corporateBankNo, so the header's corporateBankNo field keeps its default.
	 */
	public static BaseRequest createRequest(String operationType, Map params) {
		return createRequest(operationType, params, null);
	}

	/**
	 * 获取文件token
	 */
	public static BaseRequest getFileToken() {
		// Uses the plain BaseRequestPostReq with no body fields set. Only the operation type tells
		// it apart from getUserInfoHK, qryDebitCardList and qryThreeDomainSecureEndpointList.
		BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
		request.setOperationType(StringTable.get(17161));
		return request;
	}

	/**
	 * 获取请求key
	 */
	public static BaseRequest getKey() {
		// The secretKey and tokens fields of the GetKeyParam body are not set here.
		BaseRequest<GetKeyParam> request = new GetKeyPostReq();
		request.setOperationType(StringTable.get(17162));
		return request;
	}

	/**
	 * Builds an MC0011 request with its own operation type and cityName. It is also the path
	 * getMC0011Request takes when isClick is false.
	 */
	public static BaseRequest getMC0011LogoutRequest(Context context, MC0011ReqBody bodyData) {
		BaseRequest request = new MC0011DoPostReq();
		request.setOperationType(StringTable.get(17163));
		// Overwrites cityName on the caller's own body object, so bodyData must be non-null and
		// the caller sees the change. The default cityName from MC0011ReqBody is replaced on this
		// path.
		bodyData.cityName = StringTable.get(17164);
		((MC0011Param) request._requestBody).bodyData = bodyData;
		return request;
	}

	/**
	 * isClick chooses between two pairs of operation type and cityName. True uses the entries set
	 * below, and false delegates to getMC0011LogoutRequest. Both paths attach the same body object
	 * the caller passed in.
	 */
	public static BaseRequest getMC0011Request(Context context, MC0011ReqBody bodyData, boolean isClick) {
		if (isClick) {
			BaseRequest request = new MC0011DoPostReq();
			request.setOperationType(StringTable.get(17165));
			bodyData.cityName = StringTable.get(17166);
			((MC0011Param) request._requestBody).bodyData = bodyData;
			return request;
		}
		return getMC0011LogoutRequest(context, bodyData);
	}

	/**
	 * MC0027请求
	 * 
	 * @param anchorCode
	 */
	public static BaseRequest getMC0027Request(String anchorCode) {
		// The cast below requires this request's body to be an MC0027Param, or a
		// ClassCastException is thrown. MC0027Param's constructor creates bodyData, which is why
		// anchorCode can be assigned directly.
		BaseRequest request = new MC0027DoPostReq();
		// A null anchorCode is logged as the text null by string concatenation.
		Logcat.e(StringTable.get(17167) + anchorCode);
		request.setOperationType(StringTable.get(17168));
		((MC0027Param) request._requestBody).bodyData.anchorCode = anchorCode;
		return request;
	}

	/**
	 * MC1014请求
	 */
	public static BaseRequest getMC1014Request(String anchorCode) {
		// Same shape as getMC0027Request but with MC1014 types. MC1014Param's constructor supplies
		// the bodyData that anchorCode is written into.
		BaseRequest request = new MC1014DoPostReq();
		Logcat.e(StringTable.get(17169) + anchorCode);
		request.setOperationType(StringTable.get(17170));
		((MC1014Param) request._requestBody).bodyData.anchorCode = anchorCode;
		return request;
	}

	/**
	 * MC3011请求
	 */
	public static BaseRequest getMC3011Request(Context context, MC3011ReqBody bodyData) {

		// The caller's MC3011ReqBody replaces the body created by MC3011Param's constructor, so
		// every field comes from the caller. Unlike the MC0011 builders, nothing here rewrites a
		// field of that body.
		BaseRequest request = new MC3011DoPostReq();
		request.setOperationType(StringTable.get(17171));
		((MC3011Param) request._requestBody).bodyData = bodyData;

		return request;
	}

	/**
	 * Map-based request: the protocol number goes under one StringTable key, and createRequest
	 * wraps the map with no corporateBankNo in the header.
	 */
	public static BaseRequest getNoticeOne(String protocolNo) {
		Map params = new HashMap();
		params.put(StringTable.get(17172), protocolNo);
		return createRequest(StringTable.get(17173), params);
	}

	/**
	 * 查询用户信息
	 */
	public static BaseRequest getUserInfoHK() {
		BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
		request.setOperationType(StringTable.get(17174));
		return request;
	}

	/**
	 * 插入PrivacyPolicyOne数据的网络请求
	 */
	public static BaseRequest insertPrivacyPolicyOne() {
		// The InsertPrivacyPolicyOneDoPostReq constructor already installs an
		// InsertPrivacyPolicyOneParam whose body class has no fields, so only the operation type
		// is set here.
		BaseRequest<InsertPrivacyPolicyOneParam> request = new InsertPrivacyPolicyOneDoPostReq();
		request.setOperationType(StringTable.get(17175));
		return request;
	}

	/**
	 * 不再提醒的网络请求
	 */
	public static BaseRequest noMoreReminders(String verifyCode) {
		// The map holds the Integer 1 and the verify code under two StringTable keys. A HashMap
		// accepts a null verifyCode, which is stored as null.
		Map params = new HashMap();
		params.put(StringTable.get(17176), 1);
		params.put(StringTable.get(17177), verifyCode);
		return createRequest(StringTable.get(17178), params);
	}

	/**
	 * 查询借记卡列表
	 */
	public static BaseRequest qryDebitCardList() {
		BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
		request.setOperationType(StringTable.get(17179));
		return request;
	}

	/**
	 * 获取更多登录方式
	 * 
	 * @param identityId
	 */
	public static BaseRequest qryMoreLoginWays(String identityId, Context context) {
		// Fills three LoginTypeParam body fields: identityIdType and businessType come from
		// StringTable, and identityId comes from the caller.
		BaseRequest request = new LoginTypeReq();
		request.setOperationType(StringTable.get(17180));

		((LoginTypeParam) request._requestBody).bodyData.identityIdType = StringTable.get(17181);
		((LoginTypeParam) request._requestBody).bodyData.identityId = identityId;

		((LoginTypeParam) request._requestBody).bodyData.businessType = StringTable.get(17182);

		return request;
	}

	/**
	 * 查询三域端点列表
	 */
	public static BaseRequest qryThreeDomainSecureEndpointList() {
		BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
		request.setOperationType(StringTable.get(17183));
		return request;
	}

	/**
	 * 查询用户账户列表
	 */
	public static BaseRequest qryUserAccountList() {
		// loginFlag is fixed from StringTable, so this builder takes no input from the caller.
		BaseRequest request = new QueryUserAccountListReq();
		request.setOperationType(StringTable.get(17184));
		((QueryUserAccountListParam) request._requestBody).bodyData.loginFlag = StringTable.get(17185);
		return request;
	}

	/**
	 * 保存已同意的隐私协议
	 * 
	 * @param nowVersionNo
	 * @param protocolNo
	 */
	public static BaseRequest saveAgreedPrivacyRequest(String nowVersionNo, String protocolNo) {
		// Both arguments are assigned to the SaveAgreedPrivacyParam body without checks, so null
		// values become null fields.
		BaseRequest request = new SaveAgreedPrivacyDoPostReq();
		request.setOperationType(StringTable.get(17186));
		((SaveAgreedPrivacyParam) request._requestBody).bodyData.nowVersionNo = nowVersionNo;
		((SaveAgreedPrivacyParam) request._requestBody).bodyData.protocolNo = protocolNo;
		return request;
	}

	/**
	 * 设置用户头像
	 */
	public static BaseRequest setUserIcon() {
		// Nothing besides the operation type is set on the UserIconParam body here.
		BaseRequest<UserIconParam> request = new UserIconPostReq();
		request.setOperationType(StringTable.get(17187));
		return request;
	}

	/**
	 * 金额显示更新
	 */
	public static BaseRequest updateAmtEyes(boolean isAmtShow) {
		Map params = new HashMap();
		// The flag picks one of two StringTable values, stored under a single key. For example,
		// true selects entry 17188 and false selects entry 17189.
		String amtEyes = isAmtShow ? StringTable.get(17188) : StringTable.get(17189);
		params.put(StringTable.get(17190), amtEyes);
		return createRequest(StringTable.get(17191), params);
	}

	/**
	 * 注销
	 */
	public static BaseRequest userSignLogout(String userId) {
		// userId is written into the SignOutParam body as given, null included.
		BaseRequest request = new SignOutPostReq();
		request.setOperationType(StringTable.get(17192));
		((SignOutParam) request._requestBody).bodyData.userId = userId;
		return request;
	}

	/**
	 * 请求结构数据构造器
	 * 
	 * @param p_operationType
	 *            请求方法
	 * @param p_params
	 *            请求参数
	 * @param corporateBankNo
	 *            请求头中的法人行号，可为空
	 */
	public static BaseRequest createRequest(String p_operationType, Map p_params, String corporateBankNo) {
		// Always builds a plain BaseRequest with a BaseParam body, whatever the operation type, so
		// no typed Param subclass is involved.
		BaseRequest request = new BaseRequest();
		request.setOperationType(p_operationType);
		BaseParam param = new BaseParam();
		request._requestBody = param;
		// A fresh CommonHeader is attached on every call, so the header is non-null even when no
		// bank number is given.
		param.reqHeaderData = new CommonHeader();

		// TextUtils.isEmpty treats both null and the empty string as absent, so either leaves the
		// header field at its default.
		if (!TextUtils.isEmpty(corporateBankNo)) {
			param.reqHeaderData.corporateBankNo = corporateBankNo;
		}

		// Replacing null with an empty HashMap keeps bodyData non-null, for example when
		// getFileToken-style callers pass no parameters.
		if (p_params == null) {
			p_params = new HashMap();
		}

		param.bodyData = p_params;
		return request;
	}
}
