/*
 * Upload failure callback that logs the failure with the received token and asks the
 * OperateManager to cache the content for a later retry, but only when that content was not read
 * from a cache file.
 */
package com.tencent.could.huiyansdk.operate;

import app.scanner.StringTable;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.manager.LogManager;

public class FailureHandler implements FailCallback {

    public final OperateManager operate;
    public final boolean fromFile;
    public final String content;

    @Override
    public void onFail(String token) {
        // 上传异常
        String msg = StringTable.get(89596) + token;
        LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(89597), msg, true);
        // Content read from a cache file is already on disk, so only fresh content is written to
        // the cache.
        if (!this.fromFile) {
            // 写入缓存
            operate.writeCacheFile(this.content, false, StringTable.get(89598), SdkRuntimeState.InstanceHolder.INSTANCE.isLivenessPassed);
        }
    }

    public FailureHandler(OperateManager operate, boolean fromFile, String content) {
        this.operate = operate;
        this.fromFile = fromFile;
        this.content = content;
    }
}
