/*
 * Classifies the state of the cached identifier for a verification request and stores either a
 * ResultCode or a CcidStatus on the VerifyContext. process is the handler entry point and hands
 * the context to processStatus, which checks the merchant and customer ids, records the check time
 * in SdkState, then compares the cached value's expiry with the value parsed from the token. The
 * finished flag is set afterwards from whether a result code is present.
 */
package cn.com.dorrario;

import android.text.TextUtils;

public class DfpStatusProcessor extends BaseHandler {
    public DfpStatusProcessor() {
    }

    @Override
    public Object process(Object input) {
        VerifyContext context = (VerifyContext) input;
        context = processStatus(context);
        return context;
    }

    public VerifyContext processStatus(VerifyContext context) {
        //1、 校验商户id
        if (TextUtils.isEmpty(context.getConfig().getMerId()) || TextUtils.isEmpty(context.getConfig().getCustId())) {
            context.setResult(ResultCode.MER_ID_NULL);
        } else {
            // Every run with both ids present resets the timing state in SdkState before any
            // branch is taken.
            SdkState.lastCheckTime = System.currentTimeMillis();
            SdkState.lastElapsed = 0;
            CcidStatus result = null;
            if (context.getRequest() == ProductType.DFP_PRO && context.getConfig().isDfpEnabled()) {
                //2、 获取缓存中的ccid
                SdkState.cachedCcid = LocalDataStore.getInstance().loadCcid();
                String parseCcid = LocalDataStore.getInstance().parseCcidFromToken();
                boolean isExpired = true;
                //3、 判断ccid是否在有效期
                if (!TextUtils.isEmpty(SdkState.cachedCcid)) {
                    // The element after the first separator is passed to CheckUtil.isExpired as
                    // the expiry timestamp; an empty cache keeps isExpired true.
                    String expireTimestamp = SdkState.cachedCcid.split(app.scanner.M.b(59148))[1];
                    isExpired = CheckUtil.isExpired(expireTimestamp, DeviceSession.getInstance().getExpireMillis());
                }
                // Decision table: valid cache with no token value, or with finished2 set, gives
                // NO_EXPIRE or its counted variant; expired with a token value gives CCID_EXPIRE;
                // expired without one gives CCID_EXPIRE only when counted and the last check is
                // past the timeout, else CODE_CCID_EXPIRE.
                if (!isExpired && (TextUtils.isEmpty(parseCcid) || context.isFinished2())) {
                    if (SdkState.countedFlag.get() && CheckUtil.isExpired(SdkState.lastCheck.getTimestamp(), DeviceSession.getInstance().getTimeoutMillis())) {
                        result = CcidStatus.CCID_NO_EXPIRE_DFP_COUNTED;
                    } else {
                        result = CcidStatus.CCID_NO_EXPIRE;
                    }

                } else if (isExpired && !TextUtils.isEmpty(parseCcid)) {
                    result = CcidStatus.CCID_EXPIRE;
                } else if (isExpired && TextUtils.isEmpty(parseCcid)) {
                    if (SdkState.countedFlag.get() && CheckUtil.isExpired(SdkState.lastCheck.getTimestamp(), DeviceSession.getInstance().getTimeoutMillis())) {
                        result = CcidStatus.CCID_EXPIRE;
                    } else {
                        result = CcidStatus.CODE_CCID_EXPIRE;
                    }
                }
            } else if (context.getRequest() == ProductType.DEVICE_VERIFICATION && context.getConfig().isDeviceVerificationEnabled()) {
                result = CcidStatus.DEVICE_VERIFICATION;
            }
            // A null result, from a valid cache with a token value and finished2 unset, or from a
            // product type that is not enabled, becomes CCID_NOT_UPDATE.
            if (result == null) {
                context.setResult(ResultCode.CCID_NOT_UPDATE);
            } else {
                context.setResult2(result);
            }

        }
        // The flag follows getResult, so it stays false when only setResult2 was called and
        // getResult returns null.
        context.setFinished(context.getResult() != null);
        return context;
    }
}
