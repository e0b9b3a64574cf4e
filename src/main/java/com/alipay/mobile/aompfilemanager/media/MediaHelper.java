/*
 * Static helpers that find platform services by interface name through the launcher's
 * micro-application context, then use them to map media identifiers to local file paths, read
 * config values, convert audio and load image bytes. Path resolution starts in resolveMediaPath,
 * which picks a branch by suffix, passes through extractPathPrefix, which pulls an id out of a
 * URL, and ends in decodePath or decodePathDirect. In the tiny process, getVideoPath and
 * decodePath reach the main process through an H5IpcServer proxy; elsewhere they call the
 * multimedia services directly. Most lookups end in null plus a log line when a service is missing
 * or throws.
 */
package com.alipay.mobile.aompfilemanager.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5ImageByteListener;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.io.File;

public final class MediaHelper {
    /**
     * Computed once when the class is initialized, and stays false if reading the application info
     * throws.
     */
    public static final boolean debuggable = computeDebuggable();

    public static Resources getResources() {
        return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle(StringTable.get(56462));
    }

    private static Context getAppContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * Tests FLAG_DEBUGGABLE in the application flags; any Throwable is logged and treated as not
     * debuggable.
     */
    private static boolean computeDebuggable() {
        try {
            return (getAppContext().getApplicationInfo().flags &
                    ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            H5Log.e(StringTable.get(56476), StringTable.get(56477), t);
        }
        return false;
    }

    /**
     * Returns the local path for a video id. It returns null when the event service, the IPC proxy
     * or the video service is missing, or when the IPC call throws. In the tiny process there is
     * no fallback to the local video service.
     */
    public static String getVideoPath(String id) {
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils
                    .findServiceByInterface(H5EventHandlerService.class.getName());
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = h5EventHandlerService
                            .getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        return ipcServer.getVideoPathById(id);
                    }
                } catch (Throwable e) {
                    H5Log.e(StringTable.get(56478), e);
                }
            }
        } else {
            MultimediaVideoService service = (MultimediaVideoService) findService(MultimediaVideoService.class.getName());
            if (service != null) {
                return service.getVideoPathById(id);
            }
        }
        return null;
    }

    /**
     * The input must be non-null because endsWith is called on it first. The three suffixes are
     * tried in order and the first match wins. When an id is found, the result is whatever
     * decoding returns, which can be null rather than the input.
     */
    public static String resolveMediaPath(String mediaFilePathFilter) {
        String primarySuffix = StringTable.get(56479);
        String secondarySuffix = StringTable.get(56480);
        String directDecodeSuffix = StringTable.get(56481);

        String prefix = null;

        // falls back to the input when no id can be extracted
        String resultPath = mediaFilePathFilter;

        if (mediaFilePathFilter.endsWith(primarySuffix)) {
            prefix = extractPathPrefix(mediaFilePathFilter, primarySuffix);
            if (!TextUtils.isEmpty(prefix)) {
                resultPath = decodePath(prefix);
            }

        } else if (mediaFilePathFilter.endsWith(secondarySuffix)) {
            prefix = extractPathPrefix(mediaFilePathFilter, secondarySuffix);
            if (!TextUtils.isEmpty(prefix)) {
                resultPath = decodePath(prefix);
            }

        } else if (mediaFilePathFilter.endsWith(directDecodeSuffix)) {
            // For the third suffix in the tiny process, decodePathDirect asks the local
            // APMToolService instead of going through IPC; outside the tiny process the normal
            // decodePath is used.
            prefix = extractPathPrefix(mediaFilePathFilter, directDecodeSuffix);
            if (!TextUtils.isEmpty(prefix)) {
                if (H5Utils.isInTinyProcess()) {
                    resultPath = decodePathDirect(prefix);
                } else {
                    resultPath = decodePath(prefix);
                }
            }

        } else {
            // With no known suffix, the id is extracted using a fourth filter string. If that
            // fails, a non-empty input starting with the encoded prefix is decoded whole, and
            // anything else, including an empty string, is returned as is.
            prefix = extractPathPrefix(mediaFilePathFilter, StringTable.get(56482));
            if (!TextUtils.isEmpty(prefix)) {
                resultPath = decodePath(prefix);
            } else if (!TextUtils.isEmpty(mediaFilePathFilter)) {
                String encodedPrefix = StringTable.get(56483);
                if (mediaFilePathFilter.startsWith(encodedPrefix)) {
                    prefix = mediaFilePathFilter;
                    resultPath = decodePath(mediaFilePathFilter);
                } else {
                    resultPath = mediaFilePathFilter;
                }
            } else {
                resultPath = mediaFilePathFilter;
            }
        }

        String message = StringTable.get(56484);
        message += prefix;
        message += StringTable.get(56485);
        message += resultPath;

        H5Log.d(StringTable.get(56486), message);
        return resultPath;
    }

    /**
     * Returns true for null or empty paths, for paths starting with a table prefix, and for
     * absolute paths starting with the file separator, such as /sdcard/a.jpg; a relative path like
     * a.jpg returns false.
     */
    public static boolean isInvalidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        return path.startsWith(StringTable.get(56487)) || path.startsWith(File.separator);
    }

    /**
     * Turns an encoded id or URL into a local path. In the tiny process it uses the IPC proxy as
     * getVideoPath does, and returns null without trying the local service when the proxy is
     * unavailable. Elsewhere it asks APMToolService and logs the mapping.
     */
    private static String decodePath(String url) {
        String tag = StringTable.get(56488);

        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = (H5EventHandlerService) H5Utils
                    .findServiceByInterface(H5EventHandlerService.class.getName());
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer ipcServer = h5EventHandlerService
                            .getIpcProxy(H5IpcServer.class);
                    if (ipcServer != null) {
                        return ipcServer.decodeToPath(url);
                    }
                } catch (Throwable e) {
                    H5Log.e(tag, e);
                }
            }
        } else {
            APMToolService service = (APMToolService) findService(APMToolService.class.getName());
            if (service != null) {
                String path = service.decodeToPath(url);

                String message = StringTable.get(56489);
                message += url;
                message += StringTable.get(56490);
                message += path;

                H5Log.d(tag, message);
                return path;
            } else {
                H5Log.e(tag, StringTable.get(56491));
            }
        }
        return null;
    }

    /**
     * Same lookup as the non-IPC half of decodePath, but run in whichever process calls it, so the
     * tiny process can decode without the IPC proxy.
     */
    private static String decodePathDirect(String imageId) {
        APMToolService service = (APMToolService) findService(APMToolService.class.getName());
        String tag = StringTable.get(56492);
        if (service != null) {
            String path = service.decodeToPath(imageId);

            String message = StringTable.get(56493);
            message += imageId;
            message += StringTable.get(56494);
            message += path;

            H5Log.d(tag, message);
            return path;
        } else {
            H5Log.e(tag, StringTable.get(56495));
        }
        return null;
    }

    /**
     * Returns null if ConfigService is missing or getConfig throws; otherwise the value, even a
     * null one, is logged with its key and returned.
     */
    public static String getConfig(String key) {
        long time = 0;
        String config = null;

        ConfigService cs = (ConfigService) findService(ConfigService.class.getName());
        String tag = StringTable.get(56469);
        if (cs == null) {
            H5Log.e(tag, StringTable.get(56470));
            return config;
        }
        // Timing is taken only in debug builds; otherwise a fixed table string is logged in place
        // of the elapsed milliseconds.
        if (H5Utils.isDebug()) {
            time = System.currentTimeMillis();
        }
        try {
            config = cs.getConfig(key);
        } catch (Exception e) {
            H5Log.e(tag, StringTable.get(56474), e);
            return null;
        }
        String timeStr = null;
        if (H5Utils.isDebug()) {
            timeStr = "" + (System.currentTimeMillis() - time);
        } else {
            timeStr = StringTable.get(56471);
        }
        String message = StringTable.get(56472);
        message += key;
        message += StringTable.get(56473);
        message += config;
        message += StringTable.get(56473);
        message += timeStr;

        H5Log.d(tag, message);
        return config;
    }

    /**
     * The result is unchecked, so a wrong cast fails at the caller with ClassCastException.
     */
    public static <T> T findService(String interfaceName) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(interfaceName);
    }

    /**
     * Converts through MultimediaAudioService to a format named by a table string. Returns the new
     * file's absolute path, or null when the service or the converted file is missing.
     */
    public static String convertAudio(String wavPath) {
        MultimediaAudioService service = (MultimediaAudioService) findService(MultimediaAudioService.class
                .getName());
        if (service != null) {
            File file = service.convertToFormat(wavPath, StringTable.get(56475));
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Requests image bytes through MultimediaImageService with a one-day cache expiry and no
     * cropping. The listener gets the bytes on success and null when the response is null or the
     * load fails. When the service is missing it gets null at once, on the calling thread.
     */
    public static void loadImage(String path, final H5ImageByteListener listener) {
        final MultimediaImageService service = (MultimediaImageService) findService(MultimediaImageService.class
                .getName());
        APImageLoadRequest request = new APImageLoadRequest();
        // 24 * 60 * 60 * 1000L is 86,400,000 ms; the L makes the product a long.
        request.setExpiredTime(24 * 60 * 60 * 1000L);
        request.withImageDataInCallback = true;
        request.path = path;
        request.cutScaleType = CutScaleType.NONE;
        request.callback = new APImageDownLoadCallback() {
            @Override
            public final void onSucc(APImageDownloadRsp rsp) {
                if (rsp != null) {
                    listener.onImageByte(rsp.imageData);
                } else {
                    listener.onImageByte(null);
                }
            }

            @Override
            public final void onProcess(String id, int percent) {
                // no-op
            }

            @Override
            public final void onError(APImageDownloadRsp rsp, Exception e) {
                // Reports the path, plus the message and code from the response's return message,
                // before telling the listener there is no data.
                H5LogUtil.logNebulaTech(H5LogData.seedId(StringTable.get(13683))
                        .param1().add(path, null)
                        .param2().add(rsp.getRetmsg().getMsg(), null)
                        .param3().add(String.valueOf(rsp.getRetmsg().getCode()), null));
                listener.onImageByte(null);
            }
        };

        // The request and callback are built first, but nothing is sent without a service.
        if (service == null) {
            listener.onImageByte(null);
            return;
        }
        service.loadImage(request, StringTable.get(56468));
    }

    /**
     * Returns an id only if the target starts with a table prefix and ends with the filter. The
     * URL path has one table string replaced by another and is split on a third. It yields its
     * first part when there are at least two parts and the first is non-empty: parts abc and xyz
     * give abc, while a path without the separator gives one part and null.
     */
    private static String extractPathPrefix(String targetString, String filter) {
        String resultId = null;
        String prefix = StringTable.get(56463);

        if (targetString != null && targetString.startsWith(prefix) && targetString.endsWith(filter)) {
            Uri uri = H5UrlHelper.parseUrl(targetString);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                String path = uri.getPath();
                path = path.replace(StringTable.get(56464), StringTable.get(56465));
                String arr[] = path.split(StringTable.get(56466));
                resultId = null;
                if (arr != null && arr.length > 1) {
                    String fileId = arr[0];
                    try {
                        if (!TextUtils.isEmpty(fileId)) {
                            resultId = fileId;
                        }
                    } catch (Exception e) {
                        H5Log.e(StringTable.get(56467), e);
                    }
                }
            }
        }
        return resultId;
    }
}
