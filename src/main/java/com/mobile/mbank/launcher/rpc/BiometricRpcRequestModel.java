/*
 * Builds, but does not send, the RPC requests that turn biometric support on or off, query its
 * status and fetch a public key. Each factory creates the matching request subclass and sets its
 * operation type. Where there is a body, it casts _requestBody to the expected param type and
 * fills bodyData. The returned BaseRequest is then handed to an RPC executor such as
 * RpcHelper.execute.
 */
package com.mobile.mbank.launcher.rpc;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.request.BaseRequestParam;
import com.mobile.mbank.common.api.rpc.request.BaseRequestPostReq;
import com.mobile.mbank.launcher.rpc.model.BiometricCloseBody;
import com.mobile.mbank.launcher.rpc.model.BiometricCloseParam;
import com.mobile.mbank.launcher.rpc.model.BiometricOpenBody;
import com.mobile.mbank.launcher.rpc.model.BiometricOpenParam;
import com.mobile.mbank.launcher.rpc.model.BiometricStatusBody;
import com.mobile.mbank.launcher.rpc.model.BiometricStatusParam;
import com.mobile.mbank.launcher.rpc.request.BiometricClosePostReq;
import com.mobile.mbank.launcher.rpc.request.BiometricOpenPostReq;
import com.mobile.mbank.launcher.rpc.request.BiometricStatusPostReq;

import app.scanner.StringTable;

public class BiometricRpcRequestModel {
	
	/*
	 * Close biometric support.
	 */
	public static BaseRequest closeBiometric() {
		BaseRequest request = new BiometricClosePostReq();
		request.setOperationType(StringTable.get(26067));
		// The cast and the field write assume the request subclass created a BiometricCloseParam
		// with a non-null bodyData. Otherwise this throws ClassCastException or
		// NullPointerException.
		BiometricCloseParam requestBody = (BiometricCloseParam) request._requestBody;
		BiometricCloseBody body = requestBody.bodyData;
		body.securityToolType = StringTable.get(26068);
		return request;
	}

	/*
	 * Get the status closeBiometric or openBiometric.
	 */
	public static BaseRequest getBiometricStatus() {
		BaseRequest request = new BiometricStatusPostReq();
		request.setOperationType(StringTable.get(26069));
		BiometricStatusParam requestBody = (BiometricStatusParam) request._requestBody;
		BiometricStatusBody body = requestBody.bodyData;
		body.securityToolType = StringTable.get(26070);
		return request;
	}
	
	/*
	 * Get Public key.
	 */
	public static BaseRequest getPublicKey() {
		// A generic post request with no body fields; only the operation type identifies it.
		BaseRequest<BaseRequestParam> request = new BaseRequestPostReq();
		request.setOperationType(StringTable.get(26071));
		return request;
	}

	/*
	 * Open biometric.
	 */
	public static BaseRequest openBiometric(String publicKey, String verifyCode) {
		// publicKey and verifyCode are copied into the body without any checks, so null or empty
		// values are sent as they are.
		BaseRequest request = new BiometricOpenPostReq();
		request.setOperationType(StringTable.get(26072));
		BiometricOpenParam requestBody = (BiometricOpenParam) request._requestBody;
		BiometricOpenBody body = requestBody.bodyData;
        body.publicKey = publicKey;
        body.securityToolType = StringTable.get(26073);
        body.verifyCode = verifyCode;
		return request;
	}
}
