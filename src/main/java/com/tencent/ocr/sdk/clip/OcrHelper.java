/*
 * Static helpers for an OCR capture flow: they pick localized card-type captions for the screens,
 * build the request body and signed headers for the recognition call, send it by POST, and create
 * the reminder, loading and progress dialogs. Request building reads two shared singletons:
 * OcrSdkContext.Holder.INSTANCE, which holds the start params (credentials, action and per-card
 * options), and OcrSession.Holder.INSTANCE, which holds the current OCR type, the UI config and
 * the result callback. Both must be filled before buildRequestParams, buildApiHeaders or
 * buildSignedHeaders run. Signing hashes the body with digestHex, builds a canonical request and a
 * string to sign, and chains hmac four times from the secret key, with toHexString giving the hex
 * signature. cancelOcr reports a user cancel and then releases the session.
 */
package com.tencent.ocr.sdk.clip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.could.component.common.ai.eventreport.entry.NetWorkParam;
import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.component.common.ai.net.HttpMethod;
import com.tencent.could.component.common.ai.net.IJsonDataListener;
import com.tencent.could.component.common.ai.net.TXCHttp;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.OcrMode;
import com.tencent.ocr.sdk.common.OcrResultCallback;
import com.tencent.ocr.sdk.common.OcrResultDispatcher;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrSdkContext;
import com.tencent.ocr.sdk.common.OcrSession;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.component.LoadingDialogView;
import com.tencent.ocr.sdk.component.ProgressDialogView;
import com.tencent.ocr.sdk.component.RemindDialogView;
import com.tencent.ocr.sdk.entity.IdCard;
import com.tencent.ocr.sdk.net.HostResolver;
import com.tencent.ocr.sdk.net.OcrNetException;
import com.tencent.ocr.sdk.utils.DebugConfig;
import com.tencent.ocr.sdk.utils.LoadingParams;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no state of its own: every method is static, and any shared state lives in the session and
 * SDK context singletons.
 */
public class OcrHelper
{
    /**
     * Euclidean distance between two points. For example, (0,0) and (3,4) give dx=-3 and dy=-4, so
     * the result is sqrt(9+16)=5.0.
     */
    public static double distance(Point point, Point point2)
    {
        int dx = point.x - point2.x;
        int dy = point.y - point2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Appends the identify text resource to the card-type caption from getCardTypeTip. A null
     * context returns a fixed table string without reading any resources.
     */
    public static String getCardTypeTipWithIdentify(Context context, OcrType ocrType)
    {
        if (context == null)
        {
            return StringTable.get(131192);
        }
        StringBuilder stringBuilder = new StringBuilder(getCardTypeTip(context, ocrType));
        stringBuilder.append(context.getString(R.string.txy_ocr_txt_identify));
        return stringBuilder.toString();
    }

    /**
     * The capture screen's default title: the card type's tip with the identify text, in the
     * session's language context (null without one).
     */
    public static String getTitleText(OcrMode ocrMode, OcrType ocrType)
    {
        Context context = OcrSession.Holder.INSTANCE.getLanguageContext();
        return context == null ? null : getCardTypeTipWithIdentify(context, ocrType);
    }

    // Formats the request body for the current OCR type from the image data and the configured options.
    public static String buildRequestParams(String imageData)
            throws OcrNetException
    {
        // Tag shared by the log lines on both the unknown-type path and the exception path.
        String tag = StringTable.get(131199);
        try
        {
            // The options come from the start params' type string, while the format is chosen from
            // the session's current enum value; both are expected to describe the same selected
            // card.
            HashMap<String, String> configMap = buildConfigMap(OcrSdkContext.Holder.INSTANCE.startParams.getOcrType());
            OcrType ocrType = OcrSession.Holder.INSTANCE.getCurrentOcrType();
            // Every case below is keyed on the enum's ordinal, so the routing depends on the
            // declaration order of OcrType. Reordering or inserting constants would send types to
            // a different format.
            int ordinal = ocrType.ordinal();
            // cardSide starts as one side value and is replaced by frontSide only for the
            // front-side types checked in the cases below.
            String cardSide = StringTable.get(131200);
            String frontSide = StringTable.get(131201);
            // params starts from a table seed. Each option-loop iteration formats the previous
            // params together with one key and value, so entries pile up in HashMap iteration
            // order, which is unspecified.
            String params = StringTable.get(131202);
            String singleParamFormat = StringTable.get(131203);
            switch (ordinal)
            {
                // Ordinals 0 and 1 send the image, the side and the option list. substring(1)
                // drops the first character of the accumulated option list before it is embedded.
                case 0:
                case 1:
                    for (Map.Entry<String, String> entry : configMap.entrySet())
                    {
                        params = String.format(StringTable.get(131214), params, entry.getKey(), entry.getValue());
                    }
                    // Only IDCardOCR_FRONT switches to the front value; the other type in this
                    // case keeps the default side.
                    if (ocrType == OcrType.IDCardOCR_FRONT)
                    {
                        cardSide = frontSide;
                    }
                    params = String.format(StringTable.get(131215), imageData, cardSide, params.substring(1));
                    break;
                // When the options map is empty, only the image is sent. Otherwise the accumulated
                // list is embedded untrimmed, which is unlike cases 0, 1 and 3.
                case 2:
                    for (Map.Entry<String, String> entry : configMap.entrySet())
                    {
                        params = String.format(StringTable.get(131212), params, entry.getKey(), entry.getValue());
                    }
                    if (configMap.size() <= 0)
                    {
                        params = String.format(singleParamFormat, imageData);
                    } else
                    {
                        params = String.format(StringTable.get(131213), imageData, params);
                    }
                    break;
                // Same shape as case 2, but the accumulated option list loses its first character
                // before it is embedded.
                case 3:
                    for (Map.Entry<String, String> entry : configMap.entrySet())
                    {
                        params = String.format(StringTable.get(131210), params, entry.getKey(), entry.getValue());
                    }
                    if (configMap.size() <= 0)
                    {
                        params = String.format(singleParamFormat, imageData);
                    } else
                    {
                        params = String.format(StringTable.get(131211), imageData, params.substring(1));
                    }
                    break;
                // These ordinals send the image with no options, using the shared single-parameter
                // format.
                case 4:
                case 7:
                case 9:
                case 10:
                case 11:
                case 12:
                case 24:
                    params = String.format(singleParamFormat, imageData);
                    break;
                case 5:
                case 6:
                    params = String.format(StringTable.get(131209), imageData);
                    break;
                // Driver and vehicle license types: the FRONT variants use frontSide, and the BACK
                // variants keep the default side.
                case 13:
                case 14:
                case 15:
                case 16:
                    if (ocrType == OcrType.DriverLicenseOCR_FRONT || ocrType == OcrType.VehicleLicenseOCR_FRONT)
                    {
                        cardSide = frontSide;
                    }
                    params = String.format(StringTable.get(131208), imageData, cardSide);
                    break;
                case 17:
                    params = String.format(StringTable.get(131207), imageData);
                    break;
                // Reads just one option from the map. If the map is non-empty but lacks that key,
                // configValue is null and String.format writes the text null in its place.
                case 18:
                    if (configMap.size() <= 0)
                    {
                        params = String.format(singleParamFormat, imageData);
                        break;
                    }
                    String configValue = configMap.get(StringTable.get(131205));
                    params = String.format(StringTable.get(131206), imageData, configValue);
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 25:
                case 26:
                    params = String.format(StringTable.get(131204), imageData);
                    break;
                // An ordinal that no case matches only logs. It returns the seed value from the
                // table unchanged.
                default:
                {
                    DebugConfig debugConfig = DebugConfig.Holder.INSTANCE;
                    String message = StringTable.get(131216);
                    if (debugConfig.logEnabled)
                    {
                        AiLog.error(tag, message);
                    }
                    break;
                }
            }
            return params;
        } catch (Exception e)
        {
            // Any failure, such as a missing per-card options object, surfaces to callers only as
            // the fixed OcrNetException message. The original message is only logged, and only
            // when logging is enabled.
            DebugConfig debugConfig = DebugConfig.Holder.INSTANCE;
            String message = StringTable.get(131217) + e.getMessage();
            if (debugConfig.logEnabled)
            {
                AiLog.error(tag, message);
            }
            throw new OcrNetException(StringTable.get(131218));
        }
    }

    /**
     * Converts the selected card's start options to string values, each boolean concatenated with
     * the suffix. An unknown type gives an empty map. ocrType must be non-null, and the matched
     * card's options object must be set.
     */
    public static HashMap<String, String> buildConfigMap(String ocrType)
    {
        HashMap<String, String> hashMap = new HashMap<>();
        // Concatenating each boolean with this suffix is what turns the flag into the map's string
        // value.
        String suffix = StringTable.get(131223);
        // Uses ocrType.equals, so a null type throws here. A type that matches none of the four
        // table strings leaves the map empty.
        if (ocrType.equals(StringTable.get(131222)))
        {
            OcrSdkContext sdkContext = OcrSdkContext.Holder.INSTANCE;
            // Bank card: three flags, read from the bank card options in the start params.
            hashMap.put(StringTable.get(131237), sdkContext.startParams.getBankCard().isRetBorderCutImage() + suffix);
            hashMap.put(StringTable.get(131238), sdkContext.startParams.getBankCard().isRetCardNoImage() + suffix);
            hashMap.put(StringTable.get(131239), sdkContext.startParams.getBankCard().isEnableQualityValue() + suffix);
        } else if (ocrType.equals(StringTable.get(131221)))
        {
            // Business card: the image-type string is stored as is, with no suffix, so a null
            // value becomes a null map value.
            String retImageType = OcrSdkContext.Holder.INSTANCE.startParams.getBusinessCard().getRetImageType();
            hashMap.put(StringTable.get(131236), retImageType);
        } else if (ocrType.equals(StringTable.get(131220)))
        {
            // ID card: eleven flags, each turned into a string with the suffix.
            IdCard idCard = OcrSdkContext.Holder.INSTANCE.startParams.getIdCard();
            hashMap.put(StringTable.get(131225), idCard.isCropIdCard() + suffix);
            hashMap.put(StringTable.get(131226), idCard.isCopyWarn() + suffix);
            hashMap.put(StringTable.get(131227), idCard.isBorderCheckWarn() + suffix);
            hashMap.put(StringTable.get(131228), idCard.isReshootWarn() + suffix);
            hashMap.put(StringTable.get(131229), idCard.isDetectPsWarn() + suffix);
            hashMap.put(StringTable.get(131230), idCard.isTempIdWarn() + suffix);
            hashMap.put(StringTable.get(131231), idCard.isInvalidDateWarn() + suffix);
            hashMap.put(StringTable.get(131232), idCard.isQuality() + suffix);
            hashMap.put(StringTable.get(131233), idCard.isCropPortrait() + suffix);
            hashMap.put(StringTable.get(131234), idCard.isMultiCardDetect() + suffix);
            hashMap.put(StringTable.get(131235), idCard.isReflectWarn() + suffix);
        } else if (ocrType.equals(StringTable.get(131219)))
        {
            // A single flag, taken from the ML ID card options.
            String retImage = OcrSdkContext.Holder.INSTANCE.startParams.getMlIdCard().isMlRetImage() + suffix;
            hashMap.put(StringTable.get(131224), retImage);
        }
        return hashMap;
    }

    /**
     * Encodes the string with the charset named in the table, digests the bytes with the algorithm
     * named in the table, and renders them with toHexString. It throws if either name is
     * unsupported.
     */
    public static String digestHex(String str)
            throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        return toHexString(MessageDigest.getInstance(StringTable.get(131240)).digest(str.getBytes(StringTable.get(131241))));
    }

    /**
     * Builds a dialog around a RemindDialogView. An empty primary or secondary text hides that
     * button, and a non-empty title or content replaces the view's text.
     */
    public static Dialog createRemindDialog(Activity activity, String title, String content, String primaryText,
            String secondaryText, boolean halfWidth, boolean onlyOneButton,
            View.OnClickListener cancelListener, View.OnClickListener confirmListener)
    {
        // For an embedded child activity, the dialog is built on the parent, so its window belongs
        // to the top-level activity.
        Context parent;
        if (activity.getParent() != null)
        {
            parent = activity.getParent();
        } else
        {
            parent = activity;
        }
        CustomConfigUi customConfigUi = OcrSession.Holder.INSTANCE.customConfigUi;
        int defaultStyle = R.style.SDKDialog;
        // A configured style of -2 means no custom style, and falls back to SDKDialog just as a
        // null config does.
        int dialogStyle = customConfigUi != null && customConfigUi.getRemindDialogCommonStyle() != -2
                ? customConfigUi.getRemindDialogCommonStyle() : defaultStyle;
        Dialog dialog = new Dialog(parent, dialogStyle);
        RemindDialogView dialogView = new RemindDialogView(parent, null);
        dialogView.messageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content))
        {
            dialogView.messageView.setText(content);
        }
        if (!TextUtils.isEmpty(title))
        {
            dialogView.titleView.setText(title);
        }
        if (!TextUtils.isEmpty(primaryText))
        {
            dialogView.primaryButton.setText(primaryText);
        } else
        {
            dialogView.primaryButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(secondaryText))
        {
            dialogView.secondaryButton.setText(secondaryText);
        } else
        {
            dialogView.secondaryButton.setVisibility(View.GONE);
        }
        // Caps the height at 500 dp converted to pixels, with +0.5 for rounding. For example,
        // density 2.0 gives 1000.5, which truncates to 1000 px.
        dialogView.setMaxHeight((int) (parent.getResources().getDisplayMetrics().density * 500.0F + 0.5F));
        dialogView.setButton(confirmListener);
        dialogView.setCancelButton(cancelListener);
        dialogView.setIsOnlyOneButton(onlyOneButton);
        if (customConfigUi != null)
        {
            dialogView.setCommonBgLayoutColor(customConfigUi.getRemindDialogCommonBgColor());
        }
        // Custom texts, colours and title visibility apply only when both a title and a config
        // exist. A null title skips them, but an empty title does not.
        if (title != null && customConfigUi != null)
        {
            dialogView.setContextText(customConfigUi.getRemindDialogText());
            dialogView.setPositiveTextColor(customConfigUi.getRemindDialogConfirmColor());
            dialogView.setNoPositiveTextColor(customConfigUi.getRemindDialogCancelColor());
            dialogView.setContextTextColor(customConfigUi.getRemindDialogTextColor());
            dialogView.setContextTextSize(customConfigUi.getRemindDialogTextSize());
            dialogView.setPositiveText(customConfigUi.getRemindDialogConfirmText());
            dialogView.setNoPositiveText(customConfigUi.getRemindDialogCancelText());
            dialogView.setShowTitle(customConfigUi.isRemindDialogShowTitle());
            // With isRemindDialogChangeModeTextOnLeft true, the colours stay as they are; with
            // false, the two buttons trade text colours.
            boolean swapColors = !customConfigUi.isRemindDialogChangeModeTextOnLeft();
            TextView secondaryButton = dialogView.secondaryButton;
            // Swap the button text colours unless the config keeps the default layout
            if (secondaryButton != null && dialogView.primaryButton != null && swapColors)
            {
                int secondaryColor = secondaryButton.getCurrentTextColor();
                int primaryColor = dialogView.primaryButton.getCurrentTextColor();
                dialogView.secondaryButton.setTextColor(primaryColor);
                dialogView.primaryButton.setTextColor(secondaryColor);
            }
        }
        if (halfWidth)
        {
            // Half-width mode uses half the default display width. For example, 1080 px gives a
            // 540 px view. Without a WindowManager, the view wraps its content instead.
            WindowManager windowManager = (WindowManager) parent.getSystemService(StringTable.get(131116));
            if (windowManager != null)
            {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int width = (int) (metrics.widthPixels * 0.5F);
                dialog.addContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else
            {
                dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else
        {
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The owner is the activity passed in, even when the dialog's context is its parent.
        dialog.setOwnerActivity(activity);
        // Not cancelable, so the back key does not dismiss the dialog; only the button listeners
        // act.
        dialog.setCancelable(false);
        // Set after the content is added, so the window wraps the view instead of using the
        // style's default size.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Reads the credentials and action from the start params, picks a region from the current
     * type, and signs through buildTcHeaders with a fixed version string. Any signing error
     * becomes OcrNetException with a fixed message.
     */
    public static HashMap<String, String> buildApiHeaders(String str)
            throws OcrNetException
    {
        OcrSdkContext sdkContext = OcrSdkContext.Holder.INSTANCE;
        String tempToken = sdkContext.startParams.getTempToken();
        String secretId = sdkContext.startParams.getSecretId();
        String secretKey = sdkContext.startParams.getSecretKey();
        String action = sdkContext.startParams.getAction();
        int ordinal = OcrSession.Holder.INSTANCE.getCurrentOcrType().ordinal();
        String region;
        // The region is chosen by ordinal, so it is tied to the declaration order of OcrType.
        // Ordinals not listed get the default region.
        switch (ordinal)
        {
            case 0:
            case 1:
            case 9:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
                region = StringTable.get(131196);
                break;
            case 2:
            case 5:
            case 6:
                region = StringTable.get(131195);
                break;
            case 24:
                region = StringTable.get(131194);
                break;
            default:
                region = StringTable.get(131193);
                break;
        }
        try
        {
            return buildTcHeaders(str, secretId, secretKey, tempToken, action, StringTable.get(131197), region);
        } catch (Exception unused)
        {
            throw new OcrNetException(StringTable.get(131198));
        }
    }

    /**
     * Returns true at once for a host already cached in the SDK context. Otherwise it resolves the
     * name on a separate thread and waits at most 5 seconds.
     */
    public static boolean isHostReachable(String host)
    {
        OcrSdkContext instance = OcrSdkContext.Holder.INSTANCE;
        Set<String> set = instance.reachableHosts;
        // A null set means that no host has been cached yet.
        if (set == null ? false : set.contains(host))
        {
            String message = StringTable.get(131188) + host;
            Log.e(StringTable.get(131189), message);
            return true;
        }
        try
        {
            // The lookup runs on its own thread so that join can bound the wait. If resolution
            // takes longer than 5000 ms, join returns while address is still null, so the result
            // is false and the thread keeps running.
            HostResolver hostResolver = new HostResolver(host);
            Thread thread = new Thread(hostResolver);
            thread.start();
            thread.join(5000L);
            InetAddress address;
            // Reads the resolver's address while holding the resolver's monitor.
            synchronized (hostResolver)
            {
                address = hostResolver.address;
            }
            if (address != null)
            {
                // Creates the shared set lazily under the class lock. Only hosts that resolved are
                // cached, so a failed host is tried again on the next call.
                synchronized (OcrSdkContext.class)
                {
                    if (instance.reachableHosts == null)
                    {
                        instance.reachableHosts = new HashSet<>();
                    }
                    instance.reachableHosts.add(host);
                }
                return true;
            }
            return false;
        } catch (Exception ignored)
        {
            return false;
        }
    }


    /**
     * Maps a type to its caption resource. A null type returns a table string without reading the
     * context, so the context must be non-null only for a non-null type. Both ID card sides share
     * a caption, as do the front and back of the driver and vehicle licenses, and any type not
     * listed gets the generic card tip.
     */
    public static String getCardTypeTip(Context context, OcrType ocrType)
    {
        if (ocrType == null)
        {
            return StringTable.get(131117);
        } else if (ocrType == OcrType.IDCardOCR_FRONT)
        {
            return context.getString(R.string.txy_ocr_tip_id_card);
        } else if (ocrType == OcrType.BankCardOCR)
        {
            return context.getString(R.string.txy_ocr_tip_bank_card);
        } else if (ocrType == OcrType.VinOCR)
        {
            return context.getString(R.string.txy_ocr_tip_car_vin);
        } else if (ocrType == OcrType.BusinessCardOCR)
        {
            return context.getString(R.string.txy_ocr_tip_business_card);
        } else if (ocrType == OcrType.IDCardOCR_HK03)
        {
            return context.getString(R.string.txy_ocr_hk_idcard_03);
        } else if (ocrType == OcrType.IDCardOCR_HK18)
        {
            return context.getString(R.string.txy_ocr_hk_idcard_18);
        } else if (ocrType == OcrType.Exit_Entry_HK_Macao_Card)
        {
            return context.getString(R.string.txy_ocr_exit_entry_hk_macao_card);
        } else if (ocrType == OcrType.IDCardOCR_BACK)
        {
            return context.getString(R.string.txy_ocr_tip_id_card);
        } else if (ocrType == OcrType.LicensePlateOCR)
        {
            return context.getString(R.string.txy_ocr_tip_car_card);
        } else if (ocrType == OcrType.DriverLicenseOCR_FRONT || ocrType == OcrType.DriverLicenseOCR_BACK)
        {
            return context.getString(R.string.txy_ocr_tip_driver_license);
        } else if (ocrType == OcrType.VehicleLicenseOCR_FRONT || ocrType == OcrType.VehicleLicenseOCR_BACK)
        {
            return context.getString(R.string.txy_ocr_tip_vehicle_license);
        } else if (ocrType == OcrType.MLID_PASSPORT)
        {
            return context.getString(R.string.txy_ocr_mlid_passport);
        } else if (ocrType == OcrType.IDCardOCR_INDONESIA)
        {
            return context.getString(R.string.txy_ocr_indonesia_idcard);
        } else if (ocrType == OcrType.IDCardOCR_ML)
        {
            return context.getString(R.string.txy_ocr_malaysia_idcard);
        } else if (ocrType == OcrType.DriverLicenseOCR_PHI)
        {
            return context.getString(R.string.txy_ocr_phi_driver_license);
        } else if (ocrType == OcrType.VoteID_PHI)
        {
            return context.getString(R.string.txy_ocr_phi_voteid);
        } else if (ocrType == OcrType.TinID_PHI)
        {
            return context.getString(R.string.txy_ocr_phi_tinid);
        } else if (ocrType == OcrType.SSSID_PHI)
        {
            return context.getString(R.string.txy_ocr_phi_sssid);
        } else if (ocrType == OcrType.UMID_PHI)
        {
            return context.getString(R.string.txy_ocr_phi_umid);
        } else if (ocrType == OcrType.IDCardOCR_TH)
        {
            return context.getString(R.string.txy_ocr_thailand_idcard);
        } else if (ocrType == OcrType.IDCardOCR_KOREA)
        {
            return context.getString(R.string.txy_ocr_korea_idcard);
        } else if (ocrType == OcrType.DriverLicenseOCR_KOREA)
        {
            return context.getString(R.string.txy_ocr_korea_driver_license);
        } else if (ocrType == OcrType.DriverLicenseOCR_INDONESIA)
        {
            return context.getString(R.string.txy_ocr_indonesia_driver_license);
        } else if (ocrType == OcrType.DriverLicenseOCR_THAI)
        {
            return context.getString(R.string.txy_ocr_thai_driver_license);
        } else if (ocrType == OcrType.DriverLicenseOCR_ML)
        {
            return context.getString(R.string.txy_ocr_ml_driver_license);
        } else if (ocrType == OcrType.IDCardOCR_SINGAPORE)
        {
            return context.getString(R.string.txy_ocr_singapore_idcard);
        } else if (ocrType == OcrType.DriverLicenseOCR_SINGAPORE)
        {
            return context.getString(R.string.txy_ocr_singapore_driver_license);
        } else if (ocrType == OcrType.IDCardOCR_JAPAN)
        {
            return context.getString(R.string.txy_ocr_japan_idcard);
        } else if (ocrType == OcrType.DriverLicenseOCR_JAPAN)
        {
            return context.getString(R.string.txy_ocr_japan_driver_license);
        } else if (ocrType == OcrType.IDCardOCR_MACAU)
        {
            return context.getString(R.string.txy_ocr_macau_idcard);
        } else
        {
            return context.getString(R.string.txy_ocr_tip_card);
        }
    }

    /**
     * Posts the body to a URL made of a table prefix plus the host in str3, signing it with the
     * action in str2. The request is sent without gzip and with one retry. Any exception while
     * building or sending is logged when logging is on and reported through onFailed with a fixed
     * message; a null listener just skips that report.
     */
    public static void sendPostRequest(String str, String str2, String str3, IJsonDataListener iJsonDataListener)
    {
        String url = StringTable.get(131184) + str3;
        try
        {
            HashMap<String, String> headers = buildSignedHeaders(str, str2, str3);
            TXCHttp.sendRequest(NetWorkParam.NetWorkParamBuilder.newBuilder().setUrl(url).setHttpMethod(HttpMethod.POST)
                    .setRequestData(str).setGzip(false).setRequestHeaders(headers).setRetryTimes(1).createNetWorkParam(),
                    iJsonDataListener);
        } catch (Exception e)
        {
            DebugConfig instance = DebugConfig.Holder.INSTANCE;
            String sb = StringTable.get(131185) + e.getLocalizedMessage();
            if (instance.logEnabled)
            {
                AiLog.error(StringTable.get(131186), sb);
            }
            if (iJsonDataListener != null)
            {
                iJsonDataListener.onFailed(StringTable.get(131187));
            }
        }
    }

    /**
     * Keys the Mac, whose algorithm is named in the table, with the raw bytes, then returns the
     * MAC of the message encoded in the table's charset. Each output can serve as the key for the
     * next call, which is how the signing chains are built.
     */
    public static byte[] hmac(byte[] bArr, String str)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
    {
        Mac instance = Mac.getInstance(StringTable.get(131190));
        SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, instance.getAlgorithm());
        instance.init(secretKeySpec);
        return instance.doFinal(str.getBytes(StringTable.get(131191)));
    }

    /**
     * Masks each byte with 0xff so that negative bytes format as values from 0 to 255. For
     * example, (byte)-1 becomes 255 before formatting. The builder is pre-sized at two characters
     * per byte.
     */
    public static String toHexString(byte[] bArr)
    {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        int length = bArr.length;
        for (int i = 0; i < length; i++)
        {
            Object[] args = {bArr[i] & 0xff};
            sb.append(String.format(StringTable.get(131118), args));
        }
        return sb.toString();
    }

    // Builds the request headers, signed with an HMAC chain over the canonical request.
    public static HashMap<String, String> buildSignedHeaders(String requestBody, String action, String host)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
    {
        // A single seconds timestamp feeds the date, the string to sign and the timestamp header,
        // so the three always agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        OcrSdkContext sdkContext = OcrSdkContext.Holder.INSTANCE;
        String tempToken = sdkContext.startParams.getTempToken();
        String secretId = sdkContext.startParams.getSecretId();
        String secretKey = sdkContext.startParams.getSecretKey();
        String contentTypePrefix = StringTable.get(131119);
        String contentType = StringTable.get(131120);
        String hostPrefix = StringTable.get(131121);
        String separator = StringTable.get(131122);
        // The canonical headers join the content type and the caller's host with table separators.
        // The same content type is sent as a header below.
        String canonicalHeaders = contentTypePrefix + contentType + hostPrefix + host + separator;
        String payloadHash = digestHex(requestBody);
        String requestMethod = StringTable.get(131123);
        String pathSeparator = StringTable.get(131124);
        String queryString = StringTable.get(131125);
        String signedHeaders = StringTable.get(131126);
        // The canonical request joins the method, path, query, canonical headers, signed-header
        // list and body hash with the separator. Changing any part or its order changes the
        // signature.
        String canonicalRequest = requestMethod + pathSeparator + separator + queryString + separator + canonicalHeaders
                + separator + signedHeaders + separator + payloadHash;
        SimpleDateFormat format = new SimpleDateFormat(StringTable.get(131127));
        format.setTimeZone(TimeZone.getTimeZone(StringTable.get(131128)));
        // The date is computed in the table's time zone from the timestamp string extended with a
        // table suffix and parsed as a long.
        String date = format.format(new Date(Long.valueOf(timestamp + StringTable.get(131129)).longValue()));
        // The service name is the host text before the first match of the table pattern. split
        // treats that pattern as a regular expression.
        String service = host.split(StringTable.get(131130))[0];
        String credentialScope = date + pathSeparator + service + StringTable.get(131131);
        String hashedRequest = digestHex(canonicalRequest);
        String stringToSign = StringTable.get(131132) + timestamp + separator + credentialScope + separator + hashedRequest;
        // The key is derived in steps: prefix plus secret key, then a MAC over the date, then over
        // the service, then over a table string, and finally a MAC of the string to sign. The hex
        // result is lowercased.
        String signature = toHexString(hmac(hmac(hmac(hmac((StringTable.get(131133) + secretKey)
                .getBytes(StandardCharsets.UTF_8), date), service), StringTable.get(131134)), stringToSign)).toLowerCase();
        String authorization = StringTable.get(131135) + secretId + pathSeparator + credentialScope
                + StringTable.get(131136) + signedHeaders + StringTable.get(131137) + signature;
        // This reads the session's ocrType field rather than getCurrentOcrType. Ordinals 5 and 6
        // get one region, 17 and 27 another, and all others get the default.
        int ordinal = OcrSession.Holder.INSTANCE.ocrType.ordinal();
        String region = ordinal != 5 && ordinal != 6
                ? ordinal != 17 && ordinal != 27 ? StringTable.get(131138) : StringTable.get(131139)
                : StringTable.get(131140);
        HashMap<String, String> fields = new HashMap<>();
        // The token header is added only for a non-empty temporary token.
        if (tempToken != null && !tempToken.isEmpty())
        {
            fields.put(StringTable.get(131141), tempToken);
        }
        fields.put(StringTable.get(131142), authorization);
        fields.put(StringTable.get(131143), contentType);
        fields.put(StringTable.get(131144), host);
        fields.put(StringTable.get(131145), action);
        fields.put(StringTable.get(131146), timestamp);
        fields.put(StringTable.get(131147), StringTable.get(131148));
        fields.put(StringTable.get(131149), region);
        // A version header is built from a table prefix plus the SDK kit's version.
        String sdkVersion = StringTable.get(131150) + OcrSDKKit.getInstance().getVersion();
        fields.put(StringTable.get(131151), sdkVersion);
        return fields;
    }

    /**
     * Uses the localized cancel text when a context is given, or a table string otherwise. It
     * notifies the session callback and then the global dispatcher with the same code, and
     * releases the session last.
     */
    public static void cancelOcr(Context context) {
        String msg;
        if (context != null) {
            msg = context.getResources().getString(R.string.txt_user_cancel_ocr);
        } else {
            msg = StringTable.get(131182);
        }
        OcrSession sess = OcrSession.Holder.INSTANCE;
        OcrResultCallback listener = sess.resultCallback;
        String errorCode = StringTable.get(131183);
        if (listener != null) {
            ((OcrSDKKit.ResultCallbackImpl) listener).onFailed(errorCode, msg);
        }
        OcrResultDispatcher.getInstance().dispatchFailure(errorCode, msg);
        sess.release();
    }

    /**
     * Returns null for a null or finishing activity. With a cancel listener, the dialog can be
     * cancelled and reports through that listener; without one, it cannot be cancelled.
     * loadingParams must be non-null.
     */
    public static Dialog createLoadingDialog(Activity activity, LoadingParams loadingParams, DialogInterface.OnCancelListener cancelListener) {
        if (activity != null && !activity.isFinishing()) {
            Activity realActivity;
            if (activity.getParent() != null) {
                realActivity = activity.getParent();
            } else {
                realActivity = activity;
            }
            Dialog dialog = new Dialog(realActivity, R.style.SDKDialog);
            if (cancelListener == null) {
                dialog.setCancelable(false);
            } else {
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
            }
            LoadingDialogView loadingDialogView = new LoadingDialogView(realActivity);
            loadingDialogView.setLoadingText(loadingParams.loadingText);
            // The loading view fills the dialog in both directions.
            dialog.addContentView(loadingDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setOwnerActivity(activity);
            return dialog;
        }
        return null;
    }

    /**
     * Maps the type's ordinal to a small numeric code, so the result depends on the declaration
     * order of OcrType. For example, ordinals 6 and 29 both give 4, and any ordinal not listed
     * gives 0.
     */
    public static int getTypeCode(OcrType ocrType) {
        switch (ocrType.ordinal()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 5:
                return 3;
            case 6:
            case 29:
                return 4;
            case 7:
            case 9:
            case 27:
            case 28:
                return 5;
            case 17:
            case 18:
                return 6;
            case 24:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Returns null for a null or finishing activity, uses the parent when the activity is
     * embedded, and sets the progress to i. With a WindowManager, the window is sized at 63% of
     * the display width and 16% of its height; for example, 1080x1920 gives 680 by 307 px.
     */
    public static ProgressDialogView createProgressDialog(Activity activity, int i, DialogInterface.OnCancelListener onCancelListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (activity.getParent() != null) {
            activity = activity.getParent();
        }
        ProgressDialogView progressDialogView = new ProgressDialogView(activity, onCancelListener);
        progressDialogView.setProgress(i);
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            Window window = progressDialogView.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = (int) (((float) point.y) * 0.16f);
            attributes.width = (int) (((float) point.x) * 0.63f);
            window.setAttributes(attributes);
        }
        return progressDialogView;
    }

    /**
     * Compares by identity, and returns false for a null type or a null array. A null element in
     * the array never matches a non-null type.
     */
    public static boolean containsType(OcrType ocrType, OcrType[] types) {
        if (!(ocrType == null || types == null)) {
            for (OcrType candidate : types) {
                if (ocrType == candidate) {
                    return true;
                }
            }
        }
        return false;
    }

    // Builds the request headers for the cloud API, signed with an HMAC chain over the canonical request.
    public static HashMap<String, String> buildTcHeaders(String requestBody, String secretId, String secretKey,
            String tempToken, String action, String version, String region)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // Same signing scheme as buildSignedHeaders. Here the caller supplies the credentials,
        // version and region; the canonical headers and service name are fixed table strings
        // instead of coming from a host; and the hex signature is not lowercased.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringTable.get(131152));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(StringTable.get(131153)));
        // The date is computed in the table's time zone from the same seconds timestamp, so it
        // agrees with the timestamp header.
        String date = simpleDateFormat.format(new Date(Long.parseLong(timestamp + StringTable.get(131154))));
        String payloadHash = digestHex(requestBody);
        String requestMethod = StringTable.get(131155);
        String separator = StringTable.get(131156);
        String pathSeparator = StringTable.get(131157);
        String queryString = StringTable.get(131158);
        String canonicalHeaders = StringTable.get(131159);
        String signedHeaders = StringTable.get(131160);
        String canonicalRequest = requestMethod + separator + pathSeparator + separator + queryString + separator
                + canonicalHeaders + separator + signedHeaders + separator + payloadHash;
        String service = StringTable.get(131161);
        String credentialScope = date + pathSeparator + service + StringTable.get(131162);
        String hashedRequest = digestHex(canonicalRequest);
        String stringToSign = StringTable.get(131163) + timestamp + separator + credentialScope + separator + hashedRequest;
        // The first key's bytes use the charset named in the table, whereas buildSignedHeaders
        // uses UTF-8 directly.
        String signature = toHexString(hmac(hmac(hmac(hmac((StringTable.get(131164) + secretKey)
                .getBytes(StringTable.get(131165)), date), service), StringTable.get(131166)), stringToSign));
        String authorization = StringTable.get(131167) + secretId + pathSeparator + credentialScope
                + StringTable.get(131168) + signedHeaders + StringTable.get(131169) + signature;
        HashMap<String, String> hashMap = new HashMap<>();
        // As in buildSignedHeaders, the token header is present only for a non-empty temporary
        // token.
        if (tempToken != null && !tempToken.isEmpty()) {
            hashMap.put(StringTable.get(131170), tempToken);
        }
        hashMap.put(StringTable.get(131171), authorization);
        hashMap.put(StringTable.get(131172), StringTable.get(131173));
        hashMap.put(StringTable.get(131174), StringTable.get(131175));
        hashMap.put(StringTable.get(131176), action);
        hashMap.put(StringTable.get(131177), timestamp);
        // The version and region are taken unchanged from the caller, so buildApiHeaders decides
        // them.
        hashMap.put(StringTable.get(131178), version);
        hashMap.put(StringTable.get(131179), region);
        String sdkVersion = StringTable.get(131180) + OcrSDKKit.getInstance().getVersion();
        hashMap.put(StringTable.get(131181), sdkVersion);
        return hashMap;
    }
}
