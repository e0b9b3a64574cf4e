/*
 * Body holding the anchorCode that getMC0027Request assigns.
 */
package com.mobile.mbank.launcher.rpc.model;

public class MC0027ReqBody {
	public String anchorCode;
}
