package cn.com.dorrario;

import android.text.TextUtils;

/**
 * Token-chain step: sets the CCID status from the stored CCID. A CCID still within its expiry needs
 * no new sign and SAID round, so the chain ends there with CCID_NOT_UPDATE.
 */
public class CcidStatusChecker implements Transformer {

    @Override
    public Object process(Object input) {
        VerifyContext context = (VerifyContext) input;
        boolean expired = true;
        try {
            String ccid = LocalDataStore.getInstance().loadCcid();
            // Stored as in DfpStatusProcessor: the part after the first separator is the expiry.
            if (!TextUtils.isEmpty(ccid)) {
                expired = CheckUtil.isExpired(ccid.split(app.scanner.M.b(59148))[1], DeviceSession.getInstance().getExpireMillis());
            }
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
        context.setResult2(expired ? CcidStatus.CCID_EXPIRE : CcidStatus.CCID_NO_EXPIRE);
        if (!expired) {
            context.setResult(ResultCode.CCID_NOT_UPDATE);
            context.setFinished(true);
        }
        return context;
    }
}
