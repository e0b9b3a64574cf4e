package com.tencent.could.huiyansdk.operate;

import java.io.File;

/**
 * Sends the operation log (the content, or a cached file) to the log service.
 */
public interface OperateUploader {
    void upload(String content, boolean fromCache, File cacheFile, FailCallback failCallback);
}
