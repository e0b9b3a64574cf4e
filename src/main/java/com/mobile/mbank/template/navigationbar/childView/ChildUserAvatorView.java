/*
 * Fills an avatar image from one of three sources chosen in initView. The first is a bitmap that
 * UserLogoDownload already holds in memory. The second, when the context is an Activity, is an
 * icon that UserLogoDownload fetches and passes to a callback. The third is a Base64 string stored
 * in AppCache under the user logo key. If that stored string is empty, a default user image is
 * shown. dip2px converts dp to pixels with the context's density.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.fixedtemplate.R;

/**
 * 布   局：自定义头像
 */

public class ChildUserAvatorView extends LinearLayout {

    private final Context context;

    private ImageView im_content;
    private TextView tv_name;

    public ChildUserAvatorView(Context context) {
        super(context);
        this.context = context;
        initView(context, null, null);
    }

    public ChildUserAvatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null, null);
    }

    public ChildUserAvatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, null, null);
    }

    public ChildUserAvatorView(Context context, JSONObject tabObj, JSONObject child) {
        super(context);
        this.context = context;
        initView(context, tabObj, child);
    }

    private void initView(Context context, JSONObject tabObj, JSONObject child) {
        if (context == null) {
            return;
        }

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_user_avator, this);

        im_content = this.findViewById(R.id.im_content);

        tv_name = (TextView) findViewById(R.id.tv_name);

        // A download or the stored copy is used only when no bitmap is cached. Otherwise the
        // cached one is loaded directly.
        if (UserLogoDownload.getLogoCahceBitmap() == null) {
            if (context instanceof Activity) {
                // The callback passes the Activity on, so this branch requires the instanceof
                // check that makes the cast inside it hold.
                UserLogoDownload.IDownloadCallback callback = new UserLogoDownload.IDownloadCallback() {
                    @Override
                    public void onSubThreadDownloadCallback(String pathname) {
                        UserLogoDownload.setSubThreadUserIcon((Activity) context, pathname, im_content);
                    }
                };
                UserLogoDownload.getUserIcon(callback);
            } else {
                // no activity to download into: fall back to the cached Base64 logo
                try {
                    String userLogoKey = UserLogoDownload.getUserLogoKey();
                    String logo = AppCache.getInstance().getStorageData(userLogoKey);
                    if (!TextUtils.isEmpty(logo)) {
                        // Flag 0 is Base64.DEFAULT. Malformed Base64 throws
                        // IllegalArgumentException, which the catch below takes. Bytes that are
                        // not an image make decodeByteArray return null, and the view then shows
                        // no bitmap.
                        byte[] decode = Base64.decode(logo, 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        im_content.setImageBitmap(bitmap);
                    } else {
                        im_content.setImageResource(com.mobile.mbank.common.api.R.mipmap.ic_userimg_def_new);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            UserLogoDownload.loadLogoCahceBitmap(im_content);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel. For example,
     * 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and 10 dp at 2.75 gives 28.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
