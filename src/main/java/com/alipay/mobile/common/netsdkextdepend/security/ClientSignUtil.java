/*
 * Builds request signatures. clientSign fills a missing appSec from manifest meta-data and then
 * picks a signing path by signType: Mac, the digest from getSha256Digest, SM3, or a MessageDigest
 * chosen by M.b(32208). Every path except the Mac one hashes appSec and content joined by a
 * separator and hex-encodes the result in upper case. The Mac path keys on appSec, hashes only
 * content, and yields lower case. Each path returns a SignResult that carries the request's
 * signType and a success flag.
 */
package com.alipay.mobile.common.netsdkextdepend.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.SM3Digest;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class ClientSignUtil {

	private static final String LOG_TAG = null;

	static {
		M.a(ClientSignUtil.class, 2374);
	}

	private static final char[] EMPTY_CHARS = {};

	/**
	 * Only UnsupportedEncodingException is caught here, so other throwables rethrown by
	 * sha256BytesOf reach the caller of clientSign. On failure, sign is null and no error code is
	 * set.
	 */
	private static SignResult sha256Sign(SignRequest signRequest) {
		String signSourceData = signRequest.appSec + M.b(32203) + signRequest.content;
		LogCatUtil.debug(M.b(32204), signRequest.content);
		String signData = null;
		SignResult signResult = new SignResult();
		signResult.signType = signRequest.signType;
		try {
			signData = bytesToHexString(sha256BytesOf(signSourceData));
			signResult.setSuccess(true);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			signResult.setSuccess(false);
		}

		signResult.sign = signData;
		return signResult;
	}

	/**
	 * This is the path for every signType other than 3, 4 and 5.
	 */
	private static SignResult digestSign(SignRequest signRequest) {
		String signSourceData = signRequest.appSec + M.b(32206) + signRequest.content;
		LogCatUtil.debug(M.b(32207), signRequest.content);
		String signData = null;
		SignResult signResult = new SignResult();
		signResult.signType = signRequest.signType;

		try {
			MessageDigest md = MessageDigest.getInstance(M.b(32208));
			md.update(signSourceData.getBytes(M.b(32209)));
			byte[] data = md.digest();
			signData = bytesToHexString(data);
			signResult.setSuccess(true);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
			signResult.setErrorCode(M.b(32210));
			signResult.setSuccess(false);
		}

		signResult.sign = signData;
		return signResult;
	}

	/**
	 * If hashing throws, sign is never assigned and only the error code and failure flag are set.
	 */
	private static SignResult sm3Sign(SignRequest signRequest) {
		String beSignStr = signRequest.appSec + M.b(32212) + signRequest.content;
		LogCatUtil.debug(M.b(32213), signRequest.content);
		SignResult result = new SignResult();
		result.signType = signRequest.signType;

		try {
			result.sign = sm3Hex(beSignStr);
			result.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
			result.setErrorCode(M.b(32214));
			result.setSuccess(false);
		}

		return result;
	}

	/**
	 * This mutates the passed request: an appSec that is null or empty is replaced by the
	 * meta-data lookup, so a reused request keeps that value. For example, signType 5 goes to SM3,
	 * and 0 falls to digestSign.
	 */
	public static SignResult clientSign(SignRequest signRequest) {
		if (TextUtils.isEmpty(signRequest.appSec)) {
			signRequest.appSec = getAppSecFromMetaData(EnvUtil.getContext());
		}

		// The value is checked again because the lookup's result may itself be empty.
		if (TextUtils.isEmpty(signRequest.appSec)) {
			SignResult signResult = new SignResult();
			signResult.setErrorCode(M.b(32215));
			signResult.setSuccess(false);
			return signResult;
		} else {
			switch(signRequest.signType) {
				case 3:
					return hmacSign(signRequest);
				case 4:
					return sha256Sign(signRequest);
				case 5:
					return sm3Sign(signRequest);
				default:
					return digestSign(signRequest);
			}
		}
	}

	private static SignResult hmacSign(SignRequest signRequest) {
		SignResult signResult = new SignResult();
		signResult.signType = signRequest.signType;

		try {
			signResult.sign = hmacSha256Hex(signRequest.content, signRequest.appSec);
			signResult.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
			signResult.setErrorCode(M.b(32216));
			signResult.setSuccess(false);
		}

		return signResult;
	}

	/**
	 * The flag 128 is PackageManager.GET_META_DATA. A missing package, null metaData or null
	 * context throws here, is caught, and yields the M.b(32222) fallback. The same fallback is
	 * returned when the entry is absent or empty.
	 */
	public static String getAppSecFromMetaData(Context context) {
		String TAG = M.b(32217);
		String TMP_APP_SECRET = M.b(32222);

		try {
			String APP_SECRET_KEY = M.b(32218);
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
			Object metaDataValue = info.metaData.get(APP_SECRET_KEY);
			String tmp = metaDataValue != null ? metaDataValue.toString() : null;
			if (!TextUtils.isEmpty(tmp)) {
				LogCatUtil.info(TAG, M.b(32219) + M.b(32220));
				TMP_APP_SECRET = tmp;
				return TMP_APP_SECRET;
			}
		} catch (Throwable e) {
			LogCatUtil.warn(TAG, M.b(32221), e);
		}

		return TMP_APP_SECRET;
	}

	public static MessageDigest getSha256Digest() {
		return getDigest(M.b(32223));
	}

	/**
	 * A NoSuchAlgorithmException is rethrown as an unchecked IllegalArgumentException that keeps
	 * the original as its cause.
	 */
	public static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static byte[] sha256Bytes(byte[] data) {
		return getSha256Digest().digest(data);
	}

	/**
	 * The digest length comes from the digester itself, so the hex string is twice getDigestSize
	 * characters.
	 */
	@TargetApi(19)
	private static String sm3Hex(String src) {
		byte[] data = src.getBytes(StandardCharsets.UTF_8);
		SM3Digest digester = new SM3Digest();
		digester.update(data, 0, data.length);
		byte[] bytes = new byte[digester.getDigestSize()];
		digester.doFinal(bytes, 0);
		return bytesToHexString(bytes);
	}

	private static char[] toHexCharsWithDigits(byte[] data) {
		return encodeHex(data, HEX_DIGITS);
	}

	private static char[] toHexChars(byte[] data) {
		return toHexCharsWithDigits(data);
	}

	/**
	 * Any throwable from encoding or hashing is rethrown unchanged by sneakyThrow, not wrapped.
	 */
	private static byte[] sha256BytesOf(String data) throws UnsupportedEncodingException {
		try {
			return sha256Bytes(data.getBytes(M.b(32211)));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The key is appSec's UTF-8 bytes. Unlike the other paths, the output here is lower-case hex.
	 */
	@TargetApi(19)
	private static String hmacSha256Hex(String data, String key) {
		try {
			String algorithm = M.b(32205);
			Mac sha256HMAC = Mac.getInstance(algorithm);
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);
			sha256HMAC.init(secretKey);
			byte[] bytes = sha256HMAC.doFinal(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder hash = new StringBuilder();
			int length = bytes.length;

			for(int i = 0; i < length; ++i) {
				byte aByte = bytes[i];
				// Setting bit 8 forces three hex digits so substring(1, 3) always keeps two. For
				// example, byte -1 becomes 255 | 256 = 511, which is "1ff", which gives "ff". Byte
				// 10 becomes 266, which is "10a", which gives "0a".
				String hex = Integer.toHexString(255 & aByte | 256);
				hash.append(hex.substring(1, 3));
			}

			return hash.toString().toLowerCase();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private static String bytesToHexString(byte[] bytes) {
		return new String(toHexChars(bytes));
	}

	private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * The output has two chars per byte, high nibble first. Masking with 240 before the shift
	 * removes sign extension, so byte -1 gives index 15 then 15, producing "FF", and 0x3C produces
	 * '3' then 'C'.
	 */
	private static char[] encodeHex(byte[] data, char[] digits) {
		int l = data.length;
		char[] out = new char[l << 1];
		int j = 0;

		for(int i = 0; i < l; ++i) {
			out[j++] = digits[(240 & data[i]) >>> 4];
			out[j++] = digits[15 & data[i]];
		}

		return out;
	}

	/**
	 * The unchecked generic cast is erased, so the original throwable is thrown as is while the
	 * compiler infers an unchecked T at call sites. It never returns; the RuntimeException return
	 * type only lets callers write "throw sneakyThrow(t)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
