/*
 * Body with a single securityToolType string, wrapped by BiometricCloseParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class BiometricCloseBody {
	public String securityToolType;
}
