/*
 * Response body carrying the random code and public key.
 */
package com.mobile.mbank.keyboard.rpc;

public class KeyAndRandomBodyResultBean  {
	public String randomCode;
	public String publicKey;
}
