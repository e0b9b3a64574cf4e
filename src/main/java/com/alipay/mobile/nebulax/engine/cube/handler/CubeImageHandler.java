/*
 * Serves image requests from the Cube engine. A request is first answered from the image loader's
 * bitmap cache. Otherwise a background task tries the requesting view's resource extension and
 * falls back to the shared image loader. pendingLoads links the id handed back to the engine to
 * the state of its load. deliverBitmap, deliverError and cancel all remove that entry, so each
 * id's listener is notified at most once, and a cancelled load is dropped by whichever thread
 * finishes it. Relative URLs are joined to a base taken from the engine's start params before they
 * are loaded and cached.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKImageHandler;

import app.scanner.M;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 1，线程通讯管理
 * 2，图片decode处理
 */
public class CubeImageHandler implements ICKImageHandler {

    private static String logTag;

    /**
     * Fetched once in the constructor. If the proxy yields null, every loadImage call returns
     * early.
     */
    private NXImageLoader imageLoader;

    /**
     * Seeded at 1 and incremented before use, so the first id issued carries the number 2. Ids are
     * unique within one handler instance.
     */
    private AtomicLong requestSeq;
    /**
     * Memoizes balanceTags per raw URL, so a repeated URL skips that step. Entries are kept for
     * the life of the handler.
     */
    private Map<String, String> resolvedUrls = new HashMap<>();
    /**
     * Holds a marker while a load is pending, then the image loader's own request id once that
     * loader has been called. A missing entry means the load was delivered, failed or cancelled.
     */
    private Map<String, String> pendingLoads = new ConcurrentHashMap<>();

    // static fields are set up by the string table
    static {
        M.a(CubeImageHandler.class, 3699);
    }

    public CubeImageHandler() {
        requestSeq = new AtomicLong(1);
        imageLoader = NXProxy.get(NXImageLoader.class);
    }

    // 无效请求
    // 在线程A中加载（标记），图片标记取消，线程B中cancel（处理），线程C中加载结束（处理）
    // 在cancel方法中处理
    @Override
    public void cancel(String imgRequestId) {
        NXLogger.d(logTag, M.b(101309) + imgRequestId);

        // Looks the loader up again rather than using the field. When none is available, the
        // pending entry is left in place.
        NXImageLoader loader = NXProxy.get(NXImageLoader.class);
        if (loader == null) {
            NXLogger.d(logTag, M.b(101310));
            return;
        }

        // Removing the entry is what stops delivery: any task or callback still running for this
        // id finds it gone and notifies no one. If the id is unknown or its stored value is empty,
        // the loader is not called.
        String realRequestId = pendingLoads.remove(imgRequestId);
        if (TextUtils.isEmpty(realRequestId)) {
            return;
        }

        loader.cancel(realRequestId);
    }

    @Override
    public String loadImage(String url, int width, int height, Map<String, Object> params, final LoadImageListener listener) {
        long start = SystemClock.elapsedRealtime();
        NXLogger.d(logTag, M.b(101311) + url + M.b(101312) + width + M.b(101313) + height);

        // Without an image loader, the call returns a fixed id at once and the listener is never
        // called.
        if (imageLoader == null) {
            NXLogger.e(logTag, M.b(101315) + url);
            return M.b(101314);
        }

        String instanceId = null;
        String resourceId = null;
        // params may be null, in which case both ids stay null and are passed on unchanged.
        if (params != null) {
            instanceId = (String) params.get(M.b(101316));
            resourceId = (String) params.get(M.b(101317));
        }

        String origin = resolvedUrls.get(url);
        if (origin == null) {
            origin = CubeEngineUtils.balanceTags(url);
            resolvedUrls.put(url, origin);
        }

        // 获取context
        EngineProxy engineProxy = ProxyRegistry.getInstance().findByInstanceId(CubeEngine.class, instanceId);
        NXView view = null;
        String mergeUrl = origin;
        String cacheKey = null;
        if (engineProxy != null) {
            Bundle sp = engineProxy.getStartParams();
            String sAppId = H5Utils.getString(sp, M.b(101318));
            String appId = engineProxy.getAppId();

            // Relative URLs are merged with the start-param base and keyed by app id, start-param
            // code and merged URL. Inline URLs are their own cache key.
            if (!isInlineUrl(origin)) {
                // 相对路径，合并一下
                String sBase = BundleUtils.getString(sp, M.b(101319));
                mergeUrl = mergeUrl(sBase, origin);
                cacheKey = buildCacheKey(appId, sAppId, mergeUrl);
            } else {
                cacheKey = origin;
            }

            view = engineProxy.getByViewId(resourceId);
        }
        NXLogger.d(logTag, M.b(101320) + mergeUrl);

        // 取缓存，默认展示size保存
        Bitmap cache = imageLoader.getCacheBitmap(cacheKey, width, height);
        // The id is registered before either delivery path runs, so deliverBitmap and deliverError
        // find the entry and an early cancel can remove it.
        long seq = requestSeq.addAndGet(1);
        String requestId = M.b(101321) + seq;
        pendingLoads.put(requestId, M.b(101314));

        // A cache hit is delivered synchronously on the calling thread, which removes the entry
        // just added. The fixed id is then returned, since nothing is left to cancel.
        if (cache != null) {
            deliverBitmap(requestId, cache, listener);
            NXLogger.d(logTag, M.b(101322) + url + M.b(101323) + (SystemClock.elapsedRealtime() - start));
            return M.b(101314);
        }

        // From here the background task owns delivery; the returned id is what the engine later
        // passes to cancel.
        loadInBackground(requestId, mergeUrl, cacheKey, width, height, view, params, listener);

        NXLogger.d(logTag, M.b(101324) + url + M.b(101325) + (SystemClock.elapsedRealtime() - start));


        return requestId;
    }

    private void loadInBackground(final String requestId, final String originUrl, final String resolvedUrl, final int width, final int height,
                                  final NXView view, final Map<String, Object> params,
                                  final LoadImageListener listener) {
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                // If the view's resource extension yields data, it is decoded and delivered here
                // and the image loader is never asked.
                if (tryLoadFromView(requestId, originUrl, resolvedUrl, width, height, view, listener)) {
                    return;
                }

                // A missing entry means cancel or a delivery already removed it, so the fallback
                // load is skipped.
                if (pendingLoads.get(requestId) != null) {
                    NXLogger.d(logTag, M.b(34363) + originUrl);

                    // The marker is swapped for the loader's own id so a later cancel can reach
                    // that request. replace only acts if the key is still present, so an entry
                    // already removed is not brought back.
                    String imageLoaderRequestId = loadWithImageLoader(requestId, originUrl, width, height, params, listener);
                    ((ConcurrentHashMap<String, String>) pendingLoads).replace(requestId, imageLoaderRequestId);
                } else {
                    NXLogger.d(logTag, M.b(34364));
                }
            }
        };

        ExecutorUtils.execute(M.b(101295), loadTask);
    }

    private boolean tryLoadFromView(String requestId, String originUrl, String resolvedUrl, int width, int height, NXView view, LoadImageListener listener) {
        if (view == null) {
            return false;
        }

        long start = SystemClock.elapsedRealtime();

        ResourcesLoadPoint loadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(view.getNode()).create();
        ResourcesLoadResponse resp = loadPoint.load(ResourcesLoadContext.newBuilder().sourceNode(view.getNode()).uri(Uri.parse(originUrl)).originUrl(originUrl).build());
        NXLogger.d(logTag, M.b(101307) + originUrl + M.b(101308) + (SystemClock.elapsedRealtime() - start));

        // If any layer of the response is missing, the extension had nothing and the caller falls
        // back to the image loader.
        if (resp == null || resp.webResourceResponse == null || resp.webResourceResponse.getData() == null) {
            return false;
        }

        NXLogger.d(logTag, M.b(101307) + originUrl);
        decodeAndDeliver(requestId, resolvedUrl, originUrl, width, height, resp.webResourceResponse.getData(), listener);

        return true;
    }

    private void decodeAndDeliver(String requestId, String resolvedUrl, String originUrl, int width, int height, InputStream data, LoadImageListener listener) {
        byte[] bytes = IOUtils.readToByte(data);
        // An empty stream is reported as a failure instead of being decoded.
        if (bytes.length == 0) {
            deliverError(requestId, new Exception(M.b(101296)), listener);
            return;
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A bounds-only pass reads the source size without allocating pixels, so the sample size
        // can be chosen before the real decode.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;
        NXLogger.d(logTag, originUrl + M.b(101297) + srcWidth + M.b(101298) + srcHeight);

        // 解析为bitmap
        Bitmap bitmap;
        // Non-positive bounds mean the header gave no size. In that case the else branch decodes
        // once at full size with no scaling.
        if (srcWidth > 0 && srcHeight > 0) {
            opt.inJustDecodeBounds = false;
            // 计算且设置SampleSize
            opt.inSampleSize = calculateSampleSize(srcWidth, srcHeight, width, height);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opt);
            // compare along the longer side of the requested size
            int target;
            int source;
            // The longer requested side sets the target (height on ties), and it is compared with
            // the same source side. For example, a 200x100 request against a 1000x600 source gives
            // target 200, source 1000 and scale 0.2.
            if (width > height) {
                target = width;
                source = srcWidth;
            } else {
                target = height;
                source = srcHeight;
            }
            float scale = target * 1.0f / source;
            NXLogger.d(logTag, originUrl + M.b(101299) + scale + M.b(101300) + opt.inSampleSize);

            // Only downscaling is done. The new size comes from the original source size, not the
            // sampled bitmap: with the numbers above, the 250x150 sample (sample size 4) becomes
            // 200x120, keeping the aspect ratio.
            if (scale < 1.f && bitmap != null) {
                // 长宽均缩小
                // need scale
                int newWidth = (int) Math.ceil(srcWidth * scale);
                int newHeight = (int) Math.ceil(scale * srcHeight);
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            }
        } else {
            NXLogger.d(logTag, M.b(101301));

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        // The bitmap is delivered first and then cached, even if the id was cancelled meanwhile.
        // The resolvedUrl argument holds the cache key that loadImage computed.
        if (bitmap != null) {
            NXLogger.d(logTag, M.b(101302) + originUrl);
            deliverBitmap(requestId, bitmap, listener);

            // 缓存
            imageLoader.saveCacheBitmap(resolvedUrl, bitmap, width, height);
        } else {
            NXLogger.d(logTag, M.b(101303) + originUrl);
            deliverError(requestId, new Exception(M.b(101304)), listener);
        }
    }

    /**
     * 计算inSampleSize
     */
    private int calculateSampleSize(int srcWidth, int srcHeight, int width, int height) {
        // 边长最大值，用作采样参考
        int max = width;
        // Uses the same longer-side rule as decodeAndDeliver, with height chosen on ties.
        int bitmapMax = srcWidth;
        if (width <= height) {
            max = height;
            bitmapMax = srcHeight;
        }

        int sampleSize = 1;
        // Halves until the source side is at most twice the target, so the result is a power of
        // two. A source that starts larger than the target stays larger after sampling. For
        // example, 1000 against 200 halves to 500, then 250, giving 4.
        while (bitmapMax > max * 2) {
            bitmapMax /= 2;
            sampleSize *= 2;
        }

        return sampleSize;
    }

    private String loadWithImageLoader(final String requestId, final String url, int width, int height,
                                       Map<String, Object> params, final LoadImageListener listener) {
        // Both callbacks go through deliverError or deliverBitmap, so a result for a cancelled id
        // is ignored.
        String imgLoaderRequestId = imageLoader.loadImage(url, width, height, params, new NXLoadImageListener() {
            @Override
            public void onBitmapFailed(Exception e) {
                NXLogger.e(logTag, M.b(34987) + url, e);

                deliverError(requestId, e, listener);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                NXLogger.d(logTag, M.b(34988) + url);

                deliverBitmap(requestId, bitmap, listener);
            }
        });

        return imgLoaderRequestId;
    }

    private String buildCacheKey(String appId, String code, String mUrl) {
        String separator = M.b(101294);
        // A null part becomes the text null through string concatenation.
        return appId + separator + code + separator + mUrl;
    }

    private String mergeUrl(String base, String url) {
        // A null on either side returns the other side unchanged.
        if (base == null) {
            return url;
        }
        if (url == null) {
            return base;
        }

        String separator = M.b(101293);
        // One separator is kept at the join. A doubled one is dropped by cutting the URL's first
        // character, and a missing one is added.
        if (base.endsWith(separator)) {
            if (url.startsWith(separator)) {
                return base + url.substring(1);
            }
            return base + url;
        } else {
            if (url.startsWith(separator)) {
                return base + url;
            }
            return base + separator + url;
        }
    }

    private boolean isInlineUrl(String url) {
        // A null or empty URL does not count as inline, so loadImage sends it through merging.
        return !TextUtils.isEmpty(url) && (url.startsWith(M.b(101305)) || url.startsWith(M.b(101306)));
    }

    private void deliverBitmap(String requestId, Bitmap bitmap, LoadImageListener listener) {
        // The atomic remove lets only the first of a view load, a loader callback or cancel act on
        // an id. Any later call does nothing.
        if (pendingLoads.remove(requestId) != null && listener != null) {
            listener.onBitmapLoaded(bitmap);
        }
    }

    private void deliverError(String requestId, Exception e, LoadImageListener listener) {
        // Same once-only rule as deliverBitmap, so an error arriving after success or cancel is
        // dropped.
        if (pendingLoads.remove(requestId) != null && listener != null) {
            listener.onBitmapFailed(e);
        }
    }
}
