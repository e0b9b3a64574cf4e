/*
 * Exposes signing and encryption through static methods over the SecurityManager singleton from
 * DefaultSecurityManager.getInstance. Each method fetches the singleton and forwards its arguments
 * unchanged, so mode selection, caching and exception behaviour are the manager's.
 */
package com.mpaas.security.android.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

import app.scanner.StringTable;

/**
 * MPAAS 安全组件对外能力. <br>
 * 通过 DefaultSecurityManager 实现，负责签名、数据加解密等能力.
 */
public class MpaasSecurityUtil {

	public static final String decrypt(String decrypt) {
		return getManager().decrypt(decrypt);
	}

	public static final String encrypt(String encrypt) {
		return getManager().encrypt(encrypt);
	}
	
	/**
	 * Unlike the other methods, this one catches any Throwable from the manager, logs it as a
	 * warning and returns the same table string used as the log tag. A normal result, including
	 * null, is returned as is.
	 */
	public static final String getAuthCodeForSecurityGuard(SignRequest signRequest) {
		try {
	      return getManager().getAuthCodeForSecurityGuard(signRequest);     
	    } catch (Throwable e) {
	      TraceLogger traceLogger = LoggerFactory.getTraceLogger();
	      String error = StringTable.get(43026)+ e.toString();
	      String tag = StringTable.get(43027);
	      traceLogger.warn(tag, error);
	    }
        return StringTable.get(43027);
    }

	public static final byte[] decrypt(byte[] decrypt) {
		return getManager().decrypt(decrypt);
	}

	public static final byte[] encrypt(byte[] encrypt) {
		return getManager().encrypt(encrypt);
	}

	public static final byte[] decrypt(byte[] toDecrypt, String auth) {
		return getManager().decrypt(toDecrypt, auth);
	}
	public static final byte[] encrypt(byte[] encrypt, String auth) {
		return getManager().encrypt(encrypt, auth);
	}
	/**
	 * Called on every request; the singleton is created on first use.
	 */
	private static final SecurityManager getManager() {
		return DefaultSecurityManager.getInstance();
	}

	public static final byte[] dynamicDecrypt(byte[] toDecrypt) {
		return getManager().dynamicDecrypt(toDecrypt);
	}

	public static final byte[] dynamicEncrypt(byte[] toEncrypt)
	{
		return getManager().dynamicEncrypt(toEncrypt);
	}

	/**
	 * 获取设备ID.
	 *
	 * @return Did
	 */
	public static final String getApDid(){
		return getManager().getApDid();
	}

	/**
	 * 加签：支持实际 SecurityManager.
	 */
	public static final SignResult signature(SignRequest signRequest) {
		// DefaultSecurityManager.signature turns backend exceptions into result objects, so
		// callers inspect the result instead of catching.
		return getManager().signature(signRequest);
	}

	/**
	 * 扩展加签：支持实际 SecurityManager.
	 */
	public static SignResult signatureExt(SignRequest signExtRequest) {
		return getManager().signatureExt(signExtRequest);
	}
}
