/*
 * Body holding the anchorCode set by getMC1014Request.
 */
package com.mobile.mbank.launcher.rpc.model;

public class MC1014ReqBody {
	public String anchorCode;
}
