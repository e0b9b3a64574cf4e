/*
 * Produces one-time passwords through the native edge bridge and records sampled timing and error
 * reports for each call. initialize must run first: it calls a native init event, keeps its status
 * in initStatus, creates a crypto instance and stores the application context. The two
 * getOtpCommon variants send the same native event and differ only in whether the input bytes come
 * from an encoded IMEI string or a raw secret, which the last argument (0 or 1) tells apart. The
 * private test methods compute the same OTP again on the shared executor through mEngine and
 * report whether it matches the OTP they were given.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.modules.device.ConfigGate;
import com.alipay.alipaysecuritysdk.modules.device.CryptoInstance;
import com.alipay.alipaysecuritysdk.modules.device.CryptoProvider;
import com.alipay.alipaysecuritysdk.modules.device.ErrorCodeException;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.TaskExecutor;
import com.alipay.alipaysecuritysdk.modules.device.SwitchReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SafeOtpModule implements ISafeOtpModule{

    private static final Object LOCK = new Object();
    /**
     * Holds the last value returned by the native init event and is -1 until initialize gets one;
     * every sampled report in this class sends it as its result field, so a report from a call
     * made before initialize carries -1.
     */
    private int initStatus = -1;
    /**
     * Volatile because the test tasks read it on executor threads; while it is null those tasks
     * return without sending any report.
     */
    private volatile ITrustedEngineModule.ITrustedEngine mEngine = null;
    private Context mContext = null;
    /**
     * When true, both test methods return before they schedule any work.
     */
    private boolean createFailed = false;
    /**
     * Filled in by initialize; a null result there makes initialize return -2.
     */
    CryptoInstance cryptoInstance = null;

    private void testSteeOtpSHA1(final String orgOtp, final byte[] secret, final long movingFactor, final int codeDigits) {

        // Work is scheduled only when ConfigGate.isBlocked returns true for the OTP command, no
        // create failure has been recorded, orgOtp is non-empty and secret is non-null; secret
        // must be non-null because the task reads its length.
        if(!ConfigGate.isBlocked(ConfigGate.SteeCommand.STEE_VM_OTP) || createFailed || TextUtils.isEmpty(orgOtp) || secret == null) {
            return;
        }

        // The engine call and the report run on the shared executor, so the caller gets control
        // back without waiting for either.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs before every attempt and uses mContext, which only initialize sets.
                testCreateSteeInstance(mContext);

                if(mEngine == null) {
                    return;
                }

                // preset value reported as error code on success and as match flag on failure
                String presetValue = StringTable.decode(131587);
                String match = presetValue;
                String lErrorCode = presetValue;
                String sthOtp = null;
                long beforeTime = System.currentTimeMillis();
                try {
                    sthOtp = (String)mEngine.invoke(StringTable.decode(131593), String.class, secret, secret.length, movingFactor, codeDigits);
                    // A null engine result compares unequal, so match becomes "0"; a matching OTP
                    // gives "1".
                    match = String.valueOf(orgOtp.equals(sthOtp) ? 1 : 0);
                } catch (Throwable e) {
                    // An ErrorCodeException supplies its own code and any other throwable becomes
                    // -100; in both cases match keeps the preset value and sthOtp stays null.
                    if(e instanceof ErrorCodeException) {
                        lErrorCode = String.valueOf(((ErrorCodeException)e).errorCode);
                    } else {
                        lErrorCode = String.valueOf(-100);
                    }
                } finally {
                    // The finally block sends exactly one report per attempt that reached the
                    // engine, whether it succeeded or failed: elapsed milliseconds, the error
                    // code, the caller's OTP, the engine's OTP and the match flag.
                    Map<String, String> map = new HashMap();
                    map.put(StringTable.decode(131592), String.valueOf(System.currentTimeMillis() - beforeTime));
                    map.put(StringTable.decode(131591), lErrorCode);
                    map.put(StringTable.decode(131590), orgOtp);
                    map.put(StringTable.decode(131589), sthOtp);
                    map.put(StringTable.decode(131588), match);
                    SwitchReporter.report(StringTable.decode(131586), StringTable.decode(131585), map);
                }

            }
        });

    }

    private void testSteeOtpSm3(final String orgOtp, final String pmkWdk, final String vfystr, final long movingFactor, final int codeDigits){

        // The guard is the same as in the SHA1 variant but has no null check on pmkWdk or vfystr,
        // which go to the engine unchanged.
        if(!ConfigGate.isBlocked(ConfigGate.SteeCommand.STEE_VM_OTP) || createFailed || TextUtils.isEmpty(orgOtp)) {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                testCreateSteeInstance(mContext);

                if(mEngine == null) {
                    return;
                }

                // preset value reported as error code on success and as match flag on failure
                String presetValue = StringTable.decode(132050);
                String lErrorCode = presetValue;
                String match = presetValue;
                String resultStr = null;
                long beforeTime = System.currentTimeMillis();
                try {
                    // Works like the SHA1 variant, except that the engine gets the two strings in
                    // place of the secret and its length.
                    resultStr = (String)mEngine.invoke(StringTable.decode(132056), String.class, pmkWdk, vfystr, movingFactor, codeDigits);
                    match = String.valueOf(orgOtp.equals(resultStr) ? 1 : 0);
                } catch(Throwable e) {
                    if(e instanceof ErrorCodeException) {
                        lErrorCode = String.valueOf(((ErrorCodeException)e).errorCode);
                    } else {
                        lErrorCode = String.valueOf(-100);
                    }
                } finally{
                    Map<String, String> map = new HashMap();
                    map.put(StringTable.decode(132055), String.valueOf(System.currentTimeMillis() - beforeTime));
                    map.put(StringTable.decode(132054), lErrorCode);
                    map.put(StringTable.decode(132053), orgOtp);
                    map.put(StringTable.decode(132052), resultStr);
                    map.put(StringTable.decode(132051), match);
                    SwitchReporter.report(StringTable.decode(132049), StringTable.decode(132048), map);
                }
            }
        });
    }

    private void testCreateSteeInstance(Context context) {
    }

    @Override
    public String getOtpCommon(int sceneType, String imei, String imsi, long seed, int step, int digits) {
        long startTime = System.currentTimeMillis();

        String result = null;
        int errorCode  = 0;
        try {
            // A null imei throws NullPointerException straight to the caller; an encoding failure
            // sets errorCode to -1, leaves result null and is still sampled below.
            byte[] imeiBuf = imei.getBytes(StringTable.decode(105932));
            // The trailing 0 marks the input as IMEI bytes, and getOtpCommonWithSecret sends the
            // same event id with 1 for a raw secret. On failure result stays null.
            result = (String) EdgeNativeBridge.scpInvokeEvent(-1572659691, sceneType, imeiBuf, imsi, seed, step, digits, 0);
        } catch (EdgeException e) {
            // The native error code is wrapped in a TrustedException only for logging; nothing is
            // rethrown.
            errorCode = e.getErrorCode();
            TrustedException exception = new TrustedException(errorCode);
            LogHelper2.logExceptionWithMessage(StringTable.decode(105933), StringTable.decode(105934), exception);
        } catch (UnsupportedEncodingException e) {
            errorCode = -1;
        }
        long endTime = System.currentTimeMillis();
        // The error code decides whether this call is sampled, and the report holds elapsed
        // milliseconds, the error code (stored under the variable named initTime) and initStatus.
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            String initResult = String.valueOf(initStatus);
            Map<String, String> map = new HashMap<>();
            map.put(StringTable.decode(105935), costTime);
            map.put(StringTable.decode(105936), initTime);
            MdapReporter.reportTtmInfo(StringTable.decode(105937), StringTable.decode(105938), initResult, map);
        }

        return result;

    }

    @Override
    public String getOtpCommonWithSecret(int sceneType, byte[] secret, String imsi, long seed, int step, int digits) {
        long startTime = System.currentTimeMillis();

        String result = null;
        int errorCode  = 0;
        try {
            // The secret goes to the native side as given, with no encoding step, so only an
            // EdgeException can make errorCode nonzero.
            result = (String) EdgeNativeBridge.scpInvokeEvent(-1572659691, sceneType, secret, imsi, seed, step, digits, 1);
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            TrustedException exception = new TrustedException(errorCode);
            LogHelper2.logExceptionWithMessage(StringTable.decode(105939), StringTable.decode(105940), exception);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            String initResult = String.valueOf(initStatus);
            Map<String, String> map = new HashMap<>();
            map.put(StringTable.decode(105941), costTime);
            map.put(StringTable.decode(105942), initTime);
            MdapReporter.reportTtmInfo(StringTable.decode(105943), StringTable.decode(105944), initResult, map);
        }
        return result;

    }

    @Override
    public int initialize(Context context) {
        long startTime = System.currentTimeMillis();
        int errorCode  = 0;
        int failCode;
        try {
            // When the native call throws, initStatus keeps its earlier value (-1 on a first call)
            // and failCode takes the exception's code.
            initStatus = (Integer) EdgeNativeBridge.scpInvokeEvent(-1904161268);
            failCode = -1;
        } catch (EdgeException e) {
            failCode = e.getErrorCode();
        }
        // Worked cases: native returns 0 and errorCode stays 0; native returns 3 and errorCode is
        // -1; native throws code 7 before initStatus was ever set and errorCode is 7.
        if(initStatus != 0) {
            errorCode = failCode;
        }
        // The crypto instance is created whatever the native outcome, and a null instance replaces
        // any earlier error code with -2.
        cryptoInstance = CryptoProvider.getInstance().createCrypto();

        if(null == cryptoInstance){
            errorCode = -2;
        }

        // Only nonzero codes are logged; sampling below is a separate decision made from the same
        // code.
        if(errorCode != 0){
            TrustedException exception = new TrustedException(errorCode);
            LogHelper2.logExceptionWithMessage(StringTable.decode(105945), StringTable.decode(105946), exception);
        }

        long endTime = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            String costTime = String.valueOf(endTime - startTime);
            String initTime = String.valueOf(errorCode);
            String initResult = String.valueOf(initStatus);
            Map<String, String> map = new HashMap<>();
            map.put(StringTable.decode(105947), costTime);
            map.put(StringTable.decode(105948), initTime);
            MdapReporter.reportTtmInfo(StringTable.decode(105949), StringTable.decode(105950), initResult, map);
        }

        // The context is stored after reporting and must be non-null, or getApplicationContext
        // throws after the reports are sent.
        mContext = context.getApplicationContext();

        // Returns 0 only when the native init returned 0 and a crypto instance was created.
        return errorCode;
    }

    @Override
    public int finitialize() {
        // Returns 0 without resetting any field, so initStatus, cryptoInstance and mContext keep
        // their values.
        return 0;
    }


}
