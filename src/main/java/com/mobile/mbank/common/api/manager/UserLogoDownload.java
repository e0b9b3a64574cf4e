/*
 * Loads, caches and shows the user's avatar. The avatar travels as a Base64 string. getUserIcon
 * downloads the user's image and stores it under the per-user key from getUserLogoKey; when that
 * fails it falls back to getFSDefUserIcon, which serves a cached default image or downloads one. A
 * decoded Bitmap is kept in AppCache as an object, so setUserIconCacheOrFetch can skip the network
 * on later calls. ImageView updates go through runOnUiThread on a live Activity, and failures end
 * in the bundled default drawable rather than an exception.
 */
package com.mobile.mbank.common.api.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.utils.Utils;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** @noinspection ALL*/
public class UserLogoDownload {

    // 运行时填充常量值
    static {
        StringTable.initStatics(UserLogoDownload.class, 4019);
    }

    /**
     * Receives a Base64 image string, or null when nothing could be obtained. It is called either
     * on the caller's thread (cached default) or from inside OkhttpHelper's download callback.
     */
    public interface IDownloadCallback {
        void onSubThreadDownloadCallback(String result);
    }

    /**
     * 缓存用户头像 Bitmap
     *
     * @param bitmap
     */
    public static void cacheUserLogoBitmap(Bitmap bitmap) {
        // showDefaultLogo passes null here; getLogoCahceBitmap treats any non-Bitmap value as
        // nothing cached.
        try {
            AppCache.getInstance().putObject(StringTable.get(83326), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order of preference: the given string, then the string stored under getUserLogoKey, then the
     * bundled default.
     */
    private static void displayUserLogo(String base64LogoInfo, ImageView imgIconView) {
        try {
            if (!TextUtils.isEmpty(base64LogoInfo)) {
                decodeAndShowLogo(base64LogoInfo, imgIconView);
            } else {
                String userLogo = AppCache.getInstance().getStorageData(getUserLogoKey());
                if (!TextUtils.isEmpty(userLogo)) {
                    decodeAndShowLogo(userLogo, imgIconView);
                } else {
                    showDefaultLogo(imgIconView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Malformed Base64 makes Base64.decode throw, which leads to the default logo. Bytes that
     * decode but are not an image make decodeByteArray return null, so the view is cleared and
     * null is cached.
     */
    private static void decodeAndShowLogo(String base64LogoInfo, ImageView imgIconView) {
        try {
            byte[] imgData = Base64.decode(base64LogoInfo, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            imgIconView.setImageBitmap(bm);
            cacheUserLogoBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultLogo(imgIconView);
        }
    }

    /**
     * A non-empty cached default is handed back at once on the calling thread, with no download;
     * otherwise the URL is a manifest meta-data domain plus a fixed path.
     */
    public static void getFSDefUserIcon(IDownloadCallback callback) {
        try {
            String content = AppCache.getInstance().getCache(StringTable.get(83327), false);
            if (!TextUtils.isEmpty(content)) {
                if (callback != null) {
                    callback.onSubThreadDownloadCallback(content);
                }
                return;
            }

            String FORGE_DOMAIN = Utils.getMetaData(StringTable.get(83328));

            String url = FORGE_DOMAIN + StringTable.get(83329);

            OkhttpHelper.getInstance().downloadFile(url, false, new OkhttpHelper.DownloadCallBack() {
                @Override
                public void downloadSuccess(InputStream is, String filename) {
                    String DefUserimgInfo = null;
                    try {
                        // If reading or encoding fails, DefUserimgInfo stays null, nothing is
                        // cached and the callback receives null.
                        DefUserimgInfo = inputStreamToBase64(is);
                        //缓存默认头像  防止每次下载
                        AppCache.getInstance().putCache(StringTable.get(7988), DefUserimgInfo, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (callback != null) {
                            callback.onSubThreadDownloadCallback(DefUserimgInfo);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void downloadFailed() {
                    try {
                        if (callback != null) {
                            callback.onSubThreadDownloadCallback(null);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Setup errors, such as a failing metadata lookup, still reach the callback with null,
            // so callers get an answer.
            if (callback != null) {
                try {
                    callback.onSubThreadDownloadCallback(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached, the value is not a Bitmap, or the Bitmap was recycled,
     * so callers never draw a recycled Bitmap.
     */
    public static Bitmap getLogoCahceBitmap() {
        Bitmap bm = null;
        try {
            Object o = AppCache.getInstance().getObject(StringTable.get(83330));
            if (o instanceof Bitmap) {
                if (((Bitmap) o).isRecycled()) {
                    bm = null;
                } else {
                    bm = (Bitmap) o;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            bm = null;
        }

        return bm;
    }

    public static void getUserIcon(IDownloadCallback callback) {
        try {
            String FORGE_DOMAIN = Utils.getMetaData(StringTable.get(83331));
            String url = FORGE_DOMAIN + StringTable.get(83332);

            OkhttpHelper.getInstance().downloadFile(url, new OkhttpHelper.DownloadCallBack() {
                @Override
                public void downloadSuccess(InputStream is, String filename) {
                    String userimgInfo = null;
                    try {
                        try {
                            userimgInfo = inputStreamToBase64(is);
                            AppCache.getInstance().putStorageData(getUserLogoKey(), userimgInfo);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read failure a fixed StringTable value is stored under the user
                            // key instead; userimgInfo stays null, so the default-icon branch
                            // below takes over.
                            AppCache.getInstance().putStorageData(getUserLogoKey(), StringTable.get(7971));
                        }

                        // An empty body encodes to an empty string, which also routes to the
                        // default icon.
                        if (TextUtils.isEmpty(userimgInfo)) {
                            getFSDefUserIcon(callback);
                        } else {
                            if (callback != null) {
                                callback.onSubThreadDownloadCallback(userimgInfo);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void downloadFailed() {
                    // A failed download also writes a fixed value under the user key before
                    // falling back to the default icon.
                    AppCache.getInstance().putStorageData(getUserLogoKey(), StringTable.get(7970));
                    getFSDefUserIcon(callback);
                }
            });

        } catch (Exception e) {
            if (callback != null) {
                try {
                    callback.onSubThreadDownloadCallback(null);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            e.printStackTrace();
        }
    }

    /**
     * Uses the userId when logged in with a cached UserBean body, otherwise a fixed StringTable
     * prefix, then appends a fixed suffix. For example, userId u1 gives u1 followed by the suffix,
     * so each user's avatar is stored apart.
     */
    public static String getUserLogoKey() {
        String customerNo = null;
        BaseResponseBean userBean;
        if (AppCache.getInstance().isLogin() && (userBean = AppCache.getInstance().getUserBean()) != null
                && userBean.body != null) {
            customerNo = ((UserBodyBean) userBean.body).userId;
        }
        return (customerNo == null ? StringTable.get(83333) : customerNo) + StringTable.get(83334);
    }

    /**
     * 展示默认logo
     *
     * @param imgIconView
     */
    private static void showDefaultLogo(ImageView imgIconView) {
        try {
            imgIconView.setImageResource(R.mipmap.ic_userimg_def_new);
            cacheUserLogoBitmap(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String inputStreamToBase64(InputStream inputStream) throws IOException {
        return Base64.encodeToString(inputStreamToByte(inputStream), Base64.DEFAULT);
    }

    /**
     * Copies in 4 KB chunks until read returns -1, then closes the input stream, so the caller
     * must not reuse it.
     */
    public static byte[] inputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte imgdata[] = new byte[1024 * 4];
        while ((ch = is.read(imgdata, 0, imgdata.length)) != -1) {
            bytestream.write(imgdata, 0, ch);
        }
        is.close();
        bytestream.close();
        return bytestream.toByteArray();
    }

    public static void loadLogoCahceBitmap(ImageView imgIconView) {
        try {
            // With no usable cached Bitmap this sets null, which clears the view.
            imgIconView.setImageBitmap(getLogoCahceBitmap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a live Activity gets the UI-thread path. Any other context shows the default logo on
     * the calling thread and ignores base64LogoInfo.
     */
    public static void setNoLoginUserIcon(Context context, final String base64LogoInfo, final ImageView imgIconView) {
        try {
            if (context instanceof Activity && !((Activity) context).isFinishing()
                    && !((Activity) context).isDestroyed() && imgIconView != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(base64LogoInfo)) {
                            decodeAndShowLogo(base64LogoInfo, imgIconView);
                        } else {
                            showDefaultLogo(imgIconView);
                        }
                    }
                });
            } else {
                if (imgIconView != null) {
                    try {
                        showDefaultLogo(imgIconView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the activity is null, finishing or destroyed, or the view is null; the whole
     * lookup in displayUserLogo runs on the UI thread.
     */
    public static void setSubThreadUserIcon(Activity activity, final String base64LogoInfo, final ImageView imgIconView) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && imgIconView != null) {
                activity.runOnUiThread(
                        () -> displayUserLogo(base64LogoInfo, imgIconView)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cache hit draws at once. A miss starts getUserIcon, whose callback may deliver null;
     * displayUserLogo then falls back to the stored string or the default logo.
     */
    public static void setUserIconCacheOrFetch(Activity activity, ImageView imageView) {
        if (getLogoCahceBitmap() == null) {
            getUserIcon(base64LogoInfo -> applyUserIcon(activity, imageView, base64LogoInfo));
        } else {
            loadLogoCahceBitmap(imageView);
        }
    }

    // 下述方法供 Lambda 调用
    private static void applyUserIcon(Activity activity, ImageView imageView, String base64LogoInfo) {
        setSubThreadUserIcon(activity, base64LogoInfo, imageView);
    }

    public static final String CACHE_USER_LOGO_BITMAP = null;
}
