/*
 * Base Runnable that runs execute and swallows any Throwable after logging it, so a failure in
 * execute does not propagate out of run. A shared failure count decides whether each failure sends
 * a diagnostic report or turns on the downgrade switch.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;

import app.scanner.StringTable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 执行的task任务出错时会打印日志并上报
 * 累计第三次出错时打开降级开关
 */
public abstract class NativeRunnable implements Runnable {
    
    /**
     * Shared by every subclass and instance and never reset in this class, so failures from
     * different tasks add up.
     */
    private static final AtomicInteger errorCount = new AtomicInteger(0);

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            LogUtils.e(StringTable.get(736), StringTable.get(737), e);
            // Only the third failure turns on the downgrade switch, and that failure sends no
            // diagnostic report. Failures 1, 2 and 4 onward each report
            // NATIVE_FUNCTION_EXECUTE_FAIL.
            if (NativeRunnable.errorCount.addAndGet(1) == 3) {
                SwitchStrategy.setDowngradeSwitch(true);
            } else {
                DiagnoseInfo diag = new DiagnoseInfo();
                diag.setType(DiagnoseItem.ITEM_TYPE_SERVICE).setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_CODE,
                            String.valueOf(ErrorCode.NATIVE_FUNCTION_EXECUTE_FAIL.getErrCode())).setParam(DiagnoseItem.ITEM_COMMON_PARAM_ERR_MSG, ErrorCode.NATIVE_FUNCTION_EXECUTE_FAIL.getErrMsg())
                        .logError();
            }
        }
    }

    protected abstract void execute();
}
