/*
 * Performs envelope encryption and decryption through a native bridge and records timing and error
 * metrics for each operation. initialize asks the native side for a status, stores it in
 * initStatus and creates a crypto handle. It logs any failure and returns 0, -2 or a native error
 * code. encrypt and decrypt reject missing input, then doEncrypt and doDecrypt send the
 * algorithms, keys, IV, AAD and data in one native event each. They parse the JSON reply and
 * Base64-decode its fields into an EvelopeCryptoResult. Each later report carries initStatus as
 * its degrade mode, so reports sent before initialize carry -1.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.encode.Base64Encode;
import com.alipay.alipaysecuritysdk.modules.device.CryptoHandle;
import com.alipay.alipaysecuritysdk.modules.device.CryptoFactory;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信封加密Module
 */
public class EvelopeCryptoModule implements IEvelopeCryptoModule {

    private static final String CRYPTO_DATA = null;

    private static final String SESSION_KEY = null;
    private static final String SESSION_IV  = null;

    /**
     * Set by initialize; if the factory returns null, initialize returns -2.
     */
    CryptoHandle cryptoInstance = null;
    /**
     * Stays -1 until initialize stores the native status; 0 counts as ready, and every metrics
     * report copies this value as its degrade mode.
     */
    private int initStatus      = -1;

    static {
        // Runs when the class loads, so the StringTable lookups in the methods below come after
        // this registration.
        StringTable.register(EvelopeCryptoModule.class, 2403);
    }

    @Override
    public int initialize(Context context) {
        // Holds the native error code if the status query throws, otherwise -1; it is used only
        // when initStatus is not 0.
        int initError;
        long initStartTime           = System.currentTimeMillis();
        int error = 0;
        try {
            // If this call throws, initStatus keeps its previous value (-1 on a first call).
            // Example: an exception with code 5 gives error 5; a returned status of 3 gives error
            // -1; a status of 0 leaves error at 0.
            initStatus = (Integer) EdgeNativeBridge
                    .scpInvokeEvent(-1904161268);
            initError = -1;
        } catch (EdgeException e) {
            initError = e.getErrorCode();
        }
        if (initStatus != 0) {
            error = initError;
        }
        // The handle is created even after a status failure, and a null handle replaces any
        // earlier code with -2.
        cryptoInstance = CryptoFactory.getInstance().createHandle();
        if (null == cryptoInstance) {
            error     = -2;
        }

        // The failure is only logged, wrapped in a TrustedException; initialize returns the code
        // and does not throw.
        if (error != 0) {
            TrustedException exception = new TrustedException(error);
            LogHelper2.logExceptionWithMessage(StringTable.lookup(54966),
                                               StringTable.lookup(54967),
                                               exception);
        }
        // mdap
        long initEndTime           = System.currentTimeMillis();
        // shouldSample decides from the error code whether to report; the report carries the
        // elapsed milliseconds and the error code, with initStatus as its degrade mode.
        if (TrustedTerminalUtils.shouldSample(error)) {
            String degradeModeString   = String.valueOf(initStatus);
            String costTimeString      = String.valueOf(initEndTime - initStartTime);
            String errorCodeString     = String.valueOf(error);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringTable.lookup(54968), costTimeString);
            map.put(StringTable.lookup(54969), errorCodeString);
            MdapReporter.reportTtmInfo(StringTable.lookup(54970),
                                       StringTable.lookup(54971),
                                       degradeModeString, map);
        }
        // Returns 0 only when the native status was 0 and a handle was created.
        return error;
    }

    /**
     * Has no teardown step and always returns 0.
     */
    @Override
    public int finitialize() {
        // do nothing
        return 0;
    }

    @Override
    public EvelopeCryptoResult encrypt(EvelopeCryptoParams params,
                                       byte[] data) {
        // Passes a default AAD string from StringTable to the three-argument overload.
        return encrypt(params, StringTable.lookup(54965), data);
    }

    @Override
    public EvelopeCryptoResult encrypt(EvelopeCryptoParams params,
                                       String aad,
                                       byte[] data) {
        // Null params, null data or empty data return null instead of a result with an error code,
        // so callers must check for null; a null aad is passed on unchecked.
        if (null != params && null != data && data.length != 0)
            return doEncrypt(params.masterAlgo, params.sessionAlgo, aad, params.masterKey,
                         params.sessionKey, params.seesionIV, data);
        else
            return null;
    }

    @Override
    public EvelopeCryptoResult decrypt(EvelopeCryptoParams params,
                                       byte[] data) {
        // Passes a default AAD string from StringTable to the three-argument decrypt overload.
        return decrypt(params, StringTable.lookup(54964), data);
    }

    @Override
    public EvelopeCryptoResult decrypt(EvelopeCryptoParams params,
                                       String aad,
                                       byte[] data) {
        // Follows the same null and empty rule as encrypt, but also forwards params.sessionFactor,
        // which encryption does not use.
        if (null != params && null != data && data.length != 0) {
            return doDecrypt(params.masterAlgo, params.sessionAlgo, aad, params.masterKey,
                         params.sessionKey, params.seesionIV, params.sessionFactor, data);
        } else
            return null;
    }

    private EvelopeCryptoResult doEncrypt(int masterAlgo,
                                          int sessionAlgo,
                                          String aad,
                                          byte[] masterKey,
                                          byte[] sessionKey,
                                          byte[] seesionIV,
                                          byte[] data) {
        // errorCode starts at -1, so any early return below reports a generic failure unless an
        // EdgeException supplies a code.
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        result.errorCode           = -1;
        long startTime             = System.currentTimeMillis();
        try {
            // A single native event performs the whole envelope encryption and returns its output
            // as a JSON string.
            String json = (String)
                    EdgeNativeBridge.scpInvokeEvent(-1995311534,
                                                    masterAlgo, sessionAlgo, masterKey,
                                                    sessionKey, seesionIV, aad, data);
            JSONObject jo = null;
            try {
                // Malformed JSON is printed and leaves jo null, so the method returns with -1.
                jo = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null == jo) {
                return result;
            }
            // optString returns an empty string for a missing key, so the length checks below also
            // catch absent fields.
            String sessionKeyStr  = jo.optString(StringTable.lookup(54954));
            String seesionIVStr   = jo.optString(StringTable.lookup(54955));
            String cryptoDataStr  = jo.optString(StringTable.lookup(54956));
            // The fields are checked in the order key, IV, data. Example: if key and IV are
            // present but data is missing, sessionKey and seesionIV are filled, cryptoData stays
            // null and errorCode stays -1.
            if (null == sessionKeyStr || sessionKeyStr.length() == 0) {
                return result;
            }
            result.sessionKey = Base64Encode.decode(sessionKeyStr);
            if (null == seesionIVStr || seesionIVStr.length() == 0) {
                return result;
            }
            result.seesionIV = Base64Encode.decode(seesionIVStr);

            if (null == cryptoDataStr || cryptoDataStr.length() == 0) {
                return result;
            }
            result.cryptoData = Base64Encode.decode(cryptoDataStr);
            // Success is marked only after all three fields are decoded.
            result.errorCode = 0;
        } catch (EdgeException e) {
            result.errorCode = e.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block ran to its end or threw; the early returns above skip
        // this logging and the metrics report.
        if (result.errorCode != 0) {
            TrustedException exception = new TrustedException(result.errorCode);
            LogHelper2.logExceptionWithMessage(StringTable.lookup(54957),
                                               StringTable.lookup(54958),
                                               exception);
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(result.errorCode)) {
            String degradeModeString   = String.valueOf(initStatus);
            String costTimeString      = String.valueOf(endTime - startTime);
            String errorCodeString     = String.valueOf(result.errorCode);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringTable.lookup(54959), costTimeString);
            map.put(StringTable.lookup(54960), errorCodeString);
            // data is non-null here because the public overloads reject null data before calling
            // doEncrypt.
            map.put(StringTable.lookup(54961), String.valueOf(data.length));
            MdapReporter.reportTtmInfo(StringTable.lookup(54962),
                                       StringTable.lookup(54963),
                                       degradeModeString, map);
        }
        return result;
    }
    private EvelopeCryptoResult doDecrypt(int masterAlgo,
                                          int sessionAlgo,
                                          String aad,
                                          byte[] masterKey,
                                          byte[] sessionKey,
                                          byte[] seesionIV,
                                          byte[] sessionFactor,
                                          byte[] data) {
        EvelopeCryptoResult result = new EvelopeCryptoResult();
        // Starts at -1 so that a failure without an EdgeException still counts as a generic error.
        result.errorCode           = -1;
        long msStartTime           = System.currentTimeMillis();
        try {
            // The decrypt event also takes sessionFactor, placed between the IV and the AAD.
            String json = (String)
                    EdgeNativeBridge.scpInvokeEvent(607456952,
                                                    masterAlgo, sessionAlgo, masterKey,
                                                    sessionKey, seesionIV, sessionFactor, aad, data);
            JSONObject jo = null;
            try {
                // A parse failure is rethrown and then caught by the generic handler below, so
                // errorCode stays -1; unlike in encryption, this path still reaches the logging
                // and the report.
                jo = new JSONObject(json);
            } catch (JSONException e) {
                throw e;
            }
            if (null == jo) {
                return result;
            }
            // Only one field is read, and it is not checked for emptiness; errorCode becomes 0
            // whenever decoding does not throw.
            String cryptoDataStr  = jo.optString(StringTable.lookup(54946));
            result.cryptoData = Base64Encode.decode(cryptoDataStr);
            result.errorCode = 0;
        } catch (EdgeException e) {
            result.errorCode = e.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result.errorCode != 0) {
            TrustedException exception = new TrustedException(result.errorCode);
            LogHelper2.logExceptionWithMessage(StringTable.lookup(54947),
                                               StringTable.lookup(54948),
                                               exception);
        }
        long msEndTime = System.currentTimeMillis();
        // The report has the same shape as the encryption report, including the input length.
        if (TrustedTerminalUtils.shouldSample(result.errorCode)) {
            String degradeModeString   = String.valueOf(initStatus);
            String costTimeString      = String.valueOf(msEndTime - msStartTime);
            String errorCodeString     = String.valueOf(result.errorCode);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringTable.lookup(54949), costTimeString);
            map.put(StringTable.lookup(54950), errorCodeString);
            map.put(StringTable.lookup(54951), String.valueOf(data.length));
            MdapReporter.reportTtmInfo(StringTable.lookup(54952),
                                       StringTable.lookup(54953),
                                       degradeModeString, map);
        }
        return result;
    }
}
