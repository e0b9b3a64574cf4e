/*
 * Public entry points of the SDK, reached through one shared instance. init prepares checkers and
 * handlers and starts an initialization chain. requestDfp, requestVerification and
 * collectDeviceInfo register callbacks or set SdkState.sdkMode, then push collection, verification
 * and chain work onto TaskExecutor. collectDeviceInfo also collects in the calling thread, may
 * block waiting for a CCID, and otherwise returns Base64 JSON built from cached parameters or
 * freshly encrypted device info. The synchronized methods serialize callers on this instance, but
 * not the background tasks they start.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;
import cn.com.dorrario.dfp.comm.network.obj.VerificationCallback;

import java.util.Map;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

import strings.StringTable;

public class DfpFacade {

    public static DfpFacade getInstance() {
        return ServiceHolder.instance ;
    }

    /**
     * Runs a completed DetectionSession through CacheInterceptor and returns the message of any
     * result the cache supplies, or null when it supplies none.
     */
    public synchronized String fetchToken() {
        DetectionSession detectionSession = new DetectionSession();
        detectionSession.setCompleted(true);
        DetectionSession cached = new CacheInterceptor().applyCache(detectionSession);

        ResultCode result = cached.getResult();
        if (result != null) {
            return result.getMessage();
        }
        return null;
    }

    public void init() {
        try {
            VerifyManager.getInstance().initCheckers();
            RequestDispatcher.getInstance().registerHandlers();
            // The chain is chosen on the worker thread: with no stored CCID the INIT_TOKEN phase
            // runs, otherwise INIT.
            TaskExecutor.execute(() -> {
                ChainExecutor.getInstance()
                        .runChain(TextUtils.isEmpty(LocalDataStore.getInstance().loadCcid()) ? InitPhase.INIT_TOKEN : InitPhase.INIT);
            });
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * The pro flag passed on is runMode == PRO or isPro. The callback is added before any work
     * starts so the collection task can deliver to it. Collection runs for every mode and
     * verification only for NORMAL and PRO; ORIGINAL instead starts the TOKEN chain when no token
     * is held yet.
     */
    public synchronized void requestDfp(RunMode runMode, int sdkMode, String deviceToken, Map extras, DFPCallback callback, boolean isPro) {
        try {
            CallbackDispatcher.getInstance().addCallback(callback);
            SdkState.sdkMode = sdkMode;
            TaskExecutor.execute(() -> {
                AppLog.debug(StringTable.get(24956) + (runMode == RunMode.PRO || isPro) + StringTable.get(24957) + runMode);
                ResultCode result = FingerprintCollector.getInstance().collect(runMode, sdkMode, deviceToken, runMode == RunMode.PRO || isPro, extras);
                if (result != null) {
                    CallbackDispatcher.getInstance().dispatchResult(result);
                }
            });
            if (runMode == RunMode.NORMAL || runMode == RunMode.PRO) {
                TaskExecutor.execute(() -> {
                    VerifyManager.getInstance().verify(ProductType.DFP_PRO, isPro || runMode == RunMode.PRO);
                });
            } else if (runMode == RunMode.ORIGINAL) {
                String result = SdkState.token;
                if (TextUtils.isEmpty(result)) {
                    TaskExecutor.execute(() -> {
                        ChainExecutor.getInstance().runChain(InitPhase.TOKEN);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the callback and then starts two independent tasks: the dispatcher request, whose
     * non-null result goes to the queued callbacks, and a DEVICE_VERIFICATION verify run. Which
     * one finishes first is not fixed.
     */
    public synchronized void requestVerification(int sdkMode, String cookieCode, VerificationCallback verificationCallback) {
        try {
            VerificationDispatcher.getInstance().enqueueCallback(verificationCallback);
            TaskExecutor.execute(() -> {
                ResultCode result = RequestDispatcher.getInstance().execute(sdkMode, cookieCode);
                if (result != null) {
                    VerificationDispatcher.getInstance().dispatchResult(result);
                }
            });
            TaskExecutor.execute(() -> {
                VerifyManager.getInstance().verify(ProductType.DEVICE_VERIFICATION, true);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String collectDeviceInfo(int sdkMode, Map extras) {
        String firstField = StringTable.get(24958);
        String secondField = StringTable.get(24959);
        String thirdField = StringTable.get(24960);
        JSONObject jsonObject = new JSONObject();
        try {
            SdkState.sdkMode = sdkMode;
            TaskExecutor.execute(() -> {
                VerifyManager.getInstance().verify(ProductType.DFP_PRO, false);
            });
            ResultCode result = FingerprintCollector.getInstance()
                    .collect(RunMode.NORMAL, sdkMode, null, false, extras);
            // A null result means collection gave no immediate answer, so the call blocks until
            // SyncWaiter returns and hands back the CCID from SdkState.ccidRef if it is non-empty.
            if (result == null) {
                String ccid = (String) TaskExecutor.submit(() -> {
                    try {
                        SyncWaiter.waitForReference(sdkMode, SdkState.ccidRef);
                    } catch (Throwable th) {
                        throw new RuntimeException(th);
                    }
                    return SdkState.ccidRef.get();
                });
                if (!TextUtils.isEmpty(ccid)) {
                    return ccid;
                }
            } else if (result.getCode() == 1 || result.getCode() == 2) {
                CallbackDispatcher.getInstance().dispatchResult(result);
                return result.getMessage();
            }
            // Fall back to freshly encrypted device info when the cached parameters are incomplete.
            JSONObject jsonObject1 = RequestProcessor.params;
            // getString would throw on a missing field, so the three-field copy below assumes all
            // of them are present.
            if (jsonObject1.length() < 3) {
                fillDeviceInfo(jsonObject);
            } else {
                jsonObject.put(thirdField, jsonObject1.getString(thirdField));
                jsonObject.put(secondField, jsonObject1.getString(secondField));
                jsonObject.put(firstField, jsonObject1.getString(firstField));
            }
            jsonObject.put(StringTable.get(24961), DeviceSession.getInstance().getCustId());
            jsonObject.put(StringTable.get(24962), StringTable.get(24963));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when an exception above cut the JSON short; the returned Base64 then encodes
        // whatever fields were added before it.
        SdkState.collected.set(true);
        return new String(Base64.encode(jsonObject.toString().getBytes()));
    }

    /**
     * Encrypts a copy of InfoCollector.cache with the session id as key and the nonce as IV, then
     * adds the encrypted hex of those two values so the receiver can recover them. Errors are
     * printed and leave jsonObject partly filled.
     */
    public void fillDeviceInfo(JSONObject jsonObject) {
        String logPrefix = StringTable.get(24964);
        AppLog.debug(logPrefix + InfoCollector.cache.toString());
        JSONObject copy = new JSONObject(InfoCollector.cache);
        try {
            String sessionId = DeviceUtils.getSessionId();
            String nonce = DeviceUtils.getNonce();
            byte[] key = sessionId.getBytes();
            byte[] iv = nonce.getBytes();
            byte[] encrypt = CryptoUtils.encryptAltCbc(key, iv, copy.toString().getBytes());
            jsonObject.put(StringTable.get(24965), new String(Base64.encode(encrypt)));
            jsonObject.put(StringTable.get(24966), 3);
            // uuidKey is split by position: characters 2–65 (64 hex digits) and 66 onward are the
            // two public-key coordinates, and the first two characters are skipped. A shorter key
            // throws into the catch.
            String uuidKey = DeviceSession.getInstance().getUuidKey();
            // The symmetric key material is sent encrypted with the server's SM2 public key.
            byte[] encrypt2 = Sm2Util.encrypt(EcKeyUtil.buildPublicKey(uuidKey.substring(2, 66), uuidKey.substring(66), Sm2Util.curve, Sm2Util.domainParams),
                    DeviceUtils.toHexUpper(sessionId + nonce).getBytes());
            jsonObject.put(StringTable.get(24967), new String(Base64.encode(encrypt2)));
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }
}
