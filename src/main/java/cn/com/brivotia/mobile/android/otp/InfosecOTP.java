package cn.com.brivotia.mobile.android.otp;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.fingerutils.FingerPrintUtils;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.SymmetryAlgorithmUtil;
import cn.com.brivotia.mobile.android.util.Util;
import cn.com.brivotia.mobile.android.util.PrefsHelper;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTP 动态口令
 */
@Keep
public class InfosecOTP {
    public static final String TAG = null;
    // 获取动态口令句柄
    private long ctx;
    // 用户名
    private String userName;
    // 用户类型
    private String userType;
    // 渠道部门
    private String organizationCode;
    /**
     * Set only by the four-argument constructor and null otherwise. JSONObject.put with a null
     * value stores no key, so a null field is simply absent from the request payloads that include
     * it.
     */
    private String channel;
    /**
     * Like channel, set only by the four-argument constructor and part of its finalUserName;
     * getSeedBindingParam and getChallengeCode add it to their payloads.
     */
    private String business;
    /**
     * Key given to createContextNative and the PrefsHelper namespace read by
     * getChallengeCodeByFingerprint and written by importSeed. clearEnterpriseUserData and
     * changePin compare against it to reuse this instance. It stays null when a constructor
     * returns early.
     */
    private String finalUserName;

    static {
        // Runs once, before any constructor or static method such as queryUserInfo, so every
        // StringTable.get call in this class comes after the table is registered.
        StringTable.init(InfosecOTP.class, 2548);
    }

    /**
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     */
    public InfosecOTP(@NonNull String userName, String userType, String organizationCode) {
        // A failed check returns without throwing. The object then exists with ctx 0 and null
        // fields, so checkSeedExist reports false and the guarded methods answer with their
        // no-seed results.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            return;
        }
        // Only two user type strings are accepted, and only the second one also requires an
        // organization code.
        if (!userType.equals(StringTable.get(32877)) && !userType.equals(StringTable.get(32878))) {
            return;
        }
        if (userType.equals(StringTable.get(32878))) {
            if (TextUtils.isEmpty(organizationCode)) {
                return;
            }
        }
        this.userName = userName;
        this.userType = userType;
        this.organizationCode = organizationCode;

        // No separator is inserted: user "amy", type T and code "B7" give "amyTB7". For the first
        // user type a null organizationCode is appended by Java string concatenation as the text
        // "null".
        finalUserName = userName + userType + organizationCode;

        // certDER and pin are always passed as null. A zero handle is the failure signal and
        // becomes IllegalStateException, so a native failure reaches the caller while invalid
        // arguments only leave ctx at 0.
        ctx = createContextNative(IMSSdk.mContext, finalUserName, null, null);
        if (ctx == 0) {
            throw new IllegalStateException(StringTable.get(32879));
        }
    }

    /**
     * @param userName 用户名
     * @param userType 用户类型
     * @param channel  渠道
     * @param business 业务
     */
    public InfosecOTP(@NonNull String userName, @NonNull String userType, @NonNull String channel, @NonNull String business) {
        // Same early-return behaviour as the other constructor; organizationCode stays null here,
        // which matters for getPubKey's lazy path and for payload keys.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            return;
        }
        if (!userType.equals(StringTable.get(32880)) && !userType.equals(StringTable.get(32881))) {
            return;
        }
        // Channel and business are both required. Together they take the place of the organization
        // code in the key: "amy" + T + "web" + "pay" gives "amyTwebpay".
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(business)) {
            return;
        }
        this.userName = userName;
        this.userType = userType;
        this.channel = channel;
        this.business = business;

        finalUserName = userName + userType + channel + business;

        ctx = createContextNative(IMSSdk.mContext, finalUserName, null, null);
        if (ctx == 0) {
            throw new IllegalStateException(StringTable.get(32882));
        }
    }


    /**
     * 修改PIN码
     * @param oldPin 原PIN码
     * @param newPin 新PIN码
     * @return 修改结果
     */
    private boolean changePIN(String oldPin, String newPin) {
        // Returns false for an empty PIN or a missing context without calling native code;
        // otherwise the native boolean is returned unchanged.
        if (TextUtils.isEmpty(oldPin) || TextUtils.isEmpty(newPin)) {
            return false;
        }
        if (ctx == 0) {
            return false;
        }
        return changePINNative(ctx, oldPin, newPin);
    }

    /**
     * 生成OTP，返回动态口令
     * @param pin  PIN码(未使用)
     * @param seed 种子
     * @return 返回OTP字符串
     */
    private String genOTP(@NonNull String pin, @NonNull String seed) {
        // Passes wall-clock milliseconds straight through as the time value with a 60-second step
        // and a 6-digit length; the pin argument plays no part.
        long currentTimeMillis = System.currentTimeMillis();
        return getOTP(seed, StringTable.get(32885), currentTimeMillis, null, 6, 60);
    }

    /**
     * 按当前时间(秒)生成OTP
     * @param seed 种子
     * @return 返回OTP字符串
     */
    private String genOTP(String seed) {
        // Converts to whole seconds, e.g. 125999 ms becomes 125, prints it to standard output,
        // then asks for a 6-digit code with a 30-second step.
        long time = System.currentTimeMillis() / 1000L;
        System.out.println(time + StringTable.get(32883));
        return getOTP(seed, StringTable.get(32884), time, null, 6, 30);
    }

    /**
     * 指纹认证通过后生成挑战值OTP请求参数
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param time             时间
     * @param challenge        挑战值
     * @param pass             用户密码
     * @param resultListener   回调接口
     */
    private void getFingerprintChallengeOtpParam(String userName, String userType, String organizationCode, long time, String challenge, String pass, Result.ResultListener resultListener) {
        // Input checks run in a fixed order, and the first failure sends its own message and
        // stops. A zero time counts as missing because getOTP would reject it anyway.
        if (TextUtils.isEmpty(userName) || time == 0 || TextUtils.isEmpty(challenge)) {
            resultListener.handleResult(new Result(StringTable.get(32911)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(32886)));
            return;
        }

        if (!userType.equals(StringTable.get(32887)) && !userType.equals(StringTable.get(32888))) {
            resultListener.handleResult(new Result(StringTable.get(32889)));
            return;
        }

        if (userType.equals(StringTable.get(32888))) {
            if (TextUtils.isEmpty(organizationCode)) {
                resultListener.handleResult(new Result(StringTable.get(32890)));
                return;
            }
        }

        // A context without a stored seed cannot produce an OTP, so this check runs before any
        // preference or crypto work.
        if (!checkSeedExist()) {
            resultListener.handleResult(new Result(StringTable.get(32891)));
            return;
        }

        // The stored password lives under userName + userType, not finalUserName, so it is shared
        // by all organization codes recorded for that user.
        String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);

        String cipherParam = StringTable.get(32892);
        String keyPreference = StringTable.get(32893);
        String algorithm = StringTable.get(32894);
        String defaultValue = StringTable.get(32895);

        // spass keeps the table default when no password is stored or when deCrypt throws; the
        // exception is only printed.
        String spass = defaultValue;

        if (!TextUtils.isEmpty(password)) {
            try {
                String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(keyPreference, defaultValue);

                byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);

                // The stored value is Base64 text. It is decoded and run through deCrypt with the
                // key read from default preferences under keyPreference, using the same algorithm
                // and cipher parameter as the encryption steps in this class.
                byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, algorithm, cipherParam);
                spass = new String(j_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pass check comes after the stored value is read, so a missing pass is reported even
        // when a stored password exists.
        if (TextUtils.isEmpty(pass)) {
            resultListener.handleResult(new Result(StringTable.get(32896)));
            return;
        }

        // Only the second user type with a non-empty stored value must match pass exactly; the
        // first type skips this comparison.
        if (userType.equals(StringTable.get(32888)) && !TextUtils.isEmpty(spass) && !spass.equals(pass)) {
            resultListener.handleResult(new Result(StringTable.get(32897)));
            return;
        }

        String OtpCode;
        // The seed is the stored value for the second type when present, otherwise pass. time
        // arrives in milliseconds and is divided by 1000, so 125999 becomes 125, with a 6-digit
        // code and a 60-second step and the challenge as nonce.
        if (userType.equals(StringTable.get(32888)) && !TextUtils.isEmpty(spass)) {
            OtpCode = getOTP(spass, StringTable.get(32898), time / 1000, challenge, 6, 60);
        } else {
            OtpCode = getOTP(pass, StringTable.get(32899), time / 1000, challenge, 6, 60);
        }

        // getOTP returns null for zero arguments and native code may return an empty string; both
        // end here.
        if (TextUtils.isEmpty(OtpCode)) {
            resultListener.handleResult(new Result(StringTable.get(32900)));
            return;
        }

        // Two layers: the OTP alone goes through enCrypt with the password key, then the whole
        // JSON goes through enCryptCBC with a second key read from preferences. A JSONException
        // and any other exception report the same message.
        try {
            JSONObject json = null;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
            String encodedPassKey = sharedPreferences.getString(keyPreference, defaultValue);
            byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);
            byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(OtpCode.getBytes(), pass_key, algorithm, cipherParam);
            json = new JSONObject();
            json.put(StringTable.get(32901), userName);
            json.put(StringTable.get(32902), Util.getDeviceInfo(IMSSdk.mContext));
            json.put(StringTable.get(32903), userType);
            // For the first user type organizationCode may be null, and JSONObject.put then leaves
            // the key out.
            json.put(StringTable.get(32904), organizationCode);
            json.put(StringTable.get(32905), (Object) Base64.encodeToString(result_bytes, Base64.NO_WRAP));
            json.put(StringTable.get(32906), (Object) challenge);
            String security_key = sharedPreferences.getString(StringTable.get(32907), defaultValue);
            byte[] key = Base64.decode(security_key, Base64.NO_WRAP);
            byte[] bytes = SymmetryAlgorithmUtil.getInstance().enCryptCBC(json.toString().getBytes(), key, algorithm, StringTable.get(32908));
            String input_data = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // The three-argument Result carries the Base64 ciphertext of the JSON as its third
            // value.
            resultListener.handleResult(new Result(StringTable.get(32909), defaultValue, input_data));
        } catch (JSONException e) {
            resultListener.handleResult(new Result(StringTable.get(32910)));
        } catch (Exception e) {
            e.printStackTrace();
            resultListener.handleResult(new Result(StringTable.get(32910)));
        }
    }

    /**
     * 获取IMEI
     * @return
     */
    private String getIMEI() {
        // Falls back to a table string instead of null when there is no context, so callers can
        // call equals on the result directly.
        return ctx != 0 ? getIMEINative(ctx) : StringTable.get(32912);
    }


    /**
     * 按照配置参数生成OTP动态口令
     * @param seed      种子
     * @param algorithm 算法
     * @param time      时间(用作版本号或者时间戳) 时间戳需 /1000
     * @param nonce     随机数
     * @param length    动态口令位数，一般是6位
     * @param timeStep  动态口令刷新间隔，一般单位是秒
     * @return 返回OTP字符串
     */
    private String getOTP(@NonNull String seed, @NonNull String algorithm, long time, String nonce, int length, int timeStep) {
        // Any zero numeric argument or an empty algorithm yields null without reaching native
        // code; for example timeStep 0 returns null.
        if (TextUtils.isEmpty(algorithm) || 0 == time || 0 == length || 0 == timeStep) {
            return null;
        }
        // Without a context a table string is returned, not null.
        return ctx != 0 ? getOTPNative(ctx, seed, algorithm, time, nonce, length, timeStep) : StringTable.get(32913);
    }


    /**
     * 获取RSA公钥信息
     * @return
     */
    private String getPubKey() {
        // The result starts as a table default and is replaced only when a native context is
        // available or can be created here.
        String pubKey = StringTable.get(32914);
        if (ctx != 0) {
            pubKey = getPubKeyNative(ctx);
        } else {
            // Lazy path: the key is built from userName, userType and organizationCode, never from
            // channel and business. This local shadows the field, and the empty-userName check
            // catches instances left uninitialised by a constructor.
            String finalUserName = userName + userType + organizationCode;
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(finalUserName)) {
                return pubKey;
            }
            if (IMSSdk.mContext == null) {
                return pubKey;
            }
            // A handle created here is stored in ctx, so every later call on this instance,
            // including the native operations, uses it until finalize releases it.
            ctx = createContextNative(IMSSdk.mContext, finalUserName, null, null);
            if (ctx != 0) {
                pubKey = getPubKeyNative(ctx);
            }
        }
        return pubKey;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void fingerprintAuthGetChallengeOtpParam(String userName, String userType, String organizationCode, long time, String challenge, Result.ResultListener resultListener) {

        // The result arrives asynchronously through these callbacks. Setup problems (unsupported,
        // insecure, not enrolled) each report their own message, and a successful scan continues
        // into getFingerprintChallengeOtpParam.
        FingerPrintUtils.callFingerPrint(IMSSdk.mContext, new FingerPrintUtils.OnCallBackListener() {
            @Override
            public void onSupportFailed() {
                resultListener.handleResult(new Result(StringTable.get(100912)));
            }

            @Override
            public void onInsecurity() {
                resultListener.handleResult(new Result(StringTable.get(100911)));
            }

            @Override
            public void onEnrollFailed() {
                resultListener.handleResult(new Result(StringTable.get(100910)));
            }

            @Override
            public void onAuthenticationStart() {

            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                // The error result joins the platform error id and text between table strings, so
                // the caller sees the raw fingerprint error.
                resultListener.handleResult(new Result(StringTable.get(100902), StringTable.get(100900) + errMsgId + StringTable.get(100901) + errString));

            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                // Empty help text is ignored. Each non-empty help message reports a result, so the
                // listener can be called several times during one authentication.
                if (TextUtils.isEmpty(helpString)) {
                    return;
                }
                resultListener.handleResult(new Result(StringTable.get(100904)));
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Defaults to a table string, which is kept if deCrypt of the stored password
                // throws.
                String spass = StringTable.get(100905);

                String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);

                // Continues only when a password is stored for userName + userType; otherwise the
                // stored-password error is reported.
                if (!TextUtils.isEmpty(password)) {
                    try {
                        String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(StringTable.get(100906), spass);

                        byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);

                        byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, StringTable.get(100907), StringTable.get(100908));
                        spass = new String(j_array);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The value recovered here is passed as pass. getFingerprintChallengeOtpParam
                    // reads and deCrypts the same stored value again and compares, so for the
                    // second type the two agree when both deCrypt calls succeed. The wrapper
                    // listener only forwards the result.
                    getFingerprintChallengeOtpParam(userName, userType, organizationCode, time, challenge, spass, new Result.ResultListener() {
                        @Override
                        public void handleResult(Result result) {
                            resultListener.handleResult(result);
                        }
                    });
                    return;
                }
                resultListener.handleResult(new Result(StringTable.get(100909)));
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAuthenticationFailed() {
                // Called for each rejected finger, so one authentication can produce several
                // failure results before success or error.
                resultListener.handleResult(new Result(StringTable.get(100903)));
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getChallengeCodeByFingerprint(long time, String challenge, Result.ResultListener resultListener) {

        // Same callback shape as fingerprintAuthGetChallengeOtpParam, but after success it reads
        // the password stored under finalUserName and passes it as the PIN to getChallengeCode.
        FingerPrintUtils.callFingerPrint(IMSSdk.mContext, new FingerPrintUtils.OnCallBackListener() {
            @Override
            public void onSupportFailed() {
                resultListener.handleResult(new Result(StringTable.get(100946)));
            }

            @Override
            public void onInsecurity() {
                resultListener.handleResult(new Result(StringTable.get(100945)));
            }

            @Override
            public void onEnrollFailed() {
                resultListener.handleResult(new Result(StringTable.get(100944)));
            }

            @Override
            public void onAuthenticationStart() {

            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                resultListener.handleResult(new Result(StringTable.get(100935), StringTable.get(100933) + errMsgId + StringTable.get(100934) + errString));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (TextUtils.isEmpty(helpString)) {
                    return;
                }
                resultListener.handleResult(new Result(StringTable.get(100937)));
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                try {
                    // Reads the namespace importSeed writes, not userName + userType as the other
                    // flows do.
                    String password = PrefsHelper.getString2(IMSSdk.mContext, finalUserName, IMSSdk.PASSWORD);
                    if (!TextUtils.isEmpty(password)) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
                        String encodedPassKey = sharedPreferences.getString(StringTable.get(100938), StringTable.get(100939));
                        byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);
                        byte[] pass_byte = Base64.decode(password, Base64.NO_WRAP);
                        byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(pass_byte, pass_key, StringTable.get(100940), StringTable.get(100941));
                        String spass = new String(j_array);
                        // The recovered value is verified by verifyPIN inside getChallengeCode
                        // and, if accepted, also used as the OTP seed there.
                        getChallengeCode(time, challenge, spass, resultListener);
                    } else {
                        resultListener.handleResult(new Result(StringTable.get(100942)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in lookup, Base64 decoding, deCrypt or the follow-on call ends
                    // in this single error result.
                    resultListener.handleResult(new Result(StringTable.get(100943)));
                }

            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAuthenticationFailed() {
                resultListener.handleResult(new Result(StringTable.get(100936)));
            }
        });

    }

    /**
     * 查询本地用户信息
     * @param userName 用户名
     * @param userType 用户类型
     */
    public static void queryUserInfo(String userName, String userType, Result.ResultListener resultListener) {
        // Static: reads only PrefsHelper records and needs no native context. The first failed
        // check reports its message and returns.
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(32915)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(32916)));
            return;
        }

        if (!userType.equals(StringTable.get(32917)) && !userType.equals(StringTable.get(32918))) {
            resultListener.handleResult(new Result(StringTable.get(32919)));
            return;
        }

        // The recorded codes are read before the type branch because both user types put them, or
        // a default, into the reply.
        String organizationCodes = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE);
        if (userType.equals(StringTable.get(32918))) {
            if (TextUtils.isEmpty(organizationCodes)) {
                resultListener.handleResult(new Result(StringTable.get(32920)));
                return;
            }
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put(StringTable.get(32921), userName);
            obj.put(StringTable.get(32922), userType);
            String defaultValue = StringTable.get(32923);
            // When no codes are recorded the same table default used as the Result's second value
            // is written into the JSON.
            if (!TextUtils.isEmpty(organizationCodes)) {
                obj.put(StringTable.get(32924), organizationCodes);
            } else {
                obj.put(StringTable.get(32924), defaultValue);
            }

            // The reply's third value is the plain JSON text of name, type and codes; nothing here
            // is encrypted.
            resultListener.handleResult(new Result(StringTable.get(32925), defaultValue, obj.toString()));
        } catch (JSONException e) {
            resultListener.handleResult(new Result(StringTable.get(32926)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断种子是否存储
     * @return 存储结果
     */
    public boolean checkSeedExist() {
        // The short-circuit keeps a zero handle from reaching native code.
        return ctx != 0 && checkSeedNative(ctx);
    }

    /**
     * 清除当前用户端所有存储数据,包括种子数据
     * @return 清空数据结果 true 清空 false 清空失败
     */
    private boolean clearData() {
        long nativeCtx = ctx;
        // Native code returns 0 for success, so any non-zero value, or a missing context, gives
        // false.
        return 0 != nativeCtx && clearDataNative(nativeCtx) == 0;
    }

    /**
     * 清除当前用户端所有存储数据
     * @param resultListener 返回信息: 清除结果
     */
    public void clearData(Result.ResultListener resultListener) {
        // Without a stored seed there is nothing to clear, and a distinct message is returned
        // instead of calling native code.
        if (!checkSeedExist()) {
            resultListener.handleResult(new Result(StringTable.get(32966)));
            return;
        }
        // The Result message reports whether clearDataNative returned 0.
        resultListener.handleResult(clearData() ? new Result(StringTable.get(32967)) : new Result(StringTable.get(32968)));
    }

    /**
     * 清除该用户在所有已记录渠道部门下的数据
     * @param userName       用户名
     * @param userType       用户类型
     * @param resultListener 返回信息: 清除结果
     */
    public void clearEnterpriseUserData(String userName, String userType, Result.ResultListener resultListener) {
        // Works from the recorded organization codes rather than this instance's key, clearing
        // each code's native data and then tidying the preference record.
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(32969)));
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(32970)));
            return;
        }
        // Only one user type string is accepted here, read from its own table entry.
        if (!userType.equals(StringTable.get(32971))) {
            resultListener.handleResult(new Result(StringTable.get(32972)));
            return;
        }
        // With no recorded codes there is nothing to iterate, so a separate message is returned.
        String organizationCodes = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE);
        if (TextUtils.isEmpty(organizationCodes)) {
            resultListener.handleResult(new Result(StringTable.get(32977)));
            return;
        }
        String separator = StringTable.get(32973);
        // String.split treats the separator as a regular expression, so its characters are read
        // with regex meaning.
        String[] array = organizationCodes.split(separator);
        ArrayList<String> failedCodes = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            // Codes that cannot be cleared are collected so the stored list can be narrowed to
            // them afterwards.
            if (!clearEnterpriseUserData(userName, userType, array[i])) {
                failedCodes.add(array[i]);
            }
        }
        String failure = StringTable.get(32974);
        // When every code cleared, the whole userName + userType record is removed; success
        // depends on the boolean returned by clear2.
        if (failedCodes.size() <= 0) {
            if (PrefsHelper.clear2(IMSSdk.mContext, userName + userType)) {
                resultListener.handleResult(new Result(StringTable.get(32975)));
            } else {
                resultListener.handleResult(new Result(failure));
            }
        } else {
            // 仅保留未能清除的渠道部门编码
            String remaining = StringTable.get(32976);
            // The text starts from a table string and gets each failed code followed by the
            // separator; the last character is then cut to drop the trailing separator.
            for (String code : failedCodes) {
                remaining = remaining + code + separator;
            }
            // Cutting exactly one character matches a one-character separator: with separator s,
            // failed codes A and B end as A s B without the final s.
            PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE, remaining.substring(0, remaining.length() - 1));
            // Failure is reported even when some codes cleared, because the record still lists the
            // ones that did not.
            resultListener.handleResult(new Result(failure));
        }
    }

    /**
     * 清除单个渠道部门下的用户数据
     * @return 种子已不存在时返回 true
     */
    private boolean clearEnterpriseUserData(String userName, String userType, String organizationCode) {
        // Same concatenation as the constructor, so it can be compared directly with
        // finalUserName.
        String key = userName + userType + organizationCode;
        if (!TextUtils.isEmpty(key) && IMSSdk.mContext != null) {
            // Uses this instance's own handle instead of opening a second context on the same key.
            // Success is judged by the seed being gone afterwards, not by clearDataNative's return
            // code.
            if (key.equals(finalUserName)) {
                clearDataNative(ctx);
                return !checkSeedNative(ctx);
            }
            // The temporary instance can throw IllegalStateException if native context creation
            // fails; its handle is released only when its finalize runs.
            InfosecOTP otp = new InfosecOTP(userName, userType, organizationCode);
            otp.clearData();
            if (!otp.checkSeedExist()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除用户数据并更新本地记录的用户信息
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param resultListener   返回信息: 清除结果
     */
    public void clearUserData(String userName, String userType, String organizationCode, Result.ResultListener resultListener) {
        // The arguments are validated and steer the preference bookkeeping, while the native
        // clearing works on this instance's own context.
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(32978)));
            return;
        }
        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(32979)));
            return;
        }
        if (!userType.equals(StringTable.get(32980)) && !userType.equals(StringTable.get(32981))) {
            resultListener.handleResult(new Result(StringTable.get(32982)));
            return;
        }
        if (userType.equals(StringTable.get(32981)) && TextUtils.isEmpty(organizationCode)) {
            resultListener.handleResult(new Result(StringTable.get(32983)));
            return;
        }
        // A missing seed stops here with its own message, before clearData is attempted.
        if (!checkSeedExist()) {
            resultListener.handleResult(new Result(StringTable.get(32984)));
            return;
        }
        if (!clearData()) {
            resultListener.handleResult(new Result(StringTable.get(32988)));
            return;
        }
        // Success reaches the listener before the organization-code record is updated, so the
        // listener runs while the old list is still stored.
        resultListener.handleResult(new Result(StringTable.get(32985)));
        if (userType.equals(StringTable.get(32981))) {
            // Only the second user type keeps a list of codes; it is narrowed here rather than
            // removed outright.
            String organizationCodes = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE);
            if (!TextUtils.isEmpty(organizationCodes)) {
                String separator = StringTable.get(32986);
                String[] array = organizationCodes.split(separator);
                ArrayList<String> organizationCodeList = new ArrayList<>();
                for (int i = 0; i < array.length; i++) {
                    organizationCodeList.add(array[i]);
                }
                // With exactly one recorded code equal to organizationCode, the whole user record
                // is removed.
                if (organizationCodeList.size() == 1 && organizationCodeList.get(0).equals(organizationCode)) {
                    PrefsHelper.clear2(IMSSdk.mContext, userName + userType);
                    return;
                }
                // Removes every entry equal to organizationCode, duplicates included, through the
                // iterator so the list is not changed under the loop.
                Iterator<String> iterator = organizationCodeList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(organizationCode)) {
                        iterator.remove();
                    }
                }
                // If nothing is left, the stored string is not rewritten; the case of exactly one
                // matching code is handled above by clear2.
                if (organizationCodeList.size() > 0) {
                    String remaining = StringTable.get(32987);
                    for (String code : organizationCodeList) {
                        remaining = remaining + code + separator;
                    }
                    PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE, remaining.substring(0, remaining.length() - 1));
                }
            }
        } else if (userType.equals(StringTable.get(32980))) {
            // The first user type keeps no per-code list, so the whole record is dropped.
            PrefsHelper.clear2(IMSSdk.mContext, userName + userType);
        }
    }

    @Override
    protected void finalize() {
        // Releases the native handle when the garbage collector finalizes this object and zeroes
        // ctx so later calls see no context.
        deleteContextNative(ctx);
        ctx = 0;
    }

    /**
     * 给用户种子及用户密码重新赋值
     * @param seed 种子
     * @param pin  PIN码
     * @return
     */
    private boolean writeSeed(String seed, String pin) {
        // An empty PIN is refused before native code runs; the seed is passed through unchecked.
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        long nativeCtx = ctx;
        if (0 == nativeCtx) {
            return false;
        }
        // writeSeedNative returns 0 on success.
        return writeSeedNative(nativeCtx, seed, pin) == 0;
    }

    /**
     * 对比PIN
     * @param pin PIN码
     * @return 句柄不存在时返回 -1
     */
    private int verifyPIN(String pin) {
        // The handle is copied to a local before the check and the call; -1 stands for no context
        // and is never a native result handled differently here.
        long nativeCtx = ctx;
        if (nativeCtx != 0) {
            return verifyPINNative(nativeCtx, pin);
        }
        return -1;
    }

    /**
     * Builds the seed-binding request for this instance's own user fields. The PIN must be exactly
     * six characters, e.g. "12345" fails the length check. The JSON with device info, public key
     * and PIN is encrypted with enCryptCBC and Base64-encoded.
     */
    public void getSeedBindingParam(@NonNull String pin, @NonNull Result.ResultListener callback) {
        String defaultValue = StringTable.get(33036);
        if (TextUtils.isEmpty(pin)) {
            callback.handleResult(new Result(StringTable.get(33037)));
            return;
        }

        if (pin.length() != 6) {
            callback.handleResult(new Result(StringTable.get(33038)));
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(StringTable.get(33039), userName);
            json.put(StringTable.get(33040), Util.getDeviceInfo(IMSSdk.mContext));
            json.put(StringTable.get(33041), userType);
            json.put(StringTable.get(33042), organizationCode);
            json.put(StringTable.get(33043), channel);
            json.put(StringTable.get(33044), business);

            // getPubKey may create the native context here if the instance has none yet.
            String rsaPubKey = getPubKey();
            json.put(StringTable.get(33045), rsaPubKey);
            // The PIN goes into the JSON as given, with no Util.genHMAC call, unlike the
            // six-argument changePin and checkPin.
            json.put(StringTable.get(33046), pin);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
            String encodedKey = sharedPreferences.getString(StringTable.get(33047), defaultValue);
            byte[] key = Base64.decode(encodedKey, Base64.NO_WRAP);
            // The key comes from default preferences; a missing or undecodable key ends in the
            // catch below.
            byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCryptCBC(json.toString().getBytes(), key, StringTable.get(33048), StringTable.get(33049));
            String data = Base64.encodeToString(result_bytes, Base64.NO_WRAP);

            callback.handleResult(new Result(StringTable.get(33050), defaultValue, data));
        } catch (Exception e) {
            // Every exception, including JSONException, ends in the same error result.
            callback.handleResult(new Result(StringTable.get(33051)));
        }

    }

    /**
     * 生成种子接口所需的调用参数
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param pin              PIN码
     * @param resultListener   返回参数信息:接口名称、加密密钥、请求参数
     */
    public void getUserSeedBindingParam(@NonNull String userName, String userType, String organizationCode, String pin, @NonNull Result.ResultListener resultListener) {
        // Like getSeedBindingParam, but name, type and organization code come from the arguments
        // and the type and code checks of the constructors are repeated.
        String defaultValue = StringTable.get(33052);
        String errorMessage = StringTable.get(33053);
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(33054)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(33055)));
            return;
        }

        if (!userType.equals(StringTable.get(33056)) && !userType.equals(StringTable.get(33057))) {
            resultListener.handleResult(new Result(StringTable.get(33058)));
            return;
        }

        if (userType.equals(StringTable.get(33057))) {
            if (TextUtils.isEmpty(organizationCode)) {
                resultListener.handleResult(new Result(StringTable.get(33059)));
                return;
            }
        }

        if (TextUtils.isEmpty(pin)) {
            resultListener.handleResult(new Result(StringTable.get(33060)));
            return;
        }

        // The PIN must be exactly six characters before any JSON is built.
        if (pin.length() != 6) {
            resultListener.handleResult(new Result(StringTable.get(33061)));
            return;
        }

        JSONObject json = new JSONObject();

        try {

            json.put(StringTable.get(33062), userName);

            json.put(StringTable.get(33063), Util.getDeviceInfo(IMSSdk.mContext));
            json.put(StringTable.get(33064), userType);
            json.put(StringTable.get(33065), organizationCode);
            // The public key always comes from this instance's context, whichever user the
            // arguments name.
            String rsaPubKey = getPubKey();
            json.put(StringTable.get(33066), rsaPubKey);

            json.put(StringTable.get(33067), pin);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
            String encodedKey = sharedPreferences.getString(StringTable.get(33068), defaultValue);
            byte[] key = Base64.decode(encodedKey, Base64.NO_WRAP);
            byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCryptCBC(json.toString().getBytes(), key, StringTable.get(33069), StringTable.get(33070));
            String data = Base64.encodeToString(result_bytes, Base64.NO_WRAP);

            // The third Result value is the Base64 ciphertext of the request JSON.
            resultListener.handleResult(new Result(StringTable.get(33071), defaultValue, data));
        } catch (JSONException e) {
            resultListener.handleResult(new Result(errorMessage));
        } catch (Exception e) {
            resultListener.handleResult(new Result(errorMessage));
        }

    }


    /**
     * 校验用户密码，设备IMEI变化时更新IMEI
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param encryptedOtpCode 用户密码
     * @param imei             设备IMEI
     * @param resultListener   返回信息: 操作结果
     */
    public void handleGetChallengeOtpParam(String userName, String userType, String organizationCode, String encryptedOtpCode, String imei, Result.ResultListener resultListener) {
        // Checks a password value against the stored one and then makes sure the native context
        // holds the given IMEI, updating it when it differs.
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(33072)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(33073)));
            return;
        }

        if (!userType.equals(StringTable.get(33074)) && !userType.equals(StringTable.get(33075))) {
            resultListener.handleResult(new Result(StringTable.get(33076)));
            return;
        }

        if (userType.equals(StringTable.get(33075))) {
            if (TextUtils.isEmpty(organizationCode)) {
                resultListener.handleResult(new Result(StringTable.get(33077)));
                return;
            }
        }

        if (TextUtils.isEmpty(imei)) {
            resultListener.handleResult(new Result(StringTable.get(33078)));
            return;
        }

        // Read from userName + userType and run through deCrypt below; on any exception spass
        // keeps its table default.
        String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);

        String spass = StringTable.get(33079);

        if (!TextUtils.isEmpty(password)) {
            try {
                String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(StringTable.get(33080), spass);

                byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);

                byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, StringTable.get(33081), StringTable.get(33082));

                spass = new String(j_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checked after the stored value is read, so an empty value is reported even when a stored
        // password exists.
        if (TextUtils.isEmpty(encryptedOtpCode)) {
            resultListener.handleResult(new Result(StringTable.get(33083)));
            return;
        }

        // The comparison uses Util.genHMAC's result, never the raw argument.
        String spass2 = Util.genHMAC(encryptedOtpCode);

        // Only the second user type with a stored value must match; a mismatch stops before any
        // IMEI work.
        if (userType.equals(StringTable.get(33075)) && !TextUtils.isEmpty(spass) && !spass.equals(spass2)) {
            resultListener.handleResult(new Result(StringTable.get(33084)));
            return;
        }

        String failure = StringTable.get(33085);
        String success = StringTable.get(33086);

        // getIMEI falls back to a table string without a context, so equals below is always called
        // on a non-null value.
        String storedImei = getIMEI();

        // When the IMEI already matches, success is reported without native calls; otherwise
        // updateIMEI runs with the stored value for the second type or the Util.genHMAC value
        // otherwise.
        if (userType.equals(StringTable.get(33075)) && !TextUtils.isEmpty(spass)) {
            if (storedImei.equals(imei)) {
                resultListener.handleResult(new Result(success));
            } else {
                if (updateIMEI(spass, imei)) {
                    resultListener.handleResult(new Result(success));
                } else {
                    resultListener.handleResult(new Result(failure));
                }
            }
        } else {
            if (storedImei.equals(imei)) {
                resultListener.handleResult(new Result(success));
            } else {
                if (updateIMEI(spass2, imei)) {
                    resultListener.handleResult(new Result(success));
                } else {
                    resultListener.handleResult(new Result(failure));
                }
            }
        }
    }

    /**
     * 处理生成种子接口的返回结果
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param encryptedOtpCode encryptedOtpCode
     * @param otpCode          rawOtpCode
     * @param imei             设备IMEI
     * @param resultListener   返回信息: 操作结果
     */
    public void handleUserSeedBindingInterfaceResponse(@NonNull String userName, String userType, String organizationCode, String encryptedOtpCode, String otpCode, String imei, @NonNull Result.ResultListener resultListener) {
        // Handles the seed-binding response: validates inputs, matches the stored password, writes
        // the seed, updates the IMEI, then stores user name, type, password and organization
        // codes.
        if (TextUtils.isEmpty(userName)) {
            resultListener.handleResult(new Result(StringTable.get(33087)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(33088)));
            return;
        }
        if (!userType.equals(StringTable.get(33089)) && !userType.equals(StringTable.get(33090))) {
            resultListener.handleResult(new Result(StringTable.get(33091)));
            return;
        }
        if (userType.equals(StringTable.get(33090))) {
            if (TextUtils.isEmpty(organizationCode)) {
                resultListener.handleResult(new Result(StringTable.get(33092)));
                return;
            }
        }
        if (TextUtils.isEmpty(encryptedOtpCode)) {
            resultListener.handleResult(new Result(StringTable.get(33093)));
            return;
        }

        if (TextUtils.isEmpty(imei)) {
            resultListener.handleResult(new Result(StringTable.get(33094)));
            return;
        }
        // Read from userName + userType and run through deCrypt below; on failure spass keeps the
        // table default.
        String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);

        String keyPreference = StringTable.get(33095);
        String cipherParam = StringTable.get(33096);
        String algorithm = StringTable.get(33097);
        String defaultValue = StringTable.get(33098);

        String spass = defaultValue;

        if (!TextUtils.isEmpty(password)) {
            try {
                String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(keyPreference, defaultValue);

                byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);

                byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, algorithm, cipherParam);

                spass = new String(j_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checked after the stored value is read, so an empty otpCode is reported even when a
        // stored password exists.
        if (TextUtils.isEmpty(otpCode)) {
            resultListener.handleResult(new Result(StringTable.get(33099)));
            return;
        }

        // From here otpCode holds Util.genHMAC's result, and every later comparison, seed write
        // and stored password uses that value.
        otpCode = Util.genHMAC(otpCode);

        // For the second user type with a stored value, the two must match before anything is
        // written.
        if (userType.equals(StringTable.get(33090)) && !TextUtils.isEmpty(spass) && !spass.equals(otpCode)) {
            resultListener.handleResult(new Result(StringTable.get(33100)));
            return;
        }
        String storedImei = getIMEI();
        boolean write_result = false;
        if (userType.equals(StringTable.get(33090)) && !TextUtils.isEmpty(spass)) {
            // writeSeed takes (seed, pin), so the stored value goes in as seed and
            // encryptedOtpCode in the PIN slot.
            write_result = writeSeed(spass, encryptedOtpCode);
            // The IMEI update result is ignored; only the seed write decides success.
            if (write_result && !storedImei.equals(imei)) {
                updateIMEI(spass, imei);
            }
        } else {
            write_result = writeSeed(otpCode, encryptedOtpCode);
            if (write_result && !storedImei.equals(imei)) {
                updateIMEI(otpCode, imei);
            }
        }

        // A failed seed write stops before any preference is touched.
        if (!write_result) {
            resultListener.handleResult(new Result(StringTable.get(33103)));
            return;
        }

        // Success is reported before the user records are written below, so the listener runs
        // while they may still be missing.
        resultListener.handleResult(new Result(StringTable.get(33101)));

        // 写入用户信息
        PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.USERNAME, userName);
        PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.USER_TYPE, userType);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
        String encodedKey = sharedPreferences.getString(keyPreference, defaultValue);

        // A password is stored only for the second type when none was stored yet, or for the first
        // type; a second-type user with an existing value keeps it.
        if (userType.equals(StringTable.get(33090)) && TextUtils.isEmpty(spass)) {
            try {
                byte[] array = Base64.decode(encodedKey, Base64.NO_WRAP);

                byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(otpCode.getBytes(), array, algorithm, cipherParam);

                PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD, Base64.encodeToString(result_bytes, Base64.NO_WRAP));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (userType.equals(StringTable.get(33089))) {
                try {
                    byte[] array = Base64.decode(encodedKey, Base64.NO_WRAP);
                    byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(otpCode.getBytes(), array, algorithm, cipherParam);

                    PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD, Base64.encodeToString(result_bytes, Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String organizationCodes = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE);

        // For the second type with an existing list, organizationCode is appended only if absent;
        // otherwise the record is overwritten with organizationCode alone.
        if (userType.equals(StringTable.get(33090)) && !TextUtils.isEmpty(organizationCodes)) {
            String separator = StringTable.get(33102);
            String[] array = organizationCodes.split(separator);
            // isContains stays true only when no entry equals organizationCode, which is exactly
            // when the code is appended.
            boolean isContains = true;
            for (int i = 0; i < array.length; i++) {
                if (array[i].equals(organizationCode)) {
                    isContains = false;
                }
            }
            if (isContains) {
                // With stored codes A s B (separator s) and organizationCode C, the record becomes
                // A s B s C.
                PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE, organizationCodes + separator + organizationCode);
            }
        } else {
            // Also reached for the second type when no list exists yet, which starts the list with
            // this one code.
            PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE, organizationCode);
        }
    }

    /**
     * 导入种子及用户密码
     * @param pin    PIN码
     * @param seed   种子
     * @param imei   设备IMEI
     * @param result 返回信息: 导入结果
     */
    public void importSeed(@NonNull String pin, @NonNull String seed, @NonNull String imei, @NonNull Result.ResultListener result) {
        // Each missing argument reports its own message before any native call.
        if (TextUtils.isEmpty(pin)) {
            result.handleResult(new Result(StringTable.get(33104)));
            return;
        }
        if (TextUtils.isEmpty(seed)) {
            result.handleResult(new Result(StringTable.get(33105)));
            return;
        }
        if (TextUtils.isEmpty(imei)) {
            result.handleResult(new Result(StringTable.get(33106)));
            return;
        }
        // The seed and PIN go to native code unchanged, with no Util.genHMAC call.
        boolean write_result = writeSeed(seed, pin);
        if (write_result) {
            String storedImei = getIMEI();
            if (!storedImei.equals(imei)) {
                // The seed is used as the password for the IMEI update, and the update result does
                // not affect the reported outcome.
                updateIMEI(seed, imei);
            }
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
                String encodedKey = sharedPreferences.getString(StringTable.get(33107), StringTable.get(33108));
                byte[] array = Base64.decode(encodedKey, Base64.NO_WRAP);
                byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(seed.getBytes(), array, StringTable.get(33109), StringTable.get(33110));
                // The seed itself is encrypted and stored as PASSWORD under finalUserName.
                // This happens after every successful write.
                PrefsHelper.putString2(IMSSdk.mContext, finalUserName, IMSSdk.PASSWORD, Base64.encodeToString(result_bytes, Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The outcome reflects only writeSeed; a failure in the storage step above is printed and
        // not reported.
        result.handleResult(write_result ? new Result(StringTable.get(33111)) : new Result(StringTable.get(33112)));
    }

    /**
     * 刷新指纹，设备IMEI变化时更新IMEI
     * @param seed   种子
     * @param imei   设备imei
     * @param result 返回信息: 刷新结果
     */
    public void updateFingerprint(@NonNull String seed, @NonNull String imei, @NonNull Result.ResultListener result) {
        // Nothing is written unless the stored IMEI differs from the one given.
        if (TextUtils.isEmpty(imei)) {
            result.handleResult(new Result(StringTable.get(33113)));
            return;
        }
        if (TextUtils.isEmpty(seed)) {
            result.handleResult(new Result(StringTable.get(33114)));
            return;
        }
        String success = StringTable.get(33115);
        String storedImei = getIMEI();
        // Equal IMEIs count as success without any native call.
        if (storedImei.equals(imei)) {
            result.handleResult(new Result(success));
        } else {
            result.handleResult(updateIMEI(seed, imei) ? new Result(success) : new Result(StringTable.get(33116)));
        }
    }

    /**
     * 更新IMEI
     *
     * @param imei
     * @return
     */
    public boolean updateIMEI(String imei) {
        // Public variant that recovers the password itself from userName + userType before the
        // native call.
        if (ctx == 0 || TextUtils.isEmpty(imei)) {
            return false;
        }
        String spass = StringTable.get(33117);
        String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        try {
            String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(StringTable.get(33118), spass);
            byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);
            byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, StringTable.get(33119), StringTable.get(33120));
            // If deCrypt throws, spass keeps the table default and is still passed to native code.
            spass = new String(j_array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // updateIMEINative returns 0 on success.
        return updateIMEINative(ctx, spass, imei) == 0;
    }

    /**
     * Both values must be non-empty and a context present before native code runs; 0 from native
     * code means success.
     */
    private boolean updateIMEI(String pass, String imei) {
        if (ctx == 0 || TextUtils.isEmpty(pass) || TextUtils.isEmpty(imei)) {
            return false;
        }
        return updateIMEINative(ctx, pass, imei) == 0;
    }

    /**
     * @param oldPin 原PIN码
     * @param newPin 新PIN码
     * @param result 返回信息: 修改结果
     */
    public void changePin(@NonNull String oldPin, @NonNull String newPin, @NonNull Result.ResultListener result) {
        // PINs go to native code unchanged, with no Util.genHMAC call.
        if (TextUtils.isEmpty(oldPin)) {
            result.handleResult(new Result(StringTable.get(32927)));
            return;
        }

        if (TextUtils.isEmpty(newPin)) {
            result.handleResult(new Result(StringTable.get(32928)));
            return;
        }

        if (!checkSeedExist()) {
            result.handleResult(new Result(StringTable.get(32929)));
            return;
        }

        // Reports which result changePIN returned; no preference record is updated here.
        result.handleResult(changePIN(oldPin, newPin) ? new Result(StringTable.get(32930)) : new Result(StringTable.get(32931)));
    }

    /**
     * Passes both PINs through Util.genHMAC and changes them natively. For the second type this is
     * done for every recorded organization code, with rollback on failure; afterwards the new
     * value is stored as the password.
     */
    public void changePin(String userName, String userType, String organizationCode, String oldPin, String newPin, Result.ResultListener result) {
        if (TextUtils.isEmpty(userName)) {
            result.handleResult(new Result(StringTable.get(32932)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            result.handleResult(new Result(StringTable.get(32933)));
            return;
        }
        if (!userType.equals(StringTable.get(32934)) && !userType.equals(StringTable.get(32935))) {
            result.handleResult(new Result(StringTable.get(32936)));
            return;
        }
        if (userType.equals(StringTable.get(32935))) {
            if (TextUtils.isEmpty(organizationCode)) {
                result.handleResult(new Result(StringTable.get(32937)));
                return;
            }
        }

        if (TextUtils.isEmpty(oldPin)) {
            result.handleResult(new Result(StringTable.get(32938)));
            return;
        }
        // 哈希
        String oldPin2 = Util.genHMAC(oldPin);
        // The new PIN is checked only after the old one has been passed through Util.genHMAC;
        // either empty value stops before any native call.
        if (TextUtils.isEmpty(newPin)) {
            result.handleResult(new Result(StringTable.get(32939)));
            return;
        }
        // 哈希
        String newPin2 = Util.genHMAC(newPin);

        // The seed check uses this instance's context even for the second type, where other codes'
        // contexts are used below.
        if (!checkSeedExist()) {
            result.handleResult(new Result(StringTable.get(32940)));
            return;
        }

        String cipherParam = StringTable.get(32941);
        String algorithm = StringTable.get(32942);
        String defaultValue = StringTable.get(32943);
        String keyPreference = StringTable.get(32944);
        String success = StringTable.get(32945);
        String failure = StringTable.get(32946);

        // Any type other than the second changes only this instance, reports, then stores the new
        // value as the password under userName + userType.
        if (!userType.equals(StringTable.get(32935))) {
            if (changePIN(oldPin2, newPin2)) {
                result.handleResult(new Result(success));
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
                    String encodedKey = sharedPreferences.getString(keyPreference, defaultValue);
                    byte[] array = Base64.decode(encodedKey, Base64.NO_WRAP);
                    byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(newPin2.getBytes(), array, algorithm, cipherParam);
                    PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD, Base64.encodeToString(result_bytes, Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result.handleResult(new Result(failure));
            }
            return;
        }

        // The second type works on every organization code recorded for this user.
        String organizationCodes = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.ORGANIZATION_CODE);

        // With no recorded organization codes, failure is reported.
        if (TextUtils.isEmpty(organizationCodes)) {
            result.handleResult(new Result(failure));
            return;
        }

        // String.split treats the separator as a regular expression.
        String[] array = organizationCodes.split(StringTable.get(32947));

        ArrayList<String> organizationCodeList = new ArrayList<>();

        for (int i = 0; i < array.length; i++) {
            organizationCodeList.add(array[i]);
        }

        ArrayList<String> uncheckedArray = new ArrayList<>();

        boolean result_code = false;

        for (String code : organizationCodeList) {
            // Reuses this instance when the key matches, so the same native context is not opened
            // twice; other codes get a temporary instance.
            InfosecOTP otp = (userName + userType + code).equals(finalUserName) ? this : new InfosecOTP(userName, userType, code);
            boolean seedExist = otp.checkSeedExist();
            // Codes without a stored seed are skipped and do not affect result_code.
            if (!seedExist) {
                continue;
            }
            // Each success is remembered so it can be undone if a later code fails.
            if (otp.changePIN(oldPin2, newPin2)) {
                result_code = true;
                uncheckedArray.add(code);
            } else {
                // The loop stops at the first failure: with codes A, B, C, if A succeeds and B
                // fails, A is rolled back and C is never tried.
                result_code = false;
                break;
            }
        }

        // result_code is true only when at least one code changed and none failed; if no code had
        // a seed it stays false and failure is reported.
        if (result_code) {
            result.handleResult(new Result(success));
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
                String encodedKey = sharedPreferences.getString(keyPreference, defaultValue);
                byte[] array_bt = Base64.decode(encodedKey, Base64.NO_WRAP);
                byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCrypt(newPin2.getBytes(), array_bt, algorithm, cipherParam);

                PrefsHelper.putString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD, Base64.encodeToString(result_bytes, Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 回滚已修改成功的PIN码
            if (uncheckedArray.size() > 0) {
                // Rollback swaps the two values to restore the old PIN; the results of these calls
                // are not checked.
                for (String code : uncheckedArray) {
                    InfosecOTP otp = (userName + userType + code).equals(finalUserName) ? this : new InfosecOTP(userName, userType, code);
                    otp.changePIN(newPin2, oldPin2);
                }
            }
            result.handleResult(new Result(failure));
        }
    }

    /**
     * @param pin    用户输入的PIN码
     * @param result 返回信息: 对比结果
     */
    public void checkPin(@NonNull String pin, @NonNull Result.ResultListener result) {
        // The PIN goes to native code unchanged, with no Util.genHMAC call.
        if (TextUtils.isEmpty(pin)) {
            result.handleResult(new Result(StringTable.get(32948)));
            return;
        }

        if (!checkSeedExist()) {
            result.handleResult(new Result(StringTable.get(32949)));
            return;
        }

        // 0x00002710 is 10000, the success code; -1 comes from verifyPIN when there is no context;
        // any other native code is returned as text in the Result.
        int code = verifyPIN(pin);
        if (code == 0x00002710) {
            result.handleResult(new Result(StringTable.get(32950)));
        } else if (code == -1) {
            result.handleResult(new Result(StringTable.get(32951)));
        } else {
            // The failing native code goes to the caller as the Result's third value.
            result.handleResult(new Result(StringTable.get(32952), StringTable.get(32953), String.valueOf(code)));
        }
    }


    /**
     * @param userName         用户名
     * @param userType         用户类型
     * @param organizationCode 渠道部门编码
     * @param pin              用户输入的PIN码
     * @param result           返回信息: 对比结果
     */
    public void checkPin(String userName, String userType, String organizationCode, String pin, Result.ResultListener result) {
        // Same as the two-argument checkPin after validation, except the PIN is passed through
        // Util.genHMAC first; the user arguments are only validated.
        if (TextUtils.isEmpty(userName)) {
            result.handleResult(new Result(StringTable.get(32954)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            result.handleResult(new Result(StringTable.get(32955)));
            return;
        }

        if (!userType.equals(StringTable.get(32956)) && !userType.equals(StringTable.get(32957))) {
            result.handleResult(new Result(StringTable.get(32958)));
            return;
        }
        if (userType.equals(StringTable.get(32957))) {
            if (TextUtils.isEmpty(organizationCode)) {
                result.handleResult(new Result(StringTable.get(32959)));
                return;
            }
        }

        if (TextUtils.isEmpty(pin)) {
            result.handleResult(new Result(StringTable.get(32960)));
            return;
        }
        // The Util.genHMAC value, not the raw PIN, is what native code compares.
        String pin2 = Util.genHMAC(pin);
        if (!checkSeedExist()) {
            result.handleResult(new Result(StringTable.get(32961)));
            return;
        }

        // Results map as in the two-argument checkPin: 10000 success, -1 no context, anything else
        // returned as text.
        int code = verifyPIN(pin2);

        if (code == 0x00002710) {
            result.handleResult(new Result(StringTable.get(32962)));
        } else if (code == -1) {
            result.handleResult(new Result(StringTable.get(32963)));
        } else {
            result.handleResult(new Result(StringTable.get(32964), StringTable.get(32965), String.valueOf(code)));
        }
    }

    /**
     * 按照配置参数生成挑战值OTP动态口令等信息
     * @param time
     * @param challengeCode 挑战值
     * @param pin           PIN码
     */
    public void getChallengeOtpParam(String userName, String userType, String organizationCode, long time, String challengeCode, String pin, Result.ResultListener resultListener) {
        // PIN-based counterpart of getFingerprintChallengeOtpParam: the same checks, seed choice
        // and two-layer encryption, but the PIN is passed through Util.genHMAC before comparison
        // and use.
        if (TextUtils.isEmpty(userName) || time == 0 || TextUtils.isEmpty(challengeCode)) {
            resultListener.handleResult(new Result(StringTable.get(33035)));
            return;
        }

        if (TextUtils.isEmpty(userType)) {
            resultListener.handleResult(new Result(StringTable.get(33010)));
            return;
        }

        if (!userType.equals(StringTable.get(33011)) && !userType.equals(StringTable.get(33012))) {
            resultListener.handleResult(new Result(StringTable.get(33013)));
            return;
        }

        if (userType.equals(StringTable.get(33012))) {
            if (TextUtils.isEmpty(organizationCode)) {
                resultListener.handleResult(new Result(StringTable.get(33014)));
                return;
            }
        }

        if (!checkSeedExist()) {
            resultListener.handleResult(new Result(StringTable.get(33015)));
            return;
        }

        String password = PrefsHelper.getString2(IMSSdk.mContext, userName + userType, IMSSdk.PASSWORD);

        String cipherParam = StringTable.get(33016);
        String keyPreference = StringTable.get(33017);
        String algorithm = StringTable.get(33018);
        String defaultValue = StringTable.get(33019);

        String spass = defaultValue;

        if (!TextUtils.isEmpty(password)) {
            try {
                String encodedPassKey = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString(keyPreference, defaultValue);

                byte[] pass_key = Base64.decode(encodedPassKey, Base64.NO_WRAP);

                byte[] j_array = SymmetryAlgorithmUtil.getInstance().deCrypt(Base64.decode(password, Base64.NO_WRAP), pass_key, algorithm, cipherParam);
                spass = new String(j_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(pin)) {
            resultListener.handleResult(new Result(StringTable.get(33020)));
            return;
        }

        // This value must equal the stored one for the second type and serves as the OTP seed when
        // nothing is stored.
        String spass2 = Util.genHMAC(pin);

        // The mismatch check applies only to the second type with a stored value.
        if (userType.equals(StringTable.get(33012)) && !TextUtils.isEmpty(spass) && !spass.equals(spass2)) {
            resultListener.handleResult(new Result(StringTable.get(33021)));
            return;
        }

        String OtpCode;

        // time is in milliseconds and divided by 1000, e.g. 125999 becomes 125, with a 6-digit
        // code and a 60-second step.
        if (userType.equals(StringTable.get(33012)) && !TextUtils.isEmpty(spass)) {
            OtpCode = getOTP(spass, StringTable.get(33022), time / 1000, challengeCode, 6, 60);
        } else {
            OtpCode = getOTP(spass2, StringTable.get(33023), time / 1000, challengeCode, 6, 60);
        }

        if (TextUtils.isEmpty(OtpCode)) {
            resultListener.handleResult(new Result(StringTable.get(33024)));
            return;
        }

        // The OTP is encrypted with the password key, then the whole JSON with a second key using
        // enCryptCBC.
        try {
            JSONObject obj = null;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
            String encodedImeiKey = sharedPreferences.getString(keyPreference, defaultValue);
            byte[] imei_key = Base64.decode(encodedImeiKey, Base64.NO_WRAP);
            byte[] data = SymmetryAlgorithmUtil.getInstance().enCrypt(OtpCode.getBytes(), imei_key, algorithm, cipherParam);

            obj = new JSONObject();
            obj.put(StringTable.get(33025), userName);
            obj.put(StringTable.get(33026), Util.getDeviceInfo(IMSSdk.mContext));
            obj.put(StringTable.get(33027), userType);
            obj.put(StringTable.get(33028), organizationCode);
            obj.put(StringTable.get(33029), (Object) Base64.encodeToString(data, Base64.NO_WRAP));
            obj.put(StringTable.get(33030), (Object) challengeCode);
            String encodedKey = sharedPreferences.getString(StringTable.get(33031), defaultValue);
            byte[] key = Base64.decode(encodedKey, Base64.NO_WRAP);
            byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCryptCBC(obj.toString().getBytes(), key, algorithm, StringTable.get(33032));
            String data2 = Base64.encodeToString(result_bytes, Base64.NO_WRAP);

            resultListener.handleResult(new Result(StringTable.get(33033), defaultValue, data2));
        } catch (JSONException e) {
            resultListener.handleResult(new Result(StringTable.get(33034)));
        } catch (Exception e) {
            // Non-JSON exceptions are printed and reported with the same error result.
            e.printStackTrace();
            resultListener.handleResult(new Result(StringTable.get(33034)));
        }
    }

    /**
     * Verifies the PIN natively, then uses that same PIN as the OTP seed. The payload holds all of
     * this instance's user fields, including channel and business.
     */
    public void getChallengeCode(long time, @NonNull String challengeCode, @NonNull String pin, @NonNull Result.ResultListener result) {
        String algorithm = StringTable.get(32989);
        if (time == 0 || TextUtils.isEmpty(challengeCode) || TextUtils.isEmpty(pin)) {
            result.handleResult(new Result(StringTable.get(33009)));
            return;
        }

        if (!checkSeedExist()) {
            result.handleResult(new Result(StringTable.get(32990)));
            return;
        }

        // No Util.genHMAC call here: the PIN is verified and used as the seed exactly as given.
        String password = pin;

        int code = verifyPIN(password);

        String defaultValue = StringTable.get(32991);
        // 10000 is the native success code for PIN comparison; any other value, including -1 for
        // no context, is returned as text.
        if (10000 != code) {
            result.handleResult(new Result(StringTable.get(32992), defaultValue, String.valueOf(code)));
            return;
        }

        // The millisecond time is reduced to seconds, with a 6-digit code and a 60-second step.
        String OtpCode = getOTP(password, StringTable.get(32993), time / 1000, challengeCode, 6, 60);
        if (TextUtils.isEmpty(OtpCode)) {
            result.handleResult(new Result(StringTable.get(32994)));
            return;
        }

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext);
            String encodedImeiKey = sharedPreferences.getString(StringTable.get(32995), defaultValue);
            byte[] imei_key = Base64.decode(encodedImeiKey, Base64.NO_WRAP);
            // The OTP alone is encrypted with the key stored under its own preference entry.
            byte[] data = SymmetryAlgorithmUtil.getInstance().enCrypt(OtpCode.getBytes(), imei_key, algorithm, StringTable.get(32996));

            JSONObject obj = new JSONObject();
            obj.put(StringTable.get(32997), userName);
            obj.put(StringTable.get(32998), Util.getDeviceInfo(IMSSdk.mContext));
            obj.put(StringTable.get(32999), userType);
            obj.put(StringTable.get(33000), organizationCode);
            // Null channel or business, as on instances built with an organization code, leave
            // these keys out of the JSON.
            obj.put(StringTable.get(33001), channel);
            obj.put(StringTable.get(33002), business);
            obj.put(StringTable.get(33003), (Object) Base64.encodeToString(data, Base64.NO_WRAP));
            obj.put(StringTable.get(33004), (Object) challengeCode);
            String encodedKey = sharedPreferences.getString(StringTable.get(33005), defaultValue);
            byte[] key = Base64.decode(encodedKey, Base64.NO_WRAP);
            byte[] result_bytes = SymmetryAlgorithmUtil.getInstance().enCryptCBC(obj.toString().getBytes(), key, algorithm, StringTable.get(33006));
            String data2 = Base64.encodeToString(result_bytes, Base64.NO_WRAP);
            result.handleResult(new Result(StringTable.get(33007), defaultValue, data2));
        } catch (Exception e) {
            // Every exception, including JSONException, gives the same error result.
            result.handleResult(new Result(StringTable.get(33008)));
        }

    }

    /**
     * Called only through getIMEI, which checks the handle first.
     */
    private native String getIMEINative(long ctx);

    /**
     * Returns 0 on failure and a non-zero handle otherwise; every shown call passes null for
     * certDER and pin.
     */
    private native long createContextNative(Context context, String finalUserName, String certDER, String pin);

    /**
     * 更新IMEI
     *
     * @param nativeCtx 句柄
     * @param pass      密码
     * @param imei      设备IMEI
     * @return 更新结果
     */
    private native int updateIMEINative(long nativeCtx, String pass, String imei);

    /**
     * 对比PIN
     *
     * @param nativeCtx 句柄
     * @param pin       PIN码
     * @return 0x00002710表示对比成功
     */
    private native int verifyPINNative(long nativeCtx, String pin);

    /**
     * 初始化用户种子
     *
     * @param nativeCtx
     * @param seed      种子
     * @param pin       密码
     * @return
     */
    private native int writeSeedNative(long nativeCtx, String seed, String pin);

    /**
     * @param nativeCtx
     * @return
     */
    private native boolean checkSeedNative(long nativeCtx);

    /**
     * Called only from finalize; after it, ctx is set to 0.
     */
    private native void deleteContextNative(long nativeCtx);

    /**
     * 生成动态口令
     *
     * @param nativeCtx 句柄
     * @param seed      种子
     * @param algorithm 算法
     * @param time      时间
     * @param nonce     随机数，用作挑战值
     * @param length    动态口令位数
     * @param timeStep  动态口令刷新间隔时间
     * @return 返回口令
     */
    private native String getOTPNative(long nativeCtx, String seed, String algorithm, long time, String nonce, int length, int timeStep);

    /**
     * 修改PIN码
     *
     * @param nativeCtx 句柄
     * @param oldPin    旧PIN码
     * @param newPin    新PIN码
     * @return 修改结果
     */
    private native boolean changePINNative(long nativeCtx, String oldPin, String newPin);

    /**
     * 获取RSA公钥
     *
     * @param nativeCtx 句柄
     * @return
     */
    private native String getPubKeyNative(long nativeCtx);

    /**
     * 删除所有用户数据
     *
     * @param nativeCtx
     * @return 清空数据结果 0 清空成功 其他 清空失败
     */
    private native int clearDataNative(long nativeCtx);

}
