/*
 * Finishes a verification context: when its result code is 1 or 2 and it carries a non-empty
 * token, it hands an UploadTask to TaskExecutor. That task later calls back logResult through
 * forwardLog to post its payload. The context is marked finished either way, without waiting for
 * the upload.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import strings.StringTable;

public class LogProcessor extends AbstractFeatureCollector {
    /**
     * Static bridge that lets UploadTask reach logResult.
     */
    public static void forwardLog(LogProcessor processor, String check) {
        processor.logResult(check);
    }

    @Override // cn.com.dorrario.AbstractFeatureCollector
    public Object process(Object obj) {
        VerifyContext context = (VerifyContext) obj;
        return processRecord(context);
    }

    public VerifyContext processRecord(VerifyContext context) {
        if ((context.getResult2().getCode() == 1 || context.getResult2().getCode() == 2) && !TextUtils.isEmpty(context.getToken())) {
            TaskExecutor.execute(new UploadTask(this, context));
        }
        context.setFinished(true);
        return context;
    }

    public final void logResult(String check) {
        RequestResult result = LogClient.getInstance().post(SdkState.requestConfig, DeviceSession.getInstance().buildCcidUrl(), check);
        // Logs success only for a non-empty response that differs from the table string. Otherwise
        // it logs the request error message if there is one, or a generic error.
        if (!TextUtils.isEmpty(result.getContent()) && !result.getContent().equals(StringTable.get(129454))) {
            AppLog.debug(StringTable.get(129455));
        } else if (result.getError() != null) {
            AppLog.error(StringTable.get(129456) + result.getError().getMessage());
        } else {
            AppLog.error(StringTable.get(129457));
        }
    }
}
