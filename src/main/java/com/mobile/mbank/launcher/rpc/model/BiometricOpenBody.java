/*
 * Body with three strings: public key, security tool type and verify code.
 */
package com.mobile.mbank.launcher.rpc.model;

public class BiometricOpenBody {
	public String publicKey;
	public String securityToolType;
	public String verifyCode;
}
