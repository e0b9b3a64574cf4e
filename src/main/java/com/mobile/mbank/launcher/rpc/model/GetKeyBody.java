/*
 * Body with secretKey and tokens strings, wrapped by GetKeyParam.
 */
package com.mobile.mbank.launcher.rpc.model;

public class GetKeyBody {
	public String secretKey;
	public String tokens;
}
