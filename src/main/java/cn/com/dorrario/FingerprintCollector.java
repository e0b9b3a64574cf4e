/*
 * Runs one device fingerprint collection as a chain of Transformer steps over a shared
 * DetectionSession, then logs a summary, stops polling and clears every registered feature.
 * collect builds the step list for the RunMode and claims the SdkState.collecting flag so that
 * only one caller proceeds. It then passes the session through the steps until one sets a result
 * or the flag is raised again. Success results clear InfoCollector's cache and store the message.
 * Results other than CACHE_SUCCESS with a valid verify context are uploaded on a TaskExecutor
 * thread.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.finger.element.FeatureDict;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FingerprintCollector {
    public static FingerprintCollector getInstance() {
        return DetectorHolder.detector;
    }

    /**
     * Returns null only when the flag is already claimed; after the claim, a missing result
     * becomes UNKNOWN_ERROR, so a non-null code is returned.
     */
    public ResultCode collect(RunMode mode, int attempts, String session, boolean collect, Map params) {
        // The list is built before the flag check, so a rejected call still constructs all the
        // step objects.
        List<Transformer> pipeline = createCollectors(mode);

        // compareAndSet(true, false) succeeds only while the flag is true, so true means idle, and
        // only one of several concurrent callers gets past this point.
        if (!SdkState.collecting.compareAndSet(true, false)) {
            return null;
        }

        DetectionSession context = new DetectionSession();

        try {
            context.setSessionId(session);
            context.setAttempts(attempts);
            context.addParams(params);

            context.startPolling();
            context.getTiming().markStart();

            // In PRO mode the session is marked started regardless of the collect argument.
            context.setStarted(mode == RunMode.PRO || collect);


            for (Transformer handler : pipeline) {
                // the flag being raised again while running stops the pipeline
                if (SdkState.collecting.get()) {
                    break;
                }
                // While DeviceSession reports ready, the step is skipped and APP_BACKGROUND is
                // recorded, which ends the loop at the result check below.
                if (DeviceSession.getInstance().isReady()) {
                    context.setResult(ResultCode.APP_BACKGROUND);
                } else {
                    handler.process(context);
                }
                // The first step to set a result ends the chain. For example, if CacheInterceptor
                // sets CACHE_SUCCESS, then TokenFetcher and RequestProcessor never run.
                if (context.getResult() != null) {
                    break;
                }
            }
            ResultCode code = context.getResult();
            if (code != null) {
                context.getTiming().setResultCode(code.getCode());
                context.getTiming().markFirstStep();
                if (code == ResultCode.CACHE_SUCCESS || code == ResultCode.SUCCESS) {
                    InfoCollector.cache.clear();
                    SdkState.lastResultMessage.set(code.getMessage());
                }
                // Cache hits are never uploaded. Every other result, errors included, is uploaded
                // when the verify context is valid.
                if (code != ResultCode.CACHE_SUCCESS && context.getVerifyContext().isValid()) {
                    uploadFingerprint(context.getTiming().toJsonString());
                }
            }
        } catch (Exception e) {
            // The exception is swallowed and its message is appended to the shared UNKNOWN_ERROR
            // constant. That constant becomes the result below if no step had set one.
            ResultCode.UNKNOWN_ERROR.appendMessage(e.getMessage());
        }

        if (context.getResult() == null) {
            context.setResult(ResultCode.UNKNOWN_ERROR);
        }

        // The summary is logged while the session still holds its timing and verify data; polling
        // stops and features are cleared only after that.
        logSummary(context);

        context.stopPolling();

        clearFeatures();

        return context.getResult();
    }

    /**
     * Reporting runs on the executor, so collect returns without waiting for the log report.
     */
    public final void uploadFingerprint(String ccid) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogClient.getInstance().report(ccid, StatLogType.FINGER);
            }
        });
    }

    /**
     * Builds one line from string-table fragments and logs it at error level. The uuid key part is
     * left out when the key has fewer than 15 characters, and a non-empty token or uuid must have
     * at least 4, or substring throws.
     */
    public final void logSummary(DetectionSession context) {
        String summary = StringTable.decoder.decode(58342);
        summary += StringTable.decoder.decode(58343);
        // Each check appends one of two fixed table entries as a marker, followed by a label and,
        // where present, the value.
        summary += DeviceSession.getInstance().buildSourceUrl().indexOf(StringTable.decoder.decode(58344)) > 0 ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58347) + DeviceSession.getInstance().buildSourceUrl() + StringTable.decoder.decode(58348);
        summary += DeviceSession.getInstance().getCustId().equals(StringTable.decoder.decode(58349)) ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58350) + DeviceSession.getInstance().getCustId() + StringTable.decoder.decode(58348);
        // The second marker appears only when the key is exactly 130 characters and lacks the
        // table prefix or the table suffix. An empty key, or a key of any other length, gets the
        // first marker.
        summary += (!TextUtils.isEmpty(DeviceSession.getInstance().getUuidKey()) && DeviceSession.getInstance().getUuidKey().length() == 130 && (!DeviceSession.getInstance().getUuidKey().startsWith(StringTable.decoder.decode(58351)) || !DeviceSession.getInstance().getUuidKey().endsWith(StringTable.decoder.decode(58352)))) ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        String uuidKey = DeviceSession.getInstance().getUuidKey();
        // For a 40-character key, characters 0 to 14 and 25 to 39 are logged around the separator.
        if (!TextUtils.isEmpty(uuidKey) && uuidKey.length() >= 15) {
            summary += StringTable.decoder.decode(58353) + uuidKey.substring(0, 15) + StringTable.decoder.decode(58354) + uuidKey.substring(uuidKey.length() - 15) + StringTable.decoder.decode(58348);
        }

        summary += TextUtils.isEmpty(LocalDataStore.getInstance().loadCcidExtra()) ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58355) + context.getVerifyContext().getDeviceId() + StringTable.decoder.decode(58348);
        // Exactly 4999 ms gets the first marker and 5000 ms gets the second.
        summary += SdkState.elapsedMillis < 5000 ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58356) + SdkState.elapsedMillis + StringTable.decoder.decode(58348);
        summary += context.getVerifyContext().isEmulator() ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58357);
        summary += context.getVerifyContext().isDebug() ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58358);
        // Only the first and last four characters are logged; for the token abcdefghij this gives
        // abcd and ghij around the separator.
        summary += TextUtils.isEmpty(context.getVerifyContext().getToken()) ? StringTable.decoder.decode(58359) : StringTable.decoder.decode(58360) + context.getVerifyContext().getToken().substring(0, 4) + StringTable.decoder.decode(58354) + context.getVerifyContext().getToken().substring(context.getVerifyContext().getToken().length() - 4);
        summary += StringTable.decoder.decode(58348);
        summary += TextUtils.isEmpty(SdkState.lastResultMessage.get()) ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58361);
        summary += context.getTiming().getErrorCode() == 1 ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58362);
        summary += TextUtils.isEmpty(LocalDataStore.getInstance().loadCcid()) ? StringTable.decoder.decode(58345) : StringTable.decoder.decode(58346);
        summary += StringTable.decoder.decode(58363);
        // Same masking as the token: the first four and last four characters of the uuid.
        summary += TextUtils.isEmpty(context.getVerifyContext().getUuid()) ? StringTable.decoder.decode(58364) : StringTable.decoder.decode(58365) + context.getVerifyContext().getUuid().substring(0, 4) + StringTable.decoder.decode(58354) + context.getVerifyContext().getUuid().substring(context.getVerifyContext().getUuid().length() - 4);
        summary += StringTable.decoder.decode(58348);
        summary += context.getVerifyContext().isProxy() ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58366) + context.getVerifyContext().getRiskLevel() + StringTable.decoder.decode(58348);
        summary += context.getTiming().getStepCount() > 0 ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58367) + context.getTiming().getStepCount() + StringTable.decoder.decode(58348);
        // The marker shows whether the caller's params map contains the key from the table.
        summary += context.getParams().containsKey(StringTable.decoder.decode(58368)) ? StringTable.decoder.decode(58346) : StringTable.decoder.decode(58345);
        summary += StringTable.decoder.decode(58369);
        summary += StringTable.decoder.decode(58370);
        AppLog.error(summary);
    }

    /**
     * Every mode starts with the network, cache and token steps and ends with RequestProcessor;
     * only the middle differs. PRO gives six steps, NORMAL and ORIGINAL give five, and any other
     * value gives four.
     */
    public final List createCollectors(RunMode mode) {
        List list = new ArrayList<>();
        list.add(new NetworkCheckHandler());
        list.add(new CacheInterceptor());
        list.add(new TokenFetcher());
        if (mode == RunMode.NORMAL) {
            list.add(new InfoCollector());
        } else if (mode == RunMode.ORIGINAL) {
            list.add(new DataCollectStep());
        } else if (mode == RunMode.PRO) {
            list.add(new ProAvailabilityChecker());
            list.add(new DataCollector());
        }
        list.add(new RequestProcessor());
        return list;
    }

    /**
     * Clearing after each run keeps feature values from carrying over into the next collection.
     */
    public final void clearFeatures() {
        for (FeatureProvider feature : FeatureDict.getIFeatures()) {
            feature.clear();
        }
    }
}
