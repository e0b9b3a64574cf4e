/*
 * Signs an appSec through an AVMP instance from SecurityGuardManager, created lazily and kept in
 * static fields. The auth code used to create that instance is read once from manifest meta-data
 * and cached. signature and initAvmpInstance synchronize on the class, so creating and invoking
 * the instance are serialized; getAuthCode is not synchronized. signature logs every failure and
 * returns null instead of throwing.
 */
package com.alipay.mobile.common.netsdkextdepend.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class CustomRpcSignUtil {
	private static IAVMPGenericComponent avmpComponent;
	private static IAVMPGenericComponent.IAVMPGenericInstance avmpInstance;
	private static String cachedAuthCode;

	/**
	 * Once an instance exists, this returns true without touching the security guard again. A
	 * failed creation leaves avmpInstance null, so the next call retries.
	 */
	private static synchronized boolean initAvmpInstance() {
		try {
			if (avmpInstance != null) {
				LoggerFactory.getTraceLogger().debug(M.b(88263), M.b(88264));
				return true;
			}

			avmpComponent = (IAVMPGenericComponent)SecurityGuardManager.getInstance(EnvUtil.getContext()).getInterface(IAVMPGenericComponent.class);
			avmpInstance = avmpComponent.createAVMPInstance(getAuthCode(EnvUtil.getContext()), M.b(88265));
			return true;
		} catch (SecException e) {
			LoggerFactory.getTraceLogger().error(M.b(88268), M.b(88269) + e.getErrorCode(), e);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(M.b(88266), M.b(88267) + e.toString(), e);
		}

		return false;
	}

	/**
	 * The first result is cached, including the M.b(88270) fallback used when the entry is missing
	 * or empty or the lookup throws, so a failed lookup is never retried while the class stays
	 * loaded.
	 */
	public static String getAuthCode(Context context) {
		String TMP_AUTH_CODE = M.b(88270);
		if (cachedAuthCode == null) {
			try {
				String AUTH_CODE_KEY = M.b(88271);
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
				Object metaDataValue = info.metaData.get(AUTH_CODE_KEY);
				String tmp = metaDataValue != null ? metaDataValue.toString() : null;
				if (!TextUtils.isEmpty(tmp)) {
					cachedAuthCode = tmp;
				} else {
					cachedAuthCode = TMP_AUTH_CODE;
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(M.b(88272), e);
				cachedAuthCode = TMP_AUTH_CODE;
			}
		}

		return cachedAuthCode;
	}

	/**
	 * The four-byte array is passed to the native call in the params array, so the error code read
	 * in the SecException handler comes from that same buffer.
	 */
	public static synchronized String signature(String appSec) {
		try {
			byte[] bytes = new byte[4];
			ByteBuffer buffer = ByteBuffer.wrap(bytes);

			try {
				// If no instance can be created, this returns null without invoking anything.
				if (!initAvmpInstance()) return null;

				// A null appSec throws here and is caught by the outer handler, which also yields
				// null.
				byte[] appSecBytes = appSec.getBytes(M.b(88273));
				Object[] params = new Object[]{4, appSecBytes, appSecBytes.length, null, bytes, 0};
				byte[] resultBytes = (byte[])avmpInstance.invokeAVMP(M.b(88274), new byte[0].getClass(), params);
				// A null result from the call is logged as a warning and returned as null rather
				// than as an empty string.
				if (resultBytes == null) {
					LoggerFactory.getTraceLogger().warn(M.b(88278), M.b(88279));
					return null;
				} else {
					String result = new String(resultBytes, M.b(88275));
					LoggerFactory.getTraceLogger().debug(M.b(88276), M.b(88277).concat(result));
					return result;
				}
			} catch (SecException e) {
				// the native call writes its error code into the 4-byte buffer
				int errCode = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt();
				LoggerFactory.getTraceLogger().error(M.b(88280), M.b(88281) + e.getErrorCode() + M.b(88282) + errCode, e);
				return null;
			}
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().error(M.b(88283), t);
			return null;
		}
	}
}
