/*
 * Body combining a DeviceFingerprintVo, a list of ProtocolInfo entries and strings for device
 * name, number, IMEI, OTP code and public key. None of these is initialised here, so the list and
 * the fingerprint start null.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.DeviceFingerprintVo;
import com.mobile.mbank.common.api.model.request.ProtocolInfo;

import java.util.List;

public class DeviceMauthOpenBody {
	public DeviceFingerprintVo deviceFingerprint;
	public String deviceName;
	public String deviceNo;
	public String imei;
	public String otpCode;
	public List<ProtocolInfo> protocolInfoList;
	public String pubKey;
}
