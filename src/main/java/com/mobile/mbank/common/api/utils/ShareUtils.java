/*
 * Builds a list of share targets and sends share requests to them. getAllChannels checks four
 * package names with installedApp and returns a JSON array of title and id entries. One of those
 * packages adds two entries, and an email entry is always added last. startToShare picks one of
 * six handlers by shareType; each handler then uses its channel string to choose between merged
 * text, the bare url, or an image. For images, the base64 payload is written to a cache file and
 * exposed through a FileProvider URI that grants read permission. Intents are launched through
 * startIntentIfResolvable or a system chooser, and no outcome is returned to the caller.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.shareService.ShareBundleHepler;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

import java.io.File;

public class ShareUtils {
    /**
     * Because a null initializer is not a compile-time constant, javac does not inline reads of
     * these fields, so callers see whatever values the static block assigns.
     */
    public final static String pyqChannel = null;
    public final static String wxChannel = null;
    public final static String fbChannel = null;
    public final static String messengerChannel = null;
    public final static String whatsappChannel = null;
    public final static String emailChannel = null;

    // 静态字段的值在类加载时由StringTable填充
    static {
        StringTable.initFields(ShareUtils.class, 797);
    }

    public static JSONObject getAllChannels(Activity activity) {
        JSONObject result = new JSONObject();
        JSONArray channelArray = new JSONArray();
        // The array is attached before it is filled; since result holds the same object, later
        // additions appear in it.
        result.put(StringTable.get(99248), channelArray);
        // The order of this array fixes the order of the entries in the output.
        String[] priorityChannels = new String[]{StringTable.get(99249), StringTable.get(99250), StringTable.get(99251), StringTable.get(99252)};
        for (String channel : priorityChannels) {
            if (installedApp(activity, channel)) {
                JSONObject channelDict = new JSONObject();
                if (channel.equals(StringTable.get(99249))) {
                    String title;
                    // If the resource lookup throws, a table string is used as the title instead.
                    try {
                        title = activity.getString(R.string.share_wechat);
                    } catch (Exception ignore) {
                        title = StringTable.get(99255);
                    }
                    channelDict.put(StringTable.get(99254), title);
                    channelDict.put(StringTable.get(99253), StringTable.get(99256));
                    channelArray.add(channelDict);

                    // A second entry from the same installed package, added straight after the
                    // first.
                    JSONObject friends = new JSONObject();
                    String friendsTitle;
                    try {
                        friendsTitle = activity.getString(R.string.wechat_friends);
                    } catch (Exception ignore) {
                        friendsTitle = StringTable.get(99257);
                    }
                    friends.put(StringTable.get(99254), friendsTitle);
                    friends.put(StringTable.get(99253), StringTable.get(99258));
                    channelArray.add(friends);

                } else if (channel.equals(StringTable.get(99250))) {
                    channelDict.put(StringTable.get(99254), StringTable.get(99259));
                    channelDict.put(StringTable.get(99253), StringTable.get(99260));
                    channelArray.add(channelDict);

                } else if (channel.equals(StringTable.get(99251))) {
                    channelDict.put(StringTable.get(99254), StringTable.get(99261));
                    channelDict.put(StringTable.get(99253), StringTable.get(99262));
                    channelArray.add(channelDict);

                } else if (channel.equals(StringTable.get(99252))) {
                    channelDict.put(StringTable.get(99254), StringTable.get(99263));
                    channelDict.put(StringTable.get(99253), StringTable.get(99264));
                    channelArray.add(channelDict);

                }
            }
        }
        // Added unconditionally, so the array always holds at least this entry. For example, when
        // only the first package is installed, the array holds three entries: two for that package
        // and this one.
        JSONObject channelDict = new JSONObject();
        String title;
        try {
            title = activity.getString(R.string.bod_email_title);
        } catch (Exception ignore) {
            title = StringTable.get(99265);
        }
        channelDict.put(StringTable.get(99254), title);
        channelDict.put(StringTable.get(99253), StringTable.get(99266));
        channelArray.add(channelDict);

        return result;
    }

    public static boolean installedApp(Context context, String packageName) {
        // A null or empty name counts as not installed, and the package manager is not queried.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager localPackageManager = context.getPackageManager();
            boolean installed;
            try {
                // API 33 and later use the PackageInfoFlags overload, and older releases use
                // getApplicationInfo. Both throw NameNotFoundException for an absent package,
                // which the catch turns into false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    localPackageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
                } else {
                    localPackageManager.getApplicationInfo(packageName, 0);
                }
                installed = true;
            } catch (Exception localException) {
                installed = false;
            }

            return installed;
        }
    }

    /**
     * Adds the non-empty parts in the order text, title, url, with the same separator before title
     * and before url. For example, text "A", an empty title and url "U" give "A" + separator +
     * "U"; an empty text with a title present starts with the separator.
     */
    private static String joinTextParts(String text, String title, String url) {
        StringBuilder merged = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            merged.append(text);
        }
        if (!TextUtils.isEmpty(title)) {
            merged.append(StringTable.get(99222)).append(title);
        }
        if (!TextUtils.isEmpty(url)) {
            merged.append(StringTable.get(99222)).append(url);
        }
        return merged.toString();
    }

    /**
     * Sends plain text to one fixed package; false means no activity resolved or the launch threw.
     */
    private static boolean shareTextToOtherPackage(Activity activity, String text) {
        Intent sharingIntent = new Intent(StringTable.get(99278));
        sharingIntent.setType(StringTable.get(99279));
        sharingIntent.putExtra(StringTable.get(99280), text);
        sharingIntent.setPackage(StringTable.get(99281));
        return startIntentIfResolvable(activity, sharingIntent);
    }

    /**
     * Same shape as shareTextToOtherPackage, but every action, type, extra key and package comes
     * from different table entries.
     */
    private static boolean shareTextViaSendIntent(Activity activity, String text) {
        Intent sharingIntent = new Intent(StringTable.get(99244));
        sharingIntent.setType(StringTable.get(99245));
        sharingIntent.putExtra(StringTable.get(99246), text);
        sharingIntent.setPackage(StringTable.get(99247));
        return startIntentIfResolvable(activity, sharingIntent);
    }

    /**
     * Prefers the Facebook SDK ShareDialog in native mode. When canShow reports that link content
     * cannot be shown, it falls back to a text intent bound to one package.
     */
    private static boolean shareLinkToFacebook(Activity activity, String linkUrl, String quoteText) {
        ShareLinkContent.Builder contentBuilder = new ShareLinkContent.Builder();
        if (!TextUtils.isEmpty(linkUrl)) {
            contentBuilder.setContentUrl(Uri.parse(linkUrl));
        }
        if (!TextUtils.isEmpty(quoteText)) {
            contentBuilder.setQuote(quoteText);
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(contentBuilder.build(), ShareDialog.Mode.NATIVE);
            return true;
        } else {
            Intent sharingIntent = new Intent(StringTable.get(99272));
            sharingIntent.setType(StringTable.get(99273));
            // The fallback text is the quote, a separator, and then the link or a substitute table
            // string when linkUrl is null.
            String shareText = quoteText + StringTable.get(99274) + (linkUrl == null ? StringTable.get(99275) : linkUrl);
            sharingIntent.putExtra(StringTable.get(99276), shareText);
            sharingIntent.setPackage(StringTable.get(99277));
            return startIntentIfResolvable(activity, sharingIntent);
        }
    }

    /**
     * Sends the decoded image, written to a cache file by getShareFileUri, as a content URI with a
     * read grant to one package.
     */
    private static boolean shareImageByIntent(Activity activity, String base64Image) {
        Intent sharingIntent = new Intent();
        sharingIntent.setType(StringTable.get(99231));
        sharingIntent.setPackage(StringTable.get(99232));
        sharingIntent.setAction(StringTable.get(99233));
        Uri uri = getShareFileUri(activity, base64Image);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(StringTable.get(99234), uri);
        return startIntentIfResolvable(activity, sharingIntent);
    }

    /**
     * Follows the same steps as shareImageByIntent, using its own table entries for the type,
     * package, action and extra key.
     */
    private static boolean shareImageToPackage(Activity activity, String base64Image) {
        Intent share = new Intent();
        share.setType(StringTable.get(99240));
        share.setPackage(StringTable.get(99241));
        share.setAction(StringTable.get(99242));
        Uri uri = getShareFileUri(activity, base64Image);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(StringTable.get(99243), uri);
        return startIntentIfResolvable(activity, share);
    }

    private static boolean shareImageAndTextByIntent(Activity activity, String text, String base64Image) {
        // Without an image, no intent is built and the optional text is not sent alone.
        if (TextUtils.isEmpty(base64Image)) {
            return false;
        }
        Intent sharingIntent = new Intent();
        sharingIntent.setType(StringTable.get(99235));
        sharingIntent.setPackage(StringTable.get(99236));
        sharingIntent.setAction(StringTable.get(99237));
        if (!TextUtils.isEmpty(text)) {
            sharingIntent.putExtra(StringTable.get(99238), text);
        }
        Uri uri = getShareFileUri(activity, base64Image);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(StringTable.get(99239), uri);
        return startIntentIfResolvable(activity, sharingIntent);
    }

    private static boolean sharePhotoToFacebook(Activity activity, String base64Image, String caption) {
        if (TextUtils.isEmpty(base64Image)) {
            return false;
        }
        // The SDK dialog takes a Bitmap decoded in memory, while the fallback branch below writes
        // the same payload to a cache file and sends its URI.
        Bitmap bitmap = Base64ToFileUtils.genBase64ToBitmap(base64Image);
        SharePhoto.Builder photoBuilder = new SharePhoto.Builder();
        photoBuilder.setBitmap(bitmap);
        SharePhoto sharePhoto = photoBuilder.build();
        SharePhotoContent.Builder photoContentBuilder = new SharePhotoContent.Builder();
        photoContentBuilder.addPhoto(sharePhoto);
        SharePhotoContent sharePhotoContent = photoContentBuilder.build();
        ShareDialog shareDialog = new ShareDialog(activity);
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(sharePhotoContent, ShareDialog.Mode.NATIVE);
            return true;
        } else {
            Intent sharingIntent = new Intent();
            sharingIntent.setType(StringTable.get(99226));
            sharingIntent.setPackage(StringTable.get(99227));
            sharingIntent.setAction(StringTable.get(99228));
            if (!TextUtils.isEmpty(caption)) {
                sharingIntent.putExtra(StringTable.get(99229), caption);
            }
            Uri uri = getShareFileUri(activity, base64Image);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.putExtra(StringTable.get(99230), uri);
            return startIntentIfResolvable(activity, sharingIntent);
        }
    }

    /**
     * Checking resolveActivity first returns false when no app can handle the intent; any
     * exception thrown at launch is printed and also reported as false.
     */
    private static boolean startIntentIfResolvable(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }

        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The channel string selects one of three modes: merged extra, title and url text sent with
     * imageUrl as the image; url alone as text with no image; or url treated as the base64 image
     * with extra and title as text. Any other channel does nothing.
     */
    private static void shareToChannelChooser(Activity activity, @NonNull String channel, String url, String title, String text, String imageUrl, String extra) {
        String mergedText;
        if (channel.equals(StringTable.get(99284))) {
            mergedText = joinTextParts(extra, title, url);
            shareViaChooser(activity, imageUrl, mergedText);
        } else if (channel.equals(StringTable.get(99283))) {
            shareViaChooser(activity, null, url);
        } else if (channel.equals(StringTable.get(99282))) {
            mergedText = joinTextParts(extra, title, null);
            shareViaChooser(activity, url, mergedText);
        }
    }

    /**
     * The channel string selects merged extra, title and url text, url alone as text, or url
     * treated as a base64 image; an unmatched channel sends nothing.
     */
    private static void shareToChannelIntent(Activity activity, String channel, String url, String title, String text, String imageUrl, String extra) {
        // intent分享
        String mergedText;
        if (channel.equals(StringTable.get(99287))) {
            mergedText = joinTextParts(extra, title, url);
            shareTextToOtherPackage(activity, mergedText);
        } else if (channel.equals(StringTable.get(99286))) {
            shareTextToOtherPackage(activity, url);
        } else if (channel.equals(StringTable.get(99285))) {
            shareImageByIntent(activity, url);
        }
    }

    /**
     * The flag selects a url card with the default logo, an image sent by package intent with url
     * as the base64 payload, or content built by createShareContent; an unmatched flag does
     * nothing.
     */
    private static void shareToWechatSession(Activity activity, String flag, String url, String title, String text, String imageUrl, String extra) {
        if (flag.equals(StringTable.get(99296))) {
            ShareBundleHepler.shareToWechat(ShareBundleHepler.createWeXinUrlContent(activity, url, extra, title, R.mipmap.share_default_logo), null);
        } else if (flag.equals(StringTable.get(99297))) {
            shareImageToPackage(activity, url);
        } else if (flag.equals(StringTable.get(99298))) {
            ShareBundleHepler.shareToWechat(ShareBundleHepler.createShareContent(activity, flag, url, extra, title, null), null);
        }
    }

    /**
     * Same choices as shareToWechatSession, but the final else catches every other flag, so any
     * unmatched flag still goes to createShareContent.
     */
    private static void shareToWechatMoments(Activity activity, String flag, String url, String title, String text, String imageUrl, String extra) {
        if (flag.equals(StringTable.get(99291))) {
            ShareBundleHepler.shareToWechatTimeline(ShareBundleHepler.createWeXinUrlContent(activity, url, extra, title, R.mipmap.share_default_logo), null);
        } else if (flag.equals(StringTable.get(99292))) {
            shareImageToPackage(activity, url);
        } else {
            ShareBundleHepler.shareToWechatTimeline(ShareBundleHepler.createShareContent(activity, flag, url, extra, title, null), null);
        }
    }

    /**
     * The channel string selects a link whose quote merges extra and title, url used as the quote
     * with no link, or url decoded as a base64 photo.
     */
    private static void shareLinkOrPhotoToChannel(Activity activity, String channel, String url, String title, String text, String imageUrl, String extra) {
        String mergedText;
        if (channel.equals(StringTable.get(99290))) {
            mergedText = joinTextParts(extra, title, null);
            shareLinkToFacebook(activity, url, mergedText);
        } else if (channel.equals(StringTable.get(99289))) {
            shareLinkToFacebook(activity, null, url);
        } else if (channel.equals(StringTable.get(99288))) {
            sharePhotoToFacebook(activity, url, null);
        }
    }

    /**
     * The channel string selects merged extra, title and url text, url alone as text, or url
     * treated as a base64 image with no text.
     */
    private static void shareTextToChannel(Activity activity, String channel, String url, String title, String text, String imageUrl, String extra) {
        String mergedText;
        if (channel.equals(StringTable.get(99295))) {
            mergedText = joinTextParts(extra, title, url);
            shareTextViaSendIntent(activity, mergedText);
        } else if (channel.equals(StringTable.get(99294))) {
            shareTextViaSendIntent(activity, url);
        } else if (channel.equals(StringTable.get(99293))) {
            shareImageAndTextByIntent(activity, null, url);
        }
    }

    /**
     * Cleans the payload with base64Deal, creates the cache subfolder if it is missing, and writes
     * the image to a new file. It returns a FileProvider URI whose authority is the application
     * package name plus a table suffix; getUriForFile throws IllegalArgumentException if no
     * declared provider matches that authority.
     */
    private static Uri getShareFileUri(Activity activity, String base64Image) {
        String pureBase64Encoded = Base64ToFileUtils.base64Deal(base64Image);
        String saveFolderPath = activity.getCacheDir() + File.separator + StringTable.get(99223);
        File file = new File(saveFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the current time in milliseconds plus a suffix, so a call at time t
        // writes t + suffix, and calls in different milliseconds use separate files.
        File shareImageFile = new File(saveFolderPath + File.separator + System.currentTimeMillis() + StringTable.get(99224));
        Base64ToFileUtils.saveBase4ToFileNoCoverBitmap(pureBase64Encoded, shareImageFile);
        return FileProvider.getUriForFile(activity, MPFramework.getApplicationContext().getPackageName() + StringTable.get(99225), shareImageFile);
    }

    /**
     * The text and image extras are each optional. createChooser shows the system picker, so no
     * resolvability check is made here, and a launch failure is printed and returns false.
     */
    private static boolean shareViaChooser(Activity activity, String base64Image, String text) {
        Intent shareIntent = new Intent(StringTable.get(99267));
        shareIntent.setType(StringTable.get(99268));
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(StringTable.get(99269), text);
        }

        if (!TextUtils.isEmpty(base64Image)) {
            Uri path = getShareFileUri(activity, base64Image);
            shareIntent.putExtra(StringTable.get(99270), path);
        }
        // The read grant is added even when no image URI is attached.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(shareIntent, StringTable.get(99271)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void startToShare(Activity activity, String shareType, String url, String channel, String title, String text, String imageUrl, String extra) {
        // Only nulls are rejected here; an unknown shareType matches none of the branches below,
        // and nothing is shared.
        if (channel == null || shareType == null) {
            // channel或type为空，直接返回
            return;
        }

        // shareType picks the handler, and channel is passed on as that handler's selector, named
        // flag in the two shareToWechat handlers.
        if (shareType.equals(StringTable.get(99299))) {
            shareTextToChannel(activity, channel, url, title, text, imageUrl, extra);
        } else if (shareType.equals(StringTable.get(99300))) {
            shareToChannelChooser(activity, channel, url, title, text, imageUrl, extra);
        } else if (shareType.equals(StringTable.get(99301))) {
            shareToWechatMoments(activity, channel, url, title, text, imageUrl, extra);
        } else if (shareType.equals(StringTable.get(99302))) {
            shareToWechatSession(activity, channel, url, title, text, imageUrl, extra);
        } else if (shareType.equals(StringTable.get(99303))) {
            shareLinkOrPhotoToChannel(activity, channel, url, title, text, imageUrl, extra);
        } else if (shareType.equals(StringTable.get(99304))) {
            shareToChannelIntent(activity, channel, url, title, text, imageUrl, extra);
        }


    }

}
