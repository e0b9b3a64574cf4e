/*
 * Tracks one operation in two forms, the cloud body in operateBody and the local record, and keeps
 * both in step through setError, updateProgress, finishOperate and markTiming. Both are serialized
 * to JSON with WeJson, and the body is handed to config.uploader. If that upload fails, or a run
 * finishes on a particular step, the data is written Base64-encoded into an app-private cache
 * directory. asyncScanCache later reads that directory on the TaskExecutor, deletes files older
 * than three days and resends the rest. markTiming keeps start times in the shared startTimes map,
 * so a key has to be started before it can be ended.
 */
package com.tencent.could.huiyansdk.operate;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.manager.TokenManager;
import com.tencent.could.huiyansdk.utils.DebugFlags;
import com.tencent.could.huiyansdk.utils.TaskExecutor;
import com.tencent.youtu.sdkkitframework.liveness.common.WeJson;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class OperateManager {

    /**
     * 云端数据
     */
    public HuiYanOperateBody operateBody;

    /**
     * 本地数据
     */
    public OperateRecord record;

    /**
     * When this is null or not enabled, uploadPending and the cache writes in finishOperate do
     * nothing; when its uploader is null, no upload call is made.
     */
    public OperateConfig config;

    /**
     * 操作时间缓存，分配10个空间
     */
    public Map<String, Long> startTimes = new ArrayMap<>(10);

    /**
     * Caches content that was not read from a file as a cache-file entry whose name starts with
     * the token.
     */
    private void persist(boolean fromFile, String content, String token, String error) {
        // 异常则写入缓存
        if (!fromFile) {
            writeCacheFile(content, true, token, SdkRuntimeState.InstanceHolder.INSTANCE.isLivenessPassed);
        }
    }

    /**
     * Runs as a TaskExecutor task queued by asyncScanCache; each regular file goes to
     * loadCachedFile, and an IOException for one file is logged so the loop continues with the
     * remaining files.
     */
    private void uploadCachedFiles() {
        String targetDir = getCacheDir();
        if (TextUtils.isEmpty(targetDir)) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(90161),
                    StringTable.get(90162), true);
            return;
        }
        File folder = new File(targetDir);
        File[] files = folder.listFiles();
        // listFiles returns null when the directory does not exist or cannot be read, so those
        // cases end the scan just like an empty folder.
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                try {
                    loadCachedFile(file);
                } catch (IOException ioe) {
                    LogManager.InstanceHolder.INSTANCE
                            .log(2, StringTable.get(90161), StringTable.get(90163) + ioe.getMessage(), true);
                }
            }
        }
    }

    /**
     * Serializes a clone of operateBody; any exception, including one from a null operateBody, is
     * logged and yields a fallback table string instead of JSON.
     */
    public final String serializeBody() {
        WeJson weJson = new WeJson();
        try {
            return weJson.toJson((HuiYanOperateBody) this.operateBody.clone(), 1);
        } catch (Exception e) {
            LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(90191), e.getMessage(), true);
            return StringTable.get(90192);
        }
    }

    // 扫描异常上报文件
    public final void asyncScanCache() {
        // Returns at once; the directory scan and the uploads it starts run later as an executor
        // task.
        TaskExecutor.InstanceHolder.INSTANCE.execute(this::uploadCachedFiles);
    }

    // 上报当前操作数据
    public void uploadPending() {
        if (this.config == null || !this.config.enabled) {
            return;
        }
        String content = serializeBody();
        if (config.uploader != null) {
            // fromFile false means that a failed upload writes this content to the cache.
            config.uploader.upload(content, false, null, new FailureHandler(this, false, content));
        }
        // The local record is passed on separately, with isCacheFile false, since it was not read
        // from a file.
        dispatchUpload(serializeRecord(), false, null);
    }

    /**
     * Returns a fallback table string instead of failing when operateBody is missing;
     * writeCacheFile checks operateBody itself before it calls this.
     */
    public final String getToken() {
        if (this.operateBody == null) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90193), StringTable.get(90194), true);
            return StringTable.get(90195);
        }
        return this.operateBody.getToken();
    }

    /**
     * Builds a path of filesDir, then a directory, then a subdirectory, all in app-private
     * storage; without a Context it returns a fallback value, and the callers stop when the result
     * is empty.
     */
    public final String getCacheDir() {
        Context context = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
        if (null == context) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90196), StringTable.get(90197), true);
            return StringTable.get(90198);
        }
        return context.getFilesDir() + File.separator + StringTable.get(90199) + File.separator + StringTable.get(90200);
    }

    public final void loadCachedFile(File srcFile) throws IOException {
        // filterDate
        long threeDays = 3 * 24 * 3600 * 1000L;
        // Older files are deleted instead of uploaded; for example, a file last modified four days
        // ago is 345,600,000 ms old, which is over the limit, so it is removed.
        if (System.currentTimeMillis() - srcFile.lastModified() <= threeDays) {
            try (BufferedReader bReader = new BufferedReader(new FileReader(srcFile))) {
                StringBuilder builder = new StringBuilder();
                String tempV;
                // readLine strips line breaks; writeCacheFile stores a single NO_WRAP Base64 line,
                // so joining the lines restores the exact encoded text.
                while ((tempV = bReader.readLine()) != null) {
                    builder.append(tempV);
                }
                byte[] decodedBytes = Base64.decode(builder.toString(), Base64.NO_WRAP);
                String content = new String(decodedBytes);
                boolean isTokenFile = false;
                if (srcFile.exists()) {
                    String fileName = srcFile.getName();
                    // The suffix after the last separator picks the route: a match goes to
                    // dispatchUpload, and anything else goes to the configured uploader; index > 0
                    // also rules out names that start with the separator.
                    int index = fileName.lastIndexOf(StringTable.get(90169));
                    if (index > 0) {
                        String suffix = fileName.substring(index);
                        isTokenFile = StringTable.get(90170).equals(suffix);
                    }
                }
                if (isTokenFile) {
                    dispatchUpload(content, true, srcFile);
                } else {
                    if (config.uploader != null) {
                        // fromFile true stops a repeated failure from writing content that came
                        // from this file to the cache again.
                        config.uploader.upload(content, true, srcFile, new FailureHandler(this, true, content));
                    }
                }
            } catch (IOException ioException) {
                LogManager.InstanceHolder.INSTANCE
                        .log(2, StringTable.get(90167), StringTable.get(90171) + srcFile.getCanonicalPath(), true);
            }
        } else {
            if (!srcFile.delete()) {
                LogManager.InstanceHolder.INSTANCE
                        .log(2, StringTable.get(90167), StringTable.get(90168) + srcFile.getCanonicalPath(), true);
            }
        }
    }

    /**
     * Stores value Base64-encoded in the cache directory and replaces any file of the same name.
     * With isCacheFile false, the name comes from the Base64 of the current token and the fileName
     * argument is ignored; with true, the given fileName is used and must not be empty. In both
     * cases the separator and the liveness flag are appended, followed by a suffix chosen by
     * isCacheFile.
     */
    public final void writeCacheFile(String value, boolean isCacheFile, String fileName,
                                     boolean isLivenessPassed) {
        String cacheDir = getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90180), StringTable.get(90181), true);
            return;
        }
        if (this.operateBody == null) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90180), StringTable.get(90182), true);
            return;
        }
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            // token为空时使用时间戳代替
            token = StringTable.get(90183) + System.currentTimeMillis();
        }
        // 写入缓存
        String sep = StringTable.get(90184);
        if (!isCacheFile) {
            // Example: token "abc" encodes to "YWJj", so with the liveness flag true the name is
            // "YWJj" plus the separator plus "true".
            fileName = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP)
                    + sep
                    + isLivenessPassed;
        } else {
            if (TextUtils.isEmpty(fileName)) {
                LogManager.InstanceHolder.INSTANCE
                        .log(2, StringTable.get(90180), StringTable.get(90185), true);
                return;
            }
            fileName = fileName + sep + isLivenessPassed;
        }

        String dstFilePath = isCacheFile ? (cacheDir + File.separator + fileName + StringTable.get(90186))
                : (cacheDir + File.separator + fileName + StringTable.get(90187));
        File dstFile = new File(dstFilePath);
        // A failed mkdirs is only logged; in that case the FileWriter below throws, and that
        // IOException is logged as well.
        if (!dstFile.getParentFile().exists() && !dstFile.getParentFile().mkdirs()) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90180), StringTable.get(90188), true);
        }
        // Deleting first and then writing with append false leaves the file holding only this
        // value.
        if (dstFile.exists()) {
            // force delete
            if (!dstFile.delete()) {
                LogManager.InstanceHolder.INSTANCE.log(2, StringTable.get(90180), StringTable.get(90189), true);
            }
        }
        String contentEncoded = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        try (BufferedWriter bWriter = new BufferedWriter(new FileWriter(dstFile, false))) {
            // 写入
            bWriter.write(contentEncoded);
            bWriter.flush();
        } catch (IOException ioException) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90180), StringTable.get(90190), true);
        }
    }

    /**
     * Handles the local record and cache files with the token suffix; when there is no uploader it
     * returns without doing anything.
     */
    public final void dispatchUpload(String content, boolean isCacheFile, File srcFile) {
        if (config.uploader != null) {
            String token = getToken();
            // The callback sends a failure to persist, which caches only content that was not read
            // from a file.
            FailCallback callback = result -> {
                // 异常则写入缓存
                persist(isCacheFile, content, token, result);
            };
        }

    }

    /**
     * Produces JSON of record.toBody(); a null record or any serialization error is logged and
     * gives a fallback table string.
     */
    public final String serializeRecord() {
        WeJson weJson = new WeJson();
        try {
            return weJson.toJson(record.toBody(),
                    1);
        } catch (Exception e) {
            LogManager.InstanceHolder.INSTANCE
                    .log(2, StringTable.get(90164), e.getLocalizedMessage(), true);
            return StringTable.get(90165);
        }
    }

    /**
     * The code becomes a string by appending a table string, then goes into both the body and the
     * record; a null body or record is simply skipped.
     */
    public void setError(int code, String msg) {
        String codeStr = code + StringTable.get(90166);
        if (this.operateBody != null) {
            this.operateBody.setErrorCode(codeStr);
            this.operateBody.setErrorMessage(msg);
        }
        if (this.record != null) {
            this.record.errorCode = codeStr;
            this.record.errorMessage = msg;
        }
    }

    /**
     * The body and the record get the same step; the record's step entry carries a fixed table
     * note, and each call reads the clock separately.
     */
    public void updateProgress(String step, int stepNum, long useTime) {
        if (this.operateBody != null) {
            this.operateBody.updateInfo(step, stepNum, useTime, System.currentTimeMillis());
        }
        if (this.record != null) {
            this.record.markStep(step, System.currentTimeMillis(), StringTable.get(90172));
            this.record.markProgress(step, System.currentTimeMillis(), useTime);
        }
    }

    public void finishOperate(String step, int stepNum, long useTime, String resultNote) {
        if (this.operateBody != null) {
            this.operateBody.updateInfo(step, stepNum, useTime, System.currentTimeMillis(),
                    resultNote);
        }
        if (this.record != null) {
            this.record.markStep(step, System.currentTimeMillis(), resultNote);
            this.record.markProgress(step, System.currentTimeMillis(), useTime);

        }
        // Only this one step name triggers caching: the record is named from the token with the
        // cache-file suffix, and the body is named from the token's Base64 with the other suffix,
        // so the next asyncScanCache can pick up both.
        if (StringTable.get(90173).equals(step)) {
            // 写入缓存
            if (this.config != null && this.config.enabled) {
                writeCacheFile(serializeRecord(), true, getToken(), SdkRuntimeState.InstanceHolder.INSTANCE.isLivenessPassed);
                writeCacheFile(serializeBody(), false, StringTable.get(90174),
                        SdkRuntimeState.InstanceHolder.INSTANCE.isLivenessPassed);
            }
        }
    }

    /**
     * Appends an event stamped with the current time; if there is no record or event list, it
     * returns without changes.
     */
    public void addEvent(String name, int value, String nota) {
        if (this.record == null || this.record.events == null) {
            return;
        }
        OperateEvent oe = new OperateEvent(name, System.currentTimeMillis());
        TextUtils.isEmpty(nota);
        this.record.events.add(oe);
    }

    /**
     * Stage 1 records a start time for key, and stage 2 computes the elapsed time and reports it
     * to the body and the record; any other stage does nothing. The overall key also brackets
     * TokenManager onStart and onFinish, and exceptions are logged only when debug display is on.
     */
    public void markTiming(String key, int stage, boolean notifyNeeded, String errorMessage) {
        String overall = StringTable.get(90175);
        String tag = StringTable.get(90176);
        try {
            if (stage == 1) {
                // 开始
                startTimes.put(key, System.currentTimeMillis());
                if (key.equals(overall)) {
                    TokenManager.TokenManagerHolder.INSTANCE.onStart(1);
                }
            } else if (stage == 2) {
                // 结束
                if (!startTimes.containsKey(key)) {
                    // Ending a key that was never started is logged and otherwise ignored.
                    LogManager.InstanceHolder.INSTANCE
                            .log(2, tag, StringTable.get(90177) + key, true);
                } else {
                    long start = startTimes.get(key);
                    long duration = System.currentTimeMillis() - start;
                    // A zero duration, when start and end fall in the same millisecond, leaves the
                    // key in startTimes, so a later end call can still report it.
                    if (duration > 0L) {
                        // 正常归档任务
                        if (notifyNeeded) {
                            if (this.operateBody != null) {
                                this.operateBody
                                        .updateInfo(key, -1, duration, System.currentTimeMillis(),
                                                errorMessage);
                            }
                            if (this.record != null) {
                                this.record.markProgress(key, System.currentTimeMillis(), duration);
                            }
                        } else {
                            if (this.operateBody != null) {
                                this.operateBody
                                        .updateInfo(key, 1, duration, System.currentTimeMillis(),
                                                errorMessage);

                            }
                            if (this.record != null) {
                                this.record.markProgress(key, System.currentTimeMillis(), duration);
                            }
                        }
                        startTimes.remove(key);
                    }
                    // onFinish for the overall key runs whether or not the duration was positive.
                    if (key.equals(overall)) {
                        TokenManager.TokenManagerHolder.INSTANCE.onFinish(1);
                    }
                }
            }
        } catch (Exception e) {
            if (DebugFlags.DebugLoggerHolder.INSTANCE.display)
                AiLog.error(tag,
                        StringTable.get(90178) + key + StringTable.get(90179) + e.getLocalizedMessage());
        }
    }

    /**
     * Holder-class singleton: the JVM creates the instance once, when InstanceHolder is first
     * initialized.
     */
    public static final class InstanceHolder {
        public static final OperateManager instance = new OperateManager();
    }
}
