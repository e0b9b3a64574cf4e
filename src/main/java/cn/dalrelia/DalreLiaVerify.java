/*
 * Checks a license string supplied through setLicense; verify returns false while no license is
 * set. verify splits the decoded license into a signature and a data part, checks an RSA signature
 * over the data with the key from DalreLiaEncrypt.getKey, and parses the data as JSON. It then
 * applies rules that depend on the license type: response code, flags, allowed package names and a
 * validity period. The single instance from getInstance holds the license, the last context, the
 * verify result and one reusable alert dialog. For one license type, a failed period check shows
 * that dialog and starts a thread that offers it again every five minutes.
 */
package cn.dalrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Time;
import android.util.Base64;

import app.scanner.M;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalreLiaVerify {

	private static Object INSTANCE_LOCK = new Object();
	private static DalreLiaVerify INSTANCE;
	private boolean verify = false;
	private String license = null;
	private Context context = null;
	private AlertDialog alert = null;
	private boolean isShowing = false;	
	private final int Android = 2;
	/**
	 * The delay between repeated alerts: 1000 * 60 * 5 = 300000 ms, which is five minutes.
	 */
	private final int TESTVERIFY_TIME = 1000 * 60 * 5;
	private DalreLiaVerify() {
	}

	public static DalreLiaVerify getInstance() {
		if (INSTANCE == null) {
			synchronized (INSTANCE_LOCK) {
				INSTANCE = new DalreLiaVerify();
			}
		}
		return INSTANCE;
	}

	/**
	 * Builds a Time from a timestamp whose first eight characters are year, month and day, with
	 * the time-of-day fields at zero.
	 */
	private Time parseTime(String strTimeStamp){
		Time d = new Time();
		d.set(parseMonthDay(strTimeStamp), parseMonth(strTimeStamp), parseYear(strTimeStamp));
		return d;
	}

	/**
	 * Builds the dialog once and reuses it. isShowing, cleared by the dismiss listener, keeps show
	 * from being called again while the dialog is visible, and nothing is shown once the activity
	 * is finishing. The stored context must be an Activity for the cast to succeed.
	 */
	private void showAlertDialog(){
		if(alert == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle(M.b(99593));
			builder.setMessage(M.b(99594));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			builder.setPositiveButton(M.b(99595), listener);
			alert = builder.create();
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowing = false;
				}
			});
		}
		if(!isShowing && !((Activity)this.context).isFinishing()){
			alert.show();
			isShowing = true;
		}
	}
	/**
	 * Returns true only when now is strictly after the start of the begin day and strictly before
	 * the start of the expire day, so the expire day itself already falls outside the period.
	 */
	private boolean verifyTime(String nBeginTime, String nExpireTime) {
		Time d = new Time(M.b(99596));
		d.setToNow();
		Time d1 = parseTime(nBeginTime);
		Time d2 = parseTime(nExpireTime);
		return (d.after(d1) && d.before(d2));
	}

	public boolean verify(Context ctx) {
		final String BEGINTIME = M.b(99597); // 起始时间
		final String EXPIRETIME = M.b(99598); // 到期时间
		final String PACKAGES = M.b(99599); // 限制包名
		final String TYPE = M.b(99600); // 应用类型
		final String CODE = M.b(99601); // 响应码,0为成功
		final String KEY_SEPARATOR = M.b(99602); // 公钥中模数与指数的分隔符
		final String FLAGS = M.b(99606); // 标志位
		
		if (license == null)
			return false;

		context = ctx;

		byte[] signature = null;
		JSONObject input_data = null;
		JSONArray array = null;
		boolean verify_time = true;
		
		try {
			// Base64 flag 2 is NO_WRAP. The decoded text holds the signature, then the separator,
			// then the signed data.
			String license_decode_base64 = new String(Base64.decode(license, 2));
			// 签名与数据之间的分隔符
			String separator = M.b(99603);
			if(license_decode_base64.contains(separator) == false)
				return false;
			
			String signature_decode_base64 = license_decode_base64.substring(0, license_decode_base64.indexOf(separator));
			signature = Base64.decode(signature_decode_base64, 2);

			// The data part starts at the separator itself, so the separator is included both in
			// the bytes that are verified and in the text parsed as JSON.
			String input_string = license_decode_base64.substring(license_decode_base64.indexOf(separator));

			String key = DalreLiaEncrypt.getKey();
			// The key string holds the decimal modulus and the public exponent, split at the first
			// KEY_SEPARATOR.
			String modulus = key.substring(0, key.indexOf(KEY_SEPARATOR));
			String publicExponent = key.substring(key
					.indexOf(KEY_SEPARATOR) + 1);
			BigInteger modulusInt = new BigInteger(modulus);
			BigInteger publicExponentInt = new BigInteger(publicExponent);

			RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(
					modulusInt, publicExponentInt);
			KeyFactory keyFactory;
			RSAPublicKey pubKey;
			keyFactory = KeyFactory.getInstance(M.b(99604));

			pubKey = (RSAPublicKey) keyFactory
					.generatePublic(rsaPublicKeySpec);

			Signature sig = Signature.getInstance(M.b(99605));
			sig.initVerify(pubKey);

			// getBytes encodes with the platform's default charset.
			sig.update(input_string.getBytes());
			if (!sig.verify(signature))
				return false;

			input_data = new JSONObject(input_string);
			int code = -1;
			// A missing code counts as -1, and only 0 continues.
			code = (input_data.has(CODE)) ? input_data.getInt(CODE) : -1;
			if (code == 0) { // 成功
				String nType = null;
				nType = (input_data.has(TYPE)) ? input_data.getString(TYPE) : null;
				if(nType != null && nType.equalsIgnoreCase(M.b(99607))){
					int flags = 0;
					flags = input_data.has(FLAGS) ? input_data.getInt(FLAGS) : 0;
					// This type requires flag bit 2, otherwise verify returns false. If either
					// date is missing, the period check is skipped and verify_time stays true.
					if((flags & 2) != 0) // 验证时间
					{
						String nBeginTime = null;
						String nExpireTime = null;
						
						nExpireTime = (input_data.has(EXPIRETIME)) ? input_data.getString(EXPIRETIME) : null;
						
						nBeginTime = (input_data.has(BEGINTIME)) ? input_data.getString(BEGINTIME) : null;
						
						if(nBeginTime != null && nExpireTime != null)
							verify_time = verifyTime(nBeginTime, nExpireTime);
					}
					else
						return false;
				}
				else if(nType == null || nType.equalsIgnoreCase(M.b(99608))){
					// A null or matching type requires both a package list and flag bit 2, and
					// this app's package name must appear in that list.
					array = (input_data.has(PACKAGES)) ? input_data.getJSONArray(PACKAGES) : null;
					
					int flags = 0;
					flags = (input_data.has(FLAGS)) ? input_data.getInt(FLAGS) : 0;
					if(array != null && (flags & 2) != 0){ 
						String strPackageName = context.getPackageName();
						
						boolean verify_pkgname = false;
						
						for (int i = 0; i < array.length(); i++) {
						     String pkg = array.getString(i);
						     if(pkg.equals(strPackageName))
						     {
						    	 verify_pkgname = true;
						    	 break;
						     }
						}
						
						if(verify_pkgname == false)
							return false;

					}
					else return false;

					// Only this path sets verify to true. verify_time is still true here because
					// no period check ran on this path.
					verify = true;
					return verify_time;
				}
				else return false;
			} else {
				return false;
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			return false;
		} catch (SignatureException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		// Reached only from the first type's branch, where verify stays false even when the period
		// check passed.
		verify = false;
		
		if (!verify_time) {
			showAlertDialog();
			// 定时重复弹出提示
			new Thread(){
				public void run() {
					while(true){
						
						try {
							Thread.sleep(TESTVERIFY_TIME);
							if(!((Activity)context).isFinishing()){
								((Activity) context).runOnUiThread(new Runnable() {
									public void run() {
										showAlertDialog();
									}
								});
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}.start();
			
			
		}
		return verify_time;
	}

	/**
	 * Characters 4 to 5 hold the month, made zero-based for Time, so "12" gives 11.
	 */
	private int parseMonth(String strTimeStamp) {
		int month = 0;
		month = Integer.parseInt(strTimeStamp.substring(4, 6)) - 1;
		return month;
	}

	private int parseMonthDay(String strTimeStamp) {
		int day = 0;
		day = Integer.parseInt(strTimeStamp.substring(6, 8));
		return day;
	}

	private int parseYear(String strTimeStamp) {
		int year = 0;
		year = Integer.parseInt(strTimeStamp.substring(0, 4));
		return year;
	}

	/**
	 * Reflects only the most recent verify call.
	 */
	public boolean getVerify() {
		return verify;
	}

	public void setLicense(String license) {
		this.license = license;
	}
}
