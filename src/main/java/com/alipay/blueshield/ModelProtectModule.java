/*
 * Prepares a native protection environment for running models, then runs models inside it.
 * initialize asks the native side whether protection is available and, if so, loads the TA through
 * loadTa. Only after both steps succeed does it set isInited, so later calls return 0 at once.
 * loadTa reports each load's cost and result through SwitchReporter. nnSecRunStee passes native
 * pointers and sizes to a single event and sends a sampled cost report. finitialize fires a native
 * teardown event and ignores its failure.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.SwitchReporter;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 模型保护Module
 */
public class ModelProtectModule implements IModelProtectModule {

    /**
     * Set only after a full success; failed attempts leave it false, so the next call retries.
     */
    private boolean isInited = false;
    private static final Object LOCK = new Object();

    @Override
    public int initialize(Context context) {
        int error = 0;

        if (isInited) {
            return 0;
        }

        try {
            // A false status returns 2 without loading the TA, and the status is queried again on
            // the next call.
            boolean status = (Boolean) EdgeNativeBridge
                    .scpInvokeEvent(804497118);
            if (status) {
                // 执行加载TA的流程
                error = loadTa();
                // A nonzero load code is returned as it is, and the module is not marked as
                // initialized.
                if (error != 0) {
                    return error;
                }
            } else {
                return 2;
            }

            // 到这里为止表示成功
            isInited = true;
        } catch (EdgeException e) {
            // The exception is printed and its error code is returned. isInited stays
            // false, so the next call retries.
            e.printStackTrace();
            error = e.getErrorCode();
        }
        return error;
    }

    // 初始化TA, 上报加载耗时和错误码
    private int loadTa() {
        // The keys and values are fetched before the call so that the failure and success reports
        // use the same entries.
        String action = StringTable.lookup(74565);
        String category = StringTable.lookup(74566);
        String extraValue = StringTable.lookup(74567);
        String extraKey = StringTable.lookup(74568);
        String versionName = StringTable.lookup(74569);
        String versionNameKey = StringTable.lookup(74570);
        String errorCodeKey =StringTable.lookup(74571);
        String costTimeKey =StringTable.lookup(74572);
        long timeStart = System.currentTimeMillis();
        int errorCode;
        try {
            // The returned code is 0 on success, as initialize treats it.
            errorCode = (Integer) EdgeNativeBridge
                    .scpInvokeEvent(-365867877);
        } catch (EdgeException e) {
            // An EdgeException becomes a plain code and is reported below like a returned result.
            errorCode = e.getErrorCode();
        } catch (Throwable e) {
            // report the failure before rethrowing it
            Map<String, String> failParams = new HashMap<String, String>();
            failParams.put(costTimeKey, String.valueOf(System.currentTimeMillis() - timeStart));
            // No numeric code exists for this case, so a fixed string from the table fills the
            // error code entry.
            failParams.put(errorCodeKey, StringTable.lookup(74573));
            failParams.put(versionNameKey, versionName);
            failParams.put(extraKey, extraValue);
            SwitchReporter.report(category, action, failParams);
            throw e;
        }
        // The cost is measured after the call, covering both returned and caught codes.
        Map<String, String> extParams = new HashMap<String, String>();
        extParams.put(costTimeKey, String.valueOf(System.currentTimeMillis() - timeStart));
        extParams.put(errorCodeKey, String.valueOf(errorCode));
        extParams.put(versionNameKey, versionName);
        extParams.put(extraKey, extraValue);
        SwitchReporter.report(category, action, extParams);
        return errorCode;
    }

    @Override
    public int finitialize() {
        try {
            // A teardown failure is only printed. isInited is not reset, so a later initialize
            // returns 0 without reloading.
            EdgeNativeBridge
                    .scpInvokeEvent(-1205199742);
        } catch (EdgeException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int nnSecRunStee(long runParamPtr, long privateModelPtr, int engineType, long featurePtr,
                            int width, long inputDataPtr, int inputDataLen, long paramInPtr,
                            int paramInLen) throws EdgeException {
        long timeStart = System.currentTimeMillis();
        int result;
        try {
            // The raw native pointers and lengths are passed on untouched, with no checks in Java.
            result = (Integer) EdgeNativeBridge.scpInvokeEvent(
                    1559447622, runParamPtr, privateModelPtr,
                    engineType, featurePtr, width, inputDataPtr, inputDataLen, paramInPtr,
                    paramInLen);
        } catch (EdgeException e) {
            // The error code and message are rewrapped in a new EdgeException; no metrics are sent
            // when the call fails.
            throw new EdgeException(e.getErrorCode(), e.getMessage());
        }
        long costTime = System.currentTimeMillis() - timeStart;
        // Only successful runs reach this point, so the sampling check uses error 0 and the
        // degrade mode is a fixed table string.
        if (TrustedTerminalUtils.shouldSample(0)) {
            String costTimeString = String.valueOf(costTime);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringTable.lookup(74574), costTimeString);
            String degradeModeKey = StringTable.lookup(74575);
            String degradeModeString = StringTable.lookup(74576);
            map.put(degradeModeKey, degradeModeString);
            MdapReporter.reportTtmInfo(StringTable.lookup(74577),
                    StringTable.lookup(74578),
                    degradeModeString, map);
        }

        // Returns the native result as the native call gave it.
        return result;
    }

}
