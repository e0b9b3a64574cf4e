/*
 * Loads images into views in three ways: Glide for URLs, bundled asset files as instant
 * placeholders, and the H5 container's content and image providers for pages inside the container.
 * getLastUrl turns relative URLs into absolute ones. It falls back to a base URL read from
 * application meta-data and cached in a static field. loadBackground shows a local asset or a
 * color at once and swaps in the Glide result when it arrives. The loadImage variants and
 * loadImageFitWidth hand the view straight to Glide, and setH5ImageUrl either decodes inline
 * Base64 or fetches through the top H5 page's session.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.provider.H5ImageProvider;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

/**
 * @Filename ImageUtil
 * @Description 图片加载功能类
 *
 */
public class ImageUtil {
    private static int placeholderId;
    /**
     * Cached base URL; it stays empty until getBaseUrl first reads the meta-data, and it is read
     * again on each call while that value is still empty.
     */
    private static String baseUrl;

    /**
     * 从meta-data获取默认的baseURL
     */
    private static String getBaseUrl( ) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = Utils.getMetaData(StringTable.get(21485));
        }
        return baseUrl;
    }

    /**
     * 从本地资源加载图片
     * @param url
     * @return
     */
    private static Drawable loadAssetDrawable(String url) {
        BitmapFactory.Options op;
        Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
        // Only the text after the last occurrence of the separator string is used as the asset
        // file name, or the whole URL when the separator is absent. For a separator found at index
        // 4 of a 10-character URL, the name is characters 5 to 9.
        if (url != null && !StringTable.get(21486).equals(url)) {
            int index = url.lastIndexOf(StringTable.get(21487));
            if (index > -1) {
                index = index + 1;
            }

            String filename = url.substring(index == -1?0: index);
            Object drawable = null;
            AssetManager am = application.getAssets();

            try {
                // Each listed directory is searched for an exact file-name match. The array holds
                // one directory, so a hit returns the decoded asset and a miss falls through to
                // return null.
                String[] arrays = new String[]{ StringTable.get(21488) };
                int i = 0;

                for(int length = arrays.length; i < length; ++i) {
                    String path = arrays[i];
                    String[] files = am.list(path);

                    for(int j = 0; j < files.length; ++j) {
                        String temp = files[j];
                        if (temp.equals(filename)) {
                            // The asset is opened under a prefixed path and decoded as RGB_565,
                            // which stores two bytes per pixel and no alpha, half the memory of
                            // ARGB_8888.
                            filename = StringTable.get(21489) + filename;
                            op = new BitmapFactory.Options();
                            op.inPreferredConfig = Bitmap.Config.RGB_565;
                            InputStream is = null;

                            try {
                                is = application.getAssets().open(filename);
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, op);
                                drawable = new BitmapDrawable(application.getResources(), bitmap);
                                Logcat.d(StringTable.get(21490), StringTable.get(21491) + filename + StringTable.get(21492));
                            } catch (IOException openException) {
                                openException.printStackTrace();
                            } finally {
                                if (is != null) {
                                    is.close();
                                }

                            }

                            return (Drawable)drawable;
                        }
                    }
                }

                return (Drawable)drawable;
            } catch (IOException listException) {
                listException.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取图片url
     */
    public static String getLastUrl(String baseUrl, String relativeUrl) {
        // After the absolute-URL check there are three cases. For the first prefix, one pattern is
        // replaced and a separator is added between base and remainder; for the second, the
        // pattern is replaced and the rest is appended directly; anything else is appended to the
        // base unchanged. replaceFirst treats its pattern as a regular expression.
        if (relativeUrl.startsWith(StringTable.get(21493))) {
            return relativeUrl;
        } else {
            // An empty baseUrl argument is replaced by the meta-data base URL; relativeUrl must be
            // non-null, or the startsWith check above throws NullPointerException.
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = getBaseUrl();
            }

            if (relativeUrl.startsWith(StringTable.get(21494))) {
                relativeUrl = baseUrl + StringTable.get(21497) + relativeUrl.replaceFirst(StringTable.get(21496), StringTable.get(21495));
            } else if (relativeUrl.startsWith(StringTable.get(21496))) {
                relativeUrl = baseUrl + relativeUrl.replaceFirst(StringTable.get(21496), StringTable.get(21495));
            } else {
                relativeUrl = baseUrl + relativeUrl;
            }

            return relativeUrl;
        }
    }

    /**
     * 刷新图片背景,统一规则加载不同服务类型的图片资源
     */
    public static void loadBackground(final View view, String url) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The asset lookup uses the raw URL's last segment, so a file also bundled in assets is
        // shown at once; otherwise the color_fff3f3f3 color resource is used.
        Drawable placeImgId = loadAssetDrawable(url);
        if (placeImgId == null) {
            placeImgId = ContextCompat.getDrawable(LauncherApplicationAgent.getInstance().getApplicationContext(), R.color.color_fff3f3f3);
        }

        view.setBackground(placeImgId);
        // The same drawable serves as Glide's placeholder and error image, so a failed load leaves
        // the asset or color in place. The fixed first argument to getLastUrl is used as the base
        // only when it is non-empty.
        url = getLastUrl(StringTable.get(21498), url);

        Glide.with(view.getContext()).load(url)
                .placeholder(placeImgId)
                .error(placeImgId)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    // Glide's into(ImageView) sets an image, not a background, so a custom target
                    // applies the result; getCurrent unwraps the GlideDrawable to the drawable it
                    // currently shows.
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        view.setBackground(resource.getCurrent());
                    }
                });
    }

    public static void loadImage(ImageView view, int placeholderId, String serviceType, String url) {
        if (view == null) {
            return;
        }

        ImageView imageView = new WeakReference<>(view).get();
        if (imageView == null) {
            return;
        }

        // The view is cleared first, so when url or serviceType is empty it is left blank. When
        // both are set they are joined by plain concatenation, not through getLastUrl.
        view.setImageDrawable(null);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(serviceType)) {
            url = serviceType + url;
            // DiskCacheStrategy.RESULT keeps only the final, transformed image in the disk cache,
            // not the source data.
            Glide.with(view.getContext()).load(url)
                .placeholder(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .dontAnimate()
                .into(imageView);
            Logcat.d(StringTable.get(21500), StringTable.get(21499) + url);
        }
    }

    /**
     * 适应宽度加载图片
     */
    public static void loadImageFitWidth(Context context, String url, int errorImgId, ImageView imageView) {
        url = getLastUrl(StringTable.get(21502), url);
        Glide.with(context).load(url)
                .error(errorImgId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * h5 容器内网络从h5容器获取，或者内部获取，结合后获取图片。
     */
    public static void setH5ImageUrl(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // URLs that lack the string-table prefix are treated as inline Base64 image data; data
            // that fails to decode leaves the view untouched.
            if (!url.startsWith(StringTable.get(21503))) {
                Bitmap bitmap = H5ImageUtil.base64ToBitmap(url);
                if (null != bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                try {
                    // The URL is percent-decoded first; if the charset is unsupported, the error
                    // is logged and the undecoded URL is used.
                    url = URLDecoder.decode(url, StringTable.get(21504));
                } catch (UnsupportedEncodingException e) {
                    H5Log.e(StringTable.get(21505), StringTable.get(21506), e);
                }

                H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
                // Nothing happens when there is no top H5 page, no session or no web provider, and
                // the load is tied to whichever page is on top at call time.
                H5Page topH5Page = h5Service.getTopH5Page();


                final H5ProviderManager providerManager = h5Service.getProviderManager();
                if (topH5Page != null) {
                    H5Session session = topH5Page.getSession();
                    if (session != null) {
                        H5ContentProvider webProvider = session.getWebProvider();
                        if (webProvider != null) {
                            final String requestUrl = url;
                            // The session's content provider is asked first, and its callback
                            // switches to the main thread through runOnMain before touching the
                            // ImageView, because views may only be changed on the UI thread.
                            webProvider.getContent(url, new H5ContentProvider.ResponseListen() {
                                @Override
                                public void onGetResponse(final WebResourceResponse response) {
                                    H5Utils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (response != null) {
                                                // The response stream is decoded and then closed,
                                                // and a stream that cannot be decoded sets a null
                                                // bitmap, which clears the view. With no response,
                                                // the H5 image provider's loadImageKeepSize is tried
                                                // on the original requestUrl, and only a non-null
                                                // bitmap is applied.
                                                InputStream inputStream = response.getData();
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                StreamUtils.safeClose(inputStream);
                                                imageView.setImageBitmap(bitmap);
                                            } else {
                                                H5ImageProvider imageProvider = (H5ImageProvider)providerManager.getProvider(H5ImageProvider.class.getName());
                                                imageProvider.loadImageKeepSize(requestUrl, new H5ImageListener() {
                                                    @Override
                                                    public void onImage(Bitmap bitmap) {
                                                        if (bitmap != null) {
                                                            H5Log.d(StringTable.get(15054), StringTable.get(15055));
                                                            imageView.setImageBitmap(bitmap);
                                                        }

                                                    }
                                                });
                                            }

                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String serviceType, String url) {
        // Unlike the four-argument loadImage, serviceType here is passed to getLastUrl as the base
        // URL rather than used as a plain prefix.
        loadUrlIntoView(imageView, serviceType, url);
    }

    /**
     * 加载图片
     */
    public static void loadImage(ImageView imageView, String url) {
        // Passes a fixed string-table value as the base; getLastUrl falls back to the meta-data
        // base URL if that value is empty.
        loadUrlIntoView(imageView, StringTable.get(21501), url);
    }

    /**
     * 加载图片
     * @param imageView
     * @param serviceType
     * @param url
     */
    private static void loadUrlIntoView(ImageView imageView, String serviceType, String url) {
        try {
            if (imageView == null || TextUtils.isEmpty(url)) {
                return;
            }

            url = getLastUrl(serviceType, url);
            // Glide rejects loads for a destroyed Activity, so views of finishing or destroyed
            // activities are skipped; any other exception is printed and swallowed.
            if (imageView.getContext() instanceof Activity && isDestroy((Activity) imageView.getContext())) {
                return;
            }
            Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查activity是否已销毁
     * @param activity
     * @return
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null) {
            return true;
        }

        // A null activity counts as destroyed; Activity.isDestroyed needs API level 17 or later.
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 设置默认placeholder。
     *
     * @param resId
     */
    public static void setDefaultPlaceholderId(int resId) {
        // Stores the id in the static placeholderId field, shared by the whole process.
        placeholderId = resId;
    }
}
