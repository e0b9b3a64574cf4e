/*
 * Sends the app's HTTP traffic through one lazily built OkHttp client: JSON posts, plain and
 * header-carrying GETs, multipart uploads and file downloads. Each method builds a Request, often
 * with a header whose value is the session ID from AppCache. It then either enqueues the call and
 * reports through a callback on OkHttp's background thread, or executes it on the caller's thread
 * and returns or reports the result. The singleton instance and its client field are the only
 * shared state, and ensureClient must set the field before any call is made. Disk downloads stream
 * into a suffixed temporary file and rename it once the declared byte count has arrived.
 */
package com.mobile.mbank.common.api.net;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.Listener.OKHttpCallback;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeadManager;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.RandomUtil;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 用于 基于okhttp 的 get post 请求
 */
public class OkhttpHelper {
    /**
     * Shared by every request method; stays null until ensureClient builds it, and later calls
     * reuse the same client with its connection pool.
     */
    private OkHttpClient client;
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static OkhttpHelper instance;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private OkhttpHelper() {
    }

    /**
     * Creates the instance on first use and hands back the same object on every later call.
     */
    public static OkhttpHelper getInstance() {
        if (instance == null) {
            instance = new OkhttpHelper();
        }
        return instance;
    }

    /**
     * Builds the client once, with 25-second read, write and connect timeouts, and returns the
     * cached one afterwards. downloadFileWithSave and download ignore the return value and read
     * the client field directly, so they depend on this call having set it.
     */
    private OkHttpClient ensureClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(25, TimeUnit.SECONDS)
                    .connectTimeout(25, TimeUnit.SECONDS);

            client = builder.build();
        }

        return client;
    }

    /**
     * Callback for download and downloadUserIcon; every method is invoked on OkHttp's callback
     * thread, not the main thread.
     */
    public interface DownloadListener {

        /**
         * 下载成功
         */
        void downloadSuccess(File file);

        /**
         * @param current 当前下载大小
         * @param total   文件总大小
         */
        void downloadProgress(long current, long total);

        void downloadFailed();
    }

    /**
     * Posts the caller's JSON, wrapped together with the common request header in a BaseParam, and
     * hands the response body stream plus a filename parsed from a response header to the
     * callback. With a null callback the response is closed and nothing is reported.
     */
    public void downloadFile(String url, String json, final DownloadCallBack callback) {
        OkHttpClient client = ensureClient();
        BaseParam bean = new BaseParam<>();
        bean.reqHeaderData = CommonHeadManager.getSingleton().getOkHttpCommonHeader();
        // JSON.parse turns the string into a JSON value, so it serializes as a nested object
        // inside the wrapper rather than as an escaped string.
        bean.bodyData = JSON.parse(json);
        RequestBody body = RequestBody.create(MediaType.parse(StringTable.get(108820)), JSON.toJSONString(bean));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader(StringTable.get(108821), AppCache.getInstance().getSessionID())
                .build();
        Logcat.e(StringTable.get(108822) + url + StringTable.get(108823) + JSON.toJSONString(bean));
        // enqueue returns at once; both overrides below run later on OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Reached on connection, timeout or cancellation errors, before any response
                // exists.
                if (callback != null)
                    callback.downloadFailed();

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Marker looked for inside the disposition header to find where the filename
                // begins.
                String filenameKey = StringTable.get(37591);
                if (callback == null) {
                    response.close();
                    return;
                }

                // Non-2xx responses are closed here because their body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.downloadFailed();
                    return;
                }

                try {
                    ResponseBody responseBody = response.body();

                    // A body whose content type contains the table string is treated as a server
                    // message rather than file data: its text is logged and failure is reported.
                    if (responseBody.contentType().toString().contains(StringTable.get(37592))) {
                        callback.downloadFailed();
                        Logcat.e(StringTable.get(37593) + responseBody.string());
                        return;
                    }

                    // 解析文件名
                    String filename = StringTable.get(37594);
                    String headerName = StringTable.get(37595);
                    String contentDisposition = response.header(headerName);

                    // The name starts 9 characters after the marker's index and runs to the end of
                    // the header; for example, if the marker starts at index 12, the name is taken
                    // from index 21 on. Without the header or the marker, the default name from
                    // the table is kept.
                    if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains(filenameKey))
                        filename = contentDisposition.substring(contentDisposition.indexOf(filenameKey) + 9);

                    // The stream is handed over while still open and the response is not closed
                    // here; reading and closing it is left to the callback.
                    callback.downloadSuccess(responseBody.byteStream(), filename);
                    Logcat.e(StringTable.get(37596));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.downloadFailed();
                }
            }
        });
    }

    /**
     * Same flow as the JSON variant, but the body data is an empty JSONObject. With post false a
     * plain GET is sent with no body and no session header; the wrapper is still logged. The
     * filename is always a fixed table string.
     */
    public void downloadFile(String url, boolean post, final DownloadCallBack callback) {
        OkHttpClient client = ensureClient();
        BaseParam bean = new BaseParam<>();
        bean.reqHeaderData = CommonHeadManager.getSingleton().getOkHttpCommonHeader();
        bean.bodyData = new JSONObject();

        Request request;
        // Only the POST branch carries the common header wrapper and the session header.
        if (post) {
            RequestBody body = RequestBody.create(MediaType.parse(StringTable.get(108824)), JSON.toJSONString(bean));
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader(StringTable.get(108825), AppCache.getInstance().getSessionID())
                    .build();
        } else {
            request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
        }
        Logcat.e(StringTable.get(108826) + url + StringTable.get(108827) + JSON.toJSONString(bean));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                if (callback != null)
                    callback.downloadFailed();

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }

                if (!response.isSuccessful()) {
                    response.close();
                    callback.downloadFailed();
                    return;
                }

                try {
                    ResponseBody responseBody = response.body();

                    // Same error-payload check as the JSON variant: a match reports failure
                    // instead of handing over the stream.
                    if (responseBody.contentType().toString().contains(StringTable.get(39736))) {
                        callback.downloadFailed();
                        Logcat.e(StringTable.get(39737) + responseBody.string());
                        return;
                    }

                    callback.downloadSuccess(responseBody.byteStream(), StringTable.get(39738));
                    Logcat.e(StringTable.get(39739));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.downloadFailed();
                }
            }
        });
    }

    /**
     * Defaults to the POST form of the request.
     */
    public void downloadFile(String url, DownloadCallBack callback) {
        downloadFile(url, true, callback);
    }

    /**
     * Runs on the caller's thread and blocks until the whole body is on disk at savePath. The
     * callback is called without null checks. On success it receives nulls, since the data is
     * already written to the file.
     */
    public void downloadFileWithSave(String url, String savePath, DownloadCallBack callback) {
        ensureClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        Response response = null;
        try {
            response = call.execute();
            // The early return still closes the response in the finally block.
            if (!response.isSuccessful()) {
                callback.downloadFailed();
                return;
            }

            try {
                File file = new File(savePath);
                // An existing file that cannot be deleted aborts with failure. An exception while
                // checking is only printed, and the copy goes ahead.
                if (file.exists() && !file.delete()) {
                    callback.downloadFailed();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            InputStream is = response.body().byteStream();
            // Copies in 2048-byte chunks. Try-with-resources closes the file stream, and the body
            // stream is closed when the response is closed in finally.
            try (FileOutputStream fos = new FileOutputStream(savePath)) {
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            }
            callback.downloadSuccess(null, null);
        } catch (Exception e) {
            // On an exception the callback reports a failure.
            Log.e(tag, StringTable.get(108828) + e.getMessage());
            // Any IOException from execute, read or write ends up here, so a partly written file
            // can remain at savePath.
            callback.downloadFailed();
        } finally {
            // Runs on every path, including both early returns, so the connection is released.
            if (response != null)
                response.close();
        }
    }

    /**
     * Asynchronous GET that writes the body to saveDir/fileName through a suffixed temporary file,
     * reporting progress and then the renamed file. It needs a known content length. If the stream
     * ends before that many bytes, it returns without any callback and the temporary file stays.
     */
    public void download(String url, final String saveDir, final String fileName, final DownloadListener downloadListener) {
        ensureClient();
        Request request = new Request.Builder().url(url).get().build();

        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.downloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                long sum = 0, lastPercent = 0;
                int len = 0;
                FileOutputStream fos = null;

                String debugTag = StringTable.get(39619);
                String logTag = StringTable.get(39620);
                if (!response.isSuccessful()) {
                    response.close();
                    if (downloadListener != null)
                        downloadListener.downloadFailed();

                    return;
                }

                ResponseBody body = response.body();
                long totalL = body.contentLength();

                String total = StringTable.get(39621) + totalL;
                Logcat.e(StringTable.get(39622), total);
                // OkHttp reports -1 when the length is unknown, which fails the download because
                // percentages need a total. A zero length skips the loop, so the empty file is
                // renamed and reported as a success.
                if (totalL < 0) {
                    body.close();
                    if (downloadListener != null)
                        downloadListener.downloadFailed();

                    return;
                }

                File dir = new File(saveDir);
                // A failed mkdirs surfaces as an exception from FileOutputStream, which is caught
                // below and reported as a failure.
                if (!dir.exists())
                    dir.mkdirs();

                String tempName = StringTable.get(39623);
                // Writing under a suffixed name keeps the final fileName from being seen
                // half-written; an existing temporary file is overwritten.
                File downloadFile = new File(dir.getPath(), fileName + tempName);
                try {
                    is = body.byteStream();
                    fos = new FileOutputStream(downloadFile);

                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);

                        // lastPercent holds a byte count, not a percent, and this is the share of
                        // the total received since the last report. Example: with totalL 200000
                        // and 1024-byte reads, 1024 bytes give 102400/200000 = 0, so no report.
                        // 2048 bytes give 204800/200000 = 1, so percent 1 is reported and
                        // lastPercent becomes 2048.
                        long curPercent = (sum - lastPercent) * 100 / totalL;
                        if (curPercent >= 1) {
                            lastPercent = sum;

                            if (downloadListener != null) {
                                // The first argument is the whole percent received (0 to 100), not
                                // a byte count; the second is the total length in bytes.
                                downloadListener.downloadProgress((sum * 100 / totalL), totalL);

                                Logcat.e(logTag, debugTag + (sum * 100 / totalL));
                                Logcat.e(logTag, debugTag + sum + StringTable.get(39624) + totalL);
                            }
                        }
                    }

                    fos.flush();
                    // Only a stream that delivered at least totalL bytes goes on to rename; a
                    // shorter one leaves the temporary file in place.
                    if (sum < totalL)
                        return;

                    // 重命名文件
                    File file = OkhttpHelper.renameFile(downloadFile.getAbsolutePath(), downloadFile.getAbsolutePath().substring(0, downloadFile.getAbsolutePath().lastIndexOf(tempName)));
                    // The temporary path was cut at the last occurrence of the suffix, giving
                    // saveDir/fileName. renameFile returns that target File whatever renameTo did.
                    if (downloadListener != null)
                        downloadListener.downloadSuccess(file);

                } catch (Exception e) {
                    // Read or write errors end here; a partly written temporary file is left on
                    // disk.
                    MPLogger.error(tag, e.getMessage());
                    if (downloadListener != null)
                        downloadListener.downloadFailed();

                } finally {
                    // Closing errors are only logged, after success or failure has already been
                    // reported.
                    try {
                        if (is != null)
                            is.close();

                        if (fos != null)
                            fos.close();

                    } catch (IOException e) {
                        MPLogger.error(tag, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns null if either name is empty. Otherwise it returns a File for newName whether or not
     * renameTo succeeded, so callers get the target path in both cases.
     */
    private static File renameFile(String oldName, String newName) {
        if (TextUtils.isEmpty(oldName))
            return null;

        if (TextUtils.isEmpty(newName))
            return null;

        File oldFile = new File(oldName);
        File newFile = new File(newName);
        oldFile.renameTo(newFile);

        return new File(newName);
    }

    /**
     * Used by the downloadFile variants and downloadFileWithSave: inputStream is the still-open
     * response body for downloadFile, and null for downloadFileWithSave, which has already written
     * the file.
     */
    public interface DownloadCallBack {

        void downloadSuccess(InputStream inputStream, String filename);

        void downloadFailed();
    }

    /**
     * Starts a new thread because doUploadFile executes synchronously; the callback is invoked on
     * that thread.
     */
    public void uploadFile(String url, Map<String, String> params, String contentType, String imgPath, final OKHttpCallback callback) {
        new Thread(() -> doUploadFile(imgPath, contentType, params, url, callback)).start();
    }

    /**
     * Builds a multipart form: one file part under a fixed table name, then one text part per
     * parameter. Success needs both isSuccessful and exactly code 200, so a 204, for example,
     * reads the body and still calls onFail.
     */
    private void doUploadFile(String imgPath, String contentType, Map params, String url, OKHttpCallback callback) {
        client = ensureClient();

        File file = new File(imgPath);
        // 模拟form表单提交
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart(StringTable.get(108814), file.getName(), RequestBody.create(MediaType.parse(contentType), file));

        if (params != null) {
            // With the raw Map, String.valueOf turns a null key or value into the text "null"
            // rather than failing.
            for (Object object : params.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                multiBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringTable.get(108815), AppCache.getInstance().getSessionID())
                .post(multiBuilder.build())
                .build();

        Logcat.e(StringTable.get(108816) + url + StringTable.get(108817) + imgPath + StringTable.get(108818) + String.valueOf(params));

        try {
            Call call = client.newCall(request);

            Response response = call.execute();
            // string() reads the whole body and closes it, so only the failure branch needs an
            // explicit close.
            if (response != null && response.isSuccessful()) {
                String respStr = response.body().string();
                Logcat.e(StringTable.get(108819) + respStr);
                if (callback != null) {
                    if (response.code() == 200)
                        callback.onSuccess(respStr);
                    else
                        callback.onFail();
                }
            } else {
                if (response != null)
                    response.close();
                if (callback != null)
                    callback.onFail();

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFail();

        }
    }

    // 上传图片
    public void uploadMultiFile(String url, Map<String, String> params, String contentType, List<File> files, final OKHttpCallback callback) {
        // Unlike the String-path uploadFile with a callback, this runs synchronously on the
        // caller's thread. Every file goes under the same part name. MultipartBody's build throws
        // IllegalStateException when no part was added, which happens when files and params are
        // both null or empty. That build sits outside the try, so the exception reaches the
        // caller.
        client = ensureClient();
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (files != null) {
            for (File file : files) {
                multiBuilder.addFormDataPart(StringTable.get(108851), file.getName(), RequestBody.create(MediaType.parse(contentType), file));
            }
        }

        if (params != null) {
            Set set = params.entrySet();
            for (Object object : set) {
                Map.Entry entry = (Map.Entry) object;
                multiBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringTable.get(108852), AppCache.getInstance().getSessionID())
                .post(multiBuilder.build())
                .build();

        Logcat.e(StringTable.get(108853) + url + StringTable.get(108854) + String.valueOf(files) + StringTable.get(108855) + String.valueOf(params));
        try {
            Call call = client.newCall(request);

            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                String respStr = response.body().string();
                Logcat.e(StringTable.get(108856) + respStr);
                if (callback != null) {
                    // Same rule as the single-file upload: a 2xx other than 200 is reported as a
                    // failure after its body has been read.
                    if (response.code() == 200)
                        callback.onSuccess(respStr);
                    else
                        callback.onFail();
                }
            } else {
                if (response != null)
                    response.close();
                if (callback != null)
                    callback.onFail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFail();
        }

    }

    /**
     * Synchronous single-file upload that returns the response text on success and null otherwise.
     * Request building happens before the try, so a malformed URL throws to the caller instead of
     * returning null.
     */
    public String uploadFile(String url, Map<String, String> params, String contentType, String imgPath) {
        client = ensureClient();
        File file = new File(imgPath);

        // 模拟form表单提交
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart(StringTable.get(108844), file.getName(), RequestBody.create(MediaType.parse(contentType), file));
        if (params != null) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                multiBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringTable.get(108845), AppCache.getInstance().getSessionID())
                .post(multiBuilder.build())
                .build();

        Logcat.e(StringTable.get(108846) + url + StringTable.get(108847) + imgPath + StringTable.get(108848) + String.valueOf(params));
        try {
            Call call = client.newCall(request);

            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                String respStr = response.body().string();
                Logcat.e(StringTable.get(108849) + respStr);
                return respStr;
            } else {
                // On a non-2xx response the status code is logged, the response is closed and null
                // is returned.
                Logcat.e(StringTable.get(108850) + response.code());
                response.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as the path variant but takes a File directly. Here the request is built inside the
     * try, so a malformed URL is caught and also yields null.
     */
    public String uploadFile(String url, Map<String, String> params, String contentType, File file) {
        client = ensureClient();

        // 模拟form表单提交
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart(StringTable.get(108837), file.getName(), RequestBody.create(MediaType.parse(contentType), file));
        if (params != null) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                multiBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader(StringTable.get(108838), AppCache.getInstance().getSessionID())
                    .post(multiBuilder.build())
                    .build();

            Logcat.e(StringTable.get(108839) + url + StringTable.get(108840) + file.getAbsolutePath() + StringTable.get(108841) + String.valueOf(params));

            Call call = client.newCall(request);

            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                String respStr = response.body().string();
                Logcat.e(StringTable.get(108842) + respStr);
                return respStr;
            } else {
                Logcat.e(StringTable.get(108843) + response.code());
                response.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uploads an in-memory Bitmap: it is compressed to JPEG at quality 100 into a byte array and
     * sent as the file part. The part's media type still comes from the caller's contentType.
     */
    public String uploadFile(String url, Map<String, String> params, String contentType, Bitmap img) {
        client = ensureClient();

        // 模拟form表单提交
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The generated name concatenates the current milliseconds, a random number and a table
        // suffix; for example 1000 and 42 give "100042" followed by the suffix.
        String filename = String.valueOf(System.currentTimeMillis()) + RandomUtil.getInstance().getRandomNumber() + StringTable.get(108830);
        multiBuilder.addFormDataPart(StringTable.get(108831), filename, RequestBody.create(MediaType.parse(contentType), baos.toByteArray()));
        if (params != null) {
            Set<Map.Entry<String, String>> set = params.entrySet();
            for (Map.Entry<String, String> entry : set) {
                multiBuilder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader(StringTable.get(108832), AppCache.getInstance().getSessionID())
                .post(multiBuilder.build())
                .build();

        Logcat.e(StringTable.get(108833) + url + StringTable.get(108834) + String.valueOf(params));
        try {
            Call call = client.newCall(request);

            Response response = call.execute();
            if (response != null && response.isSuccessful()) {
                String respStr = response.body().string();
                Logcat.e(StringTable.get(108835) + respStr);
                return respStr;
            } else {
                Logcat.e(StringTable.get(108836) + response.code());
                response.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a RequestBody that streams either the byte array or, when bytes is null, the file.
     * Bytes take precedence, and contentLength reports bytes.length or file.length to match. One
     * of the two must be non-null.
     */
    public <T> RequestBody createProgressRequestBody(final MediaType contentType, final File file, final byte[] bytes) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                if (bytes != null) {
                    return bytes.length;
                }

                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Exceptions while writing are printed and rethrown as IOException, so the request
                // fails.
                try {
                    if (bytes != null) {
                        Source source = Okio.source(new ByteArrayInputStream(bytes));
                        Buffer buf = new Buffer();
                        contentLength();

                        long read;
                        // read moves up to 2048 bytes into buf and returns -1 at the end.
                        // sink.write(buf, read) then drains exactly those bytes, so buf is empty
                        // at the start of each round.
                        while ((read = source.read(buf, 2048)) != -1) {
                            sink.write(buf, read);
                        }
                    } else {
                        // Only the file source is closed by try-with-resources; the array source
                        // holds no system resource.
                        try (Source source = Okio.source(file)) {
                            Buffer buf = new Buffer();
                            contentLength();
                            long read;
                            while ((read = source.read(buf, 2048)) != -1) {
                                sink.write(buf, read);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IOException(e);
                }
            }
        };
    }

    /**
     * Class simple name used as the log tag; instance field initializers run before the
     * constructor body, so it is set before any method can use it.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Asynchronous GET that passes the body text to the callback on OkHttp's thread. The status
     * code is not checked, so error pages also arrive through onResponse. On failure, the call's
     * hash code is passed as an identifier alongside the exception message.
     */
    public void get(String url, final IResponseCallback callback) {
        OkHttpClient client = ensureClient();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                MPLogger.info(StringTable.get(39594), result);
                callback.onResponse(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.hashCode(), e.getMessage());
            }
        });
    }

    /**
     * Same as the plain GET, but Headers.of builds the full header set from the map. That set
     * replaces any headers on the builder rather than adding to them.
     */
    public void get(String url, Map<String, String> headers, final IResponseCallback callback){
        OkHttpClient client = ensureClient();
        Request request = new Request.Builder()
                .get()
                .headers(Headers.of(headers))
                .url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                MPLogger.info(StringTable.get(39541), result);
                callback.onResponse(result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call.hashCode(), e.getMessage());
            }
        });
    }

    /**
     * Same temporary-file download as download, but it sends the caller's headers. Its progress
     * counters are locals inside the try. A stream shorter than the declared length ends without
     * any callback.
     */
    public void downloadUserIcon(String purl, Map<String, String> headers, String encode, String saveDir, final String fileName, final DownloadListener downloadListener) {
        OkHttpClient client = ensureClient();
        Request request = new Request.Builder()
                .url(purl)
                .headers(Headers.of(headers))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                InputStream is             = null;

                byte[]       buf             = new byte[1024];
                FileOutputStream fos             = null;

                String debugTag = StringTable.get(39759);
                String logTag   = StringTable.get(39760);
                if (!response.isSuccessful()) {
                    response.close();
                    if (downloadListener != null) downloadListener.downloadFailed();
                    return;
                }
                ResponseBody body = response.body();
                long totalL = body.contentLength();

                String total = StringTable.get(39761) + totalL;
                Logcat.e(StringTable.get(39762), total);
                // An unknown length (-1) fails here, for the same reason as in download: progress
                // is computed against the total.
                if (totalL < 0) {
                    body.close();
                    if (downloadListener != null) downloadListener.downloadFailed();
                    return;
                }

                File dir = new File(saveDir);
                if (!dir.exists()) dir.mkdirs();

                String suffix = StringTable.get(39763);
                File   f      = new File(dir.getPath(), fileName + suffix);
                try {
                    is = body.byteStream();
                    fos = new FileOutputStream(f);

                    long lastPercent = 0;
                    long sum     = 0;
                    int  len     = 0;
                    while ((len = is.read(buf)) != -1) {
                        sum += len;
                        fos.write(buf, 0, len);

                        // Same throttle as in download: a report fires once at least 1% of totalL
                        // has arrived since the previous report.
                        long curPercent = (sum - lastPercent) * 100 / totalL;
                        if (curPercent >= 1) {
                            lastPercent = sum;
                            if (downloadListener != null) {
                                downloadListener.downloadProgress((sum * 100 / totalL), totalL);
                                Logcat.e(logTag, debugTag + (sum * 100 / totalL));
                                Logcat.e(logTag, debugTag + sum + StringTable.get(39764) + totalL);
                            }
                        }
                    }
                    fos.flush();
                    // Rename and success happen only when the full declared length was received.
                    if (sum >= totalL) {
                        File file = OkhttpHelper.renameFile(f.getAbsolutePath(), f.getAbsolutePath().substring(0, f.getAbsolutePath().lastIndexOf(suffix)));
                        if (downloadListener != null) downloadListener.downloadSuccess(file);
                    }
                } catch (Exception e) {
                    MPLogger.error(tag, e.getMessage());
                    if (downloadListener != null) downloadListener.downloadFailed();
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        MPLogger.error(tag, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.downloadFailed();
            }
        });
    }

    /**
     * Posts the JSON string unchanged, with a media type from the table and the caller's headers
     * replacing any defaults. The callback is called without a null check and gets the body text
     * for any status code.
     */
    public void postJsonStr(String url, Map<String, String> headers, String json, final IResponseCallback<String> callback) {
        OkHttpClient client = ensureClient();
        RequestBody body = RequestBody.create(MediaType.parse(StringTable.get(108829)), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .headers(Headers.of(headers))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Defaults used if reading the hash code or message throws; the catch swaps in a
                // fixed table message so onFailure is still called.
                int hashCode = 0;
                String errMsg = "";
                try{
                    hashCode = call.hashCode();
                    errMsg = e.getMessage();
                }catch (Exception ex){
                    ex.printStackTrace();
                    errMsg = StringTable.get(39664);
                }
                callback.onFailure(hashCode, errMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stays null if reading the body throws, and that null is what the callback
                // receives.
                String res = null;
                try{
                    res = response.body().string();
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onResponse(res);
            }
        });
    }
}
