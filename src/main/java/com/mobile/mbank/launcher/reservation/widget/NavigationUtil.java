/*
 * Lets the user pick an installed map app and launches navigation to a named place or a coordinate
 * pair. openActionAndGoNavigation collects the apps with getNavigationApps, shows them in a popup
 * list, and on selection opens a confirmation dialog. Confirming dispatches on the chosen label to
 * one of the jumpTo methods, each of which builds a URI and starts an intent. Two static fields
 * hold shared state: the current popup, which lets a second call close it, and a listener told
 * when the dialog is cancelled.
 */
package com.mobile.mbank.launcher.reservation.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.common.api.popupwindow.SelectListPopupWindow;
import com.mobile.mbank.common.api.utils.Utils;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class NavigationUtil {
    /**
     * Shared by every call; if it is showing when openActionAndGoNavigation runs again, that call
     * only dismisses it.
     */
    private static SelectListPopupWindow selectPopupWindow;
    /**
     * Public and static, so whichever caller set it last receives onMapJumpRejected. When it is
     * null, cancellations are not reported.
     */
    public static IMapjumpRejectListener mIMapjumpRejectListener;
    /**
     * Both branches append the app's package name. The name branch URL-encodes shopName so spaces
     * and non-ASCII characters survive in the URI, while the coordinate branch inserts shopName as
     * is.
     */
    private static void jumpToBaiduMap(final Activity activity, String shopName, String pointY, String pointX) {

        Uri baiduUri;
        //名称为空时用坐标，否则用名称
        if (TextUtils.isEmpty(shopName)) {
            baiduUri = Uri.parse(StringTable.get(20142) + shopName + StringTable.get(20143) + pointY + StringTable.get(20144) + pointX + StringTable.get(20145) + activity.getPackageName() + "2131886185");
        } else {
            baiduUri = Uri.parse(StringTable.get(20140) + Uri.encode(shopName) + StringTable.get(20141) + activity.getPackageName());
        }
        // No package is set, so the system picks any app that handles this URI. If none does,
        // startActivity throws and the catch in the dialog's confirm handler logs it.
        Intent baiduIntent = new Intent(StringTable.get(20146), baiduUri);
        baiduIntent.addCategory(StringTable.get(20147));
        activity.startActivity(baiduIntent);

    }

    /**
     * Makes the same name-or-coordinates choice as jumpToBaiduMap, but setPackage ties the intent
     * to one app. If that app is absent, the launch fails instead of falling back to another
     * handler.
     */
    private static void jumpToGaodeMap(final Activity activity, String shopName, String pointY, String pointX) {

        Uri gaodeUri;
        //名称为空时用坐标，否则用名称
        if (TextUtils.isEmpty(shopName)) {
            gaodeUri = Uri.parse(StringTable.get(20149) + pointY + StringTable.get(20150) + pointX + StringTable.get(20151) + shopName + StringTable.get(20152));
        } else {
            gaodeUri = Uri.parse(StringTable.get(20148) + Uri.encode(shopName));
        }
        Intent gaodeIntent = new Intent(StringTable.get(20153), gaodeUri);
        gaodeIntent.addCategory(StringTable.get(20154));
        gaodeIntent.setPackage(StringTable.get(20155));
        activity.startActivity(gaodeIntent);
    }

    /**
     * Builds its URI from the encoded shop name alone, with no coordinate branch, and ties the
     * intent to one package.
     */
    private static void jumpToGoogleMap(final Activity activity, String shopName, String pointY, String pointX) {


        Uri startAgoogle;
        startAgoogle = Uri.parse(StringTable.get(20159) + Uri.encode(shopName));
        Intent googleIntent = new Intent(StringTable.get(20160), startAgoogle);
        googleIntent.setPackage(StringTable.get(20161));
        activity.startActivity(googleIntent);
    }


    /**
     * getNavigationApps never adds the tencent_map label, so this is reached only through the
     * overload that takes a label directly. Like jumpToBaiduMap, it sets no package.
     */
    private static void jumpToTencentMap(final Activity activity, String shopName, String pointY, String pointX) {
        Uri startADidi;

        //名称为空时用坐标，否则用名称
        if (TextUtils.isEmpty(shopName)) {
            startADidi = Uri.parse(StringTable.get(20164) + shopName + StringTable.get(20165) + pointY + StringTable.get(20166) + pointX + StringTable.get(20167));
        } else {
            startADidi = Uri.parse(StringTable.get(20162) + Uri.encode(shopName) + StringTable.get(20163));
        }
        Intent qqIntent = new Intent(StringTable.get(20168), startADidi);
        qqIntent.addCategory(StringTable.get(20169));
        activity.startActivity(qqIntent);

    }

    /**
     * The last parameter carries the chosen app label, not the dialog text. The dialog shows the
     * string resource instead, and an empty resource returns without showing anything. Confirming
     * compares the label with each app-name string in turn. A label that matches none closes the
     * dialog and launches nothing.
     */
    private static void showMapSelectDialog(final Activity activity, final String shopName, final String pointY, final String pointX, final String map_selcet_warnning) {
        String map_selcet_warnning2 = activity.getResources().getString(R.string.mine_map_selcet_warnning);
        if (TextUtils.isEmpty(map_selcet_warnning2)) {
            return;
        }
        BaseDialog.Builder builder = new BaseDialog.Builder(activity);
        builder.setTitle(StringTable.get(20170))
                .setContent(map_selcet_warnning2)
                .setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (mIMapjumpRejectListener != null) {
                            mIMapjumpRejectListener.onMapJumpRejected();
                        }
                    }
                })
                .setRightButton(StringTable.get(20171), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // A null label, or an app that cannot handle the intent, raises an
                            // exception that the catch below prints.
                            if(map_selcet_warnning.equals(activity.getString(R.string.gaode_map))){
                                jumpToGaodeMap(activity, shopName, pointY, pointX);
                            }else if(map_selcet_warnning.equals(activity.getString(R.string.baidu_map))){
                                jumpToBaiduMap(activity, shopName, pointY, pointX);
                            }else if(map_selcet_warnning.equals(activity.getString(R.string.tencent_map))){
                                jumpToTencentMap(activity, shopName, pointY, pointX);
                            }else if(map_selcet_warnning.equals(activity.getString(R.string.google_map))){
                                jumpToGoogleMap(activity, shopName, pointY, pointX);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }
                });

        builder.create().show();


    }

    /**
     * Returns after only logging when no supported app is installed. A call made while the popup
     * is showing just closes it, so repeated taps toggle the popup.
     */
    public static void openActionAndGoNavigation(final Activity activity, final String shopName, final String pointY, final String pointX, boolean isHome) {
        final List<String> apps = getNavigationApps(activity);
        if (apps == null || apps.size() < 1) {
            LoggerFactory.getTraceLogger().error(StringTable.get(20173), StringTable.get(20174));
            return;
        }

        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
            return;
        }

        selectPopupWindow = new SelectListPopupWindow(activity, apps);
        selectPopupWindow.setTitle(StringTable.get(20172));
        selectPopupWindow.showPopupWindow();
        // The tapped position indexes the same apps list the popup was built from, so the label
        // passed on matches the row. Cancelling the popup does nothing.
        selectPopupWindow.setOnSelectListener(new BasePopupwindow.OnSelectListener() {
            @Override
            public void onListener(View view, int position) {
                showMapSelectDialog(activity, shopName, pointY, pointX, apps.get(position));

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Skips the app list and goes straight to the confirmation dialog for a label the caller
     * supplies. Nothing launches unless the label equals one of the four app-name strings, and
     * installation is not checked on this path.
     */
    public static void openActionAndGoNavigation(final Activity activity, final String shopName, final String pointY, final String pointX, boolean isHome,String map_selcet_warnning) {
        showMapSelectDialog(activity, shopName, pointY, pointX, map_selcet_warnning);
    }

    /**
     * Checks three packages in a fixed order, which also sets the popup order. Each label comes
     * from a string resource, so it matches what showMapSelectDialog compares against. Never
     * returns null: an empty list means Utils.isInstallAPK reported none of the three as
     * installed.
     */
    public static List<String> getNavigationApps(Activity activity) {
        List<String> apps = new ArrayList<String>();

      if (Utils.isInstallAPK(activity, StringTable.get(20156))) {
            apps.add(activity.getString(R.string.gaode_map));
        }

        if (Utils.isInstallAPK(activity, StringTable.get(20157))) {
            apps.add(activity.getString(R.string.baidu_map));
        }

        if (Utils.isInstallAPK(activity, StringTable.get(20158))) {
            apps.add(activity.getString(R.string.google_map));
        }
        return apps;
    }
    /**
     * Notified when the user cancels the confirmation dialog; register it through
     * mIMapjumpRejectListener.
     */
    public interface IMapjumpRejectListener {
        void onMapJumpRejected();
    }
}
