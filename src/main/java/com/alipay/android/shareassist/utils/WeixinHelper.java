package com.alipay.android.shareassist.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares a picture to WeChat friends or moments by intent; false when WeChat can't take it. */
public class WeixinHelper {
    private static final String PACKAGE = "com.tencent.mm";
    private final Activity activity;

    public WeixinHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean shareFriends(Uri uri, String description) {
        return share(uri, description);
    }

    public boolean shareTimeline(Uri uri, String description) {
        return share(uri, description);
    }

    private boolean share(Uri uri, String description) {
        if (!ShareUtil.installedApp(activity, PACKAGE)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(PACKAGE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, description);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
