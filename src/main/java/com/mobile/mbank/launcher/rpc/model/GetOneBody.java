/*
 * Body with a corporate bank number string and a protocol number string. Neither is given a
 * default.
 */
package com.mobile.mbank.launcher.rpc.model;

public class GetOneBody {
	public String corporateBankNo;
	public String protocolNo;
}
