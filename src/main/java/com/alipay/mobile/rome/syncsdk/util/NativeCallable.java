/*
 * Base Callable whose call runs the subclass's execute. Any Throwable becomes a log line, a
 * diagnostic error report and a new checked Exception thrown without a throws clause.
 */
package com.alipay.mobile.rome.syncsdk.util;

import app.scanner.StringTable;

import java.util.concurrent.Callable;

/**
 * 执行出错时打印日志并上报
 */
public abstract class NativeCallable<V> implements Callable<V> {

    @Override
    public final V call() {
        try {
            return execute();
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(11567), StringTable.get(11568), e);
            new DiagnoseInfo().setType(DiagnoseItem.ITEM_TYPE_SERVICE)
                              .setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_CODE,
                                               String.valueOf(ErrorCode.NATIVE_FUNCTION_EXECUTE_FAIL.getErrCode()))
                              .setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_MSG, ErrorCode.NATIVE_FUNCTION_EXECUTE_FAIL.getErrMsg()).logError();
            // The original Throwable is only logged, not attached as a cause, and the diagnostic
            // report has already been sent before this throw.
            throw sneakyThrow(new Exception(StringTable.get(11569)));
        }
    }

    protected abstract V execute();

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
