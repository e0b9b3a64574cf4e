/*
 * Serves the share actions an H5 page can call through the container bridge. Each handleEvent call
 * stores the event's bridge context and activity in fields, matches the action against six names
 * and hands off to one private routine. Some routines reply at once with the channel list. Others
 * open a popup that lets the user pick a channel and then call ShareUtils.startToShare. The rest
 * either write base64 content to a file in the cache directory and open the system chooser for it,
 * or build a plain-text send intent. onPrepare gives the event filter the action names the
 * constructor collected.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.popupwindow.SharePopupwindow;
import com.mobile.mbank.common.api.popupwindow.SharedPadPopupWindow;
import com.mobile.mbank.common.api.utils.ShareUtils;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享API
 */
public class H5ShareApiPlugin extends H5SimplePlugin implements ShareService.ShareActionListener {

    /**
     * Filled once by the constructor with six action names and handed to the event filter in
     * onPrepare.
     */
    private final List<String> eventNames = new ArrayList<>();
    private H5BridgeContext bridgeContext;
    /**
     * Set from the event at the start of each handleEvent. saveAndShareFile uses it for the cache
     * directory and onException for its toasts, so both see the activity of the latest event; it
     * is null before the first event.
     */
    private Activity activity;
    /**
     * Hold the most recently created popups; each popup routine replaces the previous reference.
     */
    private SharePopupwindow sharePopupWindow;
    private SharedPadPopupWindow sharedPadPopupWindow;

    public H5ShareApiPlugin() {
        eventNames.add(M.b(27671));
        eventNames.add(M.b(27672));
        eventNames.add(M.b(27673));
        eventNames.add(M.b(27674));
        eventNames.add(M.b(27675));
        eventNames.add(M.b(27676));

    }

    /**
     * Replies at once with the channel object from ShareUtils plus two fixed status fields,
     * without opening any popup.
     */
    private void sendAllChannels(Activity activity, H5Event event, H5BridgeContext bridgeContext) {
        JSONObject channels = ShareUtils.getAllChannels(activity);
        JSONObject result = new JSONObject();
        result.put(M.b(27677), M.b(27678));
        result.put(M.b(27679), M.b(27680));
        result.put(M.b(27681), channels);
        bridgeContext.sendBridgeResult(result);

    }

    /**
     * Builds the registration description: the bundle, this class's name, the scope and six
     * events, added with one setEvents call per action.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig plugin = new H5PluginConfig();
        plugin.bundleName= M.b(27682);
        plugin.className= H5ShareApiPlugin.class.getName();
        plugin.scope= M.b(27683);
        plugin.setEvents(M.b(27684));
        plugin.setEvents(M.b(27685));
        plugin.setEvents(M.b(27686));
        plugin.setEvents(M.b(27687));
        plugin.setEvents(M.b(27688));
        plugin.setEvents(M.b(27689));
        return plugin;
    }

    /**
     * 保存文件并分享
     */
    private void saveAndShareFile(H5Event event, H5BridgeContext bridgeContext) {
        // Both values come straight from the page. The stored name is the page's name with a fixed
        // suffix appended, and it is resolved against the activity's cache directory.
        final String base64Content = event.getParam().getString(M.b(27690));
        final String fileName = event.getParam().getString(M.b(27691));
        File cacheDir = activity.getCacheDir();
        File file = new File(cacheDir, fileName + M.b(27692));
        // Rejects names that resolve outside the cache directory. For example, a name of "../a"
        // lands beside the cache directory, not inside it, so the method returns without writing a
        // file or sending a reply.
        if (!isInsideDirectory(cacheDir, file)) {
            return;
        }
        byte[] buffer = Base64.decode(base64Content, Base64.DEFAULT);
        FileOutputStream fos = null;
        // Set by a failure in either the write or the flush and close, so content that could not
        // be flushed still counts as failed.
        boolean failed = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // Runs in finally so the stream is released even when the write throws.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
        }
        // Only a failure sends a bridge reply. On success the page gets no result, and the chooser
        // is the only outcome.
        if (failed) {
            bridgeContext.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            return;
        }
        shareFile(activity, file);
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The trailing
     * separator keeps a sibling such as /x/cache2/f from matching the base /x/cache/. An
     * IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 分享到渠道
     */
    private void showSharePopup(final H5Event event, final H5BridgeContext bridgeContext, final String channel) {
        // Read now and captured by the listener, so a later tap shares the values the page sent
        // with this event. They are passed to startToShare in the order 1, 2, 3, null, 5, 6.
        final String shareValue6 = event.getParam().getString(M.b(27693));
        final String shareValue5 = event.getParam().getString(M.b(27694));
        final String shareValue2 = event.getParam().getString(M.b(27695));
        final String shareValue1 = event.getParam().getString(M.b(27696));
        final String shareValue3 = event.getParam().getString(M.b(27697));
        // The popup lists the channel array taken from the same ShareUtils object that
        // sendAllChannels returns whole.
        JSONArray channels = ShareUtils.getAllChannels(event.getActivity()).getJSONArray(M.b(27698));
        sharePopupWindow = new SharePopupwindow(event.getActivity(), channels);
        sharePopupWindow.setShareEventListener(new SharePopupwindow.OnShareEventListener() {
            @Override
            public void onItemCallback(String channel) {
                // A null channel from the popup is ignored. This method sends no bridge reply in
                // either case.
                if (channel != null) {
                    ShareUtils.startToShare(event.getActivity(), channel, shareValue1, shareValue2, shareValue3, null, shareValue5, shareValue6);
                }
            }
        });
        sharePopupWindow.showPopupWindow();
    }

    /**
     * Passes seven page parameters straight to ShareUtils.startToShare, in order. A null parameter
     * object does nothing, and no bridge reply is sent.
     */
    private void shareFromParams(Activity activity, H5Event event, H5BridgeContext bridgeContext) {
        final JSONObject params = event.getParam();
        if (params != null) {
            ShareUtils.startToShare(activity, params.getString(M.b(27699)), params.getString(M.b(27700)),
                    params.getString(M.b(27701)), params.getString(M.b(27702)), params.getString(M.b(27703)),
                    params.getString(M.b(27704)), params.getString(M.b(27705)));
        }
    }

    /**
     * 选择分享渠道
     */
    private void showSharedPadPopup(final H5Event event, final H5BridgeContext bridgeContext) {
        final JSONObject params = event.getParam();

        // All six strings are declared required. When the check fails, JsApiChecker receives the
        // bridge context and this method does nothing more.
        if (JsApiChecker.checkParamsValid(params, bridgeContext, JsApiChecker.create()
                .withString(M.b(27706), true)
                .withString(M.b(27707), true)
                .withString(M.b(27708), true)
                .withString(M.b(27709), true)
                .withString(M.b(27710), true)
                .withString(M.b(27711), true).build())) {
            if (!TextUtils.isEmpty(event.getParam().getString(M.b(27706)))) {
                final String channelsString = event.getParam().getString(M.b(27706));
                List<String> channelList = new ArrayList<>();
                // The channel text is split only when it contains the marker; otherwise the whole
                // text becomes a one-item list.
                if (channelsString.contains(M.b(27712)))
                    Collections.addAll(channelList, channelsString.split(M.b(27713)));
                else
                    channelList.add(channelsString);
                sharedPadPopupWindow = new SharedPadPopupWindow(event.getActivity(), channelList);
                sharedPadPopupWindow.setOnClickChannelListener(new SharedPadPopupWindow.ClickChannelListener() {
                    @Override
                    public void clickWhichChannel(String channel) {
                        // One particular channel value ends here with a single reply and no share
                        // popup. Any other tap, including an empty channel, opens the share popup
                        // and then replies with the tapped channel.
                        if (!TextUtils.isEmpty(channel) && M.b(94899).equals(channel)) {
                            JSONObject result = new JSONObject();
                            result.put(M.b(94898), M.b(94900));
                            result.put(M.b(94897), M.b(94899));
                            bridgeContext.sendBridgeResult(result);
                            return;
                        } else {
                            showSharePopup(event, bridgeContext, channel);
                        }
                        JSONObject result = new JSONObject();
                        result.put(M.b(94901), channel);
                        result.put(M.b(94898), M.b(94902));
                        result.put(M.b(94897), M.b(94903));
                        bridgeContext.sendBridgeResult(result);
                    }
                });
                sharedPadPopupWindow.showPopupWindow();
            } else {
                // An empty channel text gets this reply and no popup.
                JSONObject result = new JSONObject();
                result.put(M.b(27714), M.b(27715));
                result.put(M.b(27716), M.b(27717));
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    /**
     * Static, so it can also be called with any Context outside the bridge. A null or missing file
     * only shows a toast.
     */
    public static void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(M.b(27718));
            // getUriForFile needs a provider declared with this authority, the package name plus a
            // suffix. It throws IllegalArgumentException when no provider matches the authority or
            // the file lies outside the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(context, MPFramework.getApplicationContext().getPackageName() + M.b(27719), file);
            intent.putExtra(M.b(27720), uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(M.b(27721));
            // setFlags replaces every flag set so far, which clears the read grant added above;
            // the next line adds it again. FLAG_ACTIVITY_NEW_TASK is needed because the context
            // may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, M.b(27722)));
        } else {
            Toast.makeText(context, M.b(27723), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins two page values with a separator, replacing each missing value with the same fallback,
     * and sends the text through a chooser. A null context or data object does nothing.
     */
    public static void shareText(Context context, JSONObject data) {
        if (data != null && context != null) {
            String leadingText = data.getString(M.b(27724));
            String trailingText = data.getString(M.b(27725));
            if (leadingText == null) {
                leadingText = M.b(27726);
            }
            if (trailingText == null) {
                trailingText = M.b(27726);
            }
            Intent textIntent = new Intent(M.b(27727));
            textIntent.setType(M.b(27728));
            String textContent = leadingText + M.b(27729) + trailingText;
            textIntent.putExtra(M.b(27730), textContent);
            textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            textIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(textIntent, M.b(27731)));
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Stored before dispatch because saveAndShareFile and onException read the fields rather
        // than parameters.
        this.bridgeContext = bridgeContext;
        this.activity = event.getActivity();
        String action = event.getAction();
        // Match the action by its hash first, then by value
        int index = -1;
        switch (action.hashCode()) {
            case -1735829490:
                if (action.equals(M.b(27737))) {
                    index = 0;
                }
                break;
            case -1595745711:
                if (action.equals(M.b(27736))) {
                    index = 1;
                }
                break;
            case -1137717073:
                if (action.equals(M.b(27735))) {
                    index = 2;
                }
                break;
            case -763358172:
                if (action.equals(M.b(27734))) {
                    index = 3;
                }
                break;
            case 198966844:
                if (action.equals(M.b(27733))) {
                    index = 4;
                }
                break;
            case 2054217402:
                if (action.equals(M.b(27732))) {
                    index = 5;
                }
                break;
            default:
                break;
        }
        // An unmatched action leaves index at -1 and does nothing, yet the method still returns
        // true for it.
        switch (index) {
            case 0:
                shareText(activity, event.getParam());
                break;
            case 1:
                showSharedPadPopup(event, bridgeContext);
                break;
            case 2://保存文件并分享
                saveAndShareFile(event, bridgeContext);
                break;
            case 3:
                sendAllChannels(activity, event, bridgeContext);
                break;
            case 4:
                shareFromParams(activity, event, bridgeContext);
                break;
            case 5:
                // This action passes a fixed channel argument, while the pad popup passes the
                // tapped channel.
                showSharePopup(event, bridgeContext, M.b(27738));
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    @Override
    public void onComplete(int i) {

    }

    /**
     * Shows a toast for two status codes: 1001 uses a string resource and 40501 the exception's
     * own message. Other codes are ignored. It reads the activity field, so an earlier handleEvent
     * must have set it.
     */
    @Override
    public void onException(int i, ShareException e) {
        switch (e.getStatusCode()) {
            case 1001:
                Toast.makeText(activity, activity.getString(R.string.hiht_cancal_shape), Toast.LENGTH_SHORT).show();
                break;
            case 40501:
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
