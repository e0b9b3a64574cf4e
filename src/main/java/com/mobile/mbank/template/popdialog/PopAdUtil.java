/*
 * Shows a one-image pop-up ad dialog built from a JSON payload, but only while the current time
 * lies between the image's start and end times. loadViewByData reads the first entry of the detail
 * object's images array and checks the time window and the image URL. It then creates and shows a
 * PopAdDialog, unless a dialog from this instance is still showing. The dialog first fetches the
 * image as a bitmap with Glide to size it against the screen, then loads it into its ImageView and
 * reveals the close button after a delay. An image tap hands the action and its context to
 * HandlerClick.push before the dialog closes.
 */
package com.mobile.mbank.template.popdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 弹窗广告位
 */
public class PopAdUtil {
    /**
     * 3600000 milliseconds is one hour. The field is public, static and not final, so any caller
     * can change it.
     */
    public static Long SHOW_POP_TIME = 3600000L;
    /**
     * Shared instance returned by getInstance.
     */
    public static PopAdUtil popAdUtil;
    private final Context context;
    /**
     * The most recently created dialog. loadViewByData checks it so that a second pop-up is not
     * stacked while one is showing.
     */
    private PopAdDialog adDialog;

    public PopAdUtil(Context context) {
        this.context = context;
    }

    /**
     * Lazily created shared instance. It is created again whenever a different context is passed.
     */
    public static PopAdUtil getInstance(Context context) {
        // The context is compared by identity. An instance built for a different context is
        // dropped along with its adDialog, so the showing check starts fresh for the new context.
        if (popAdUtil == null || popAdUtil.context != context){
            popAdUtil = new PopAdUtil(context);
        }

        return popAdUtil;
    }

    /**
     * 拼装数据展示
     *
     * @param jsonObject
     */
    public void loadViewByData(JSONObject jsonObject) {

        //是否显示了对话框
        if (adDialog!=null&&adDialog.isShowing()){
            return;
        }

        // The payload must hold a detail object under this key. If its images array is missing or
        // empty, nothing is shown.
        JSONObject detailObject = jsonObject.getJSONObject(StringTable.get(110951));
        JSONArray imageArray = detailObject.getJSONArray(DataParser.Parent.images);
        if (imageArray != null && imageArray.size() > 0) {
            // Only the first image is used; any later entries are ignored.
            JSONObject imageObject = imageArray.getJSONObject(0);
            //跳转链接
            final JSONObject action = imageObject.getJSONObject(DataParser.Images.action);
            //跳转链接后得参数
            final JSONObject linkUrlContext = imageObject.getJSONObject(DataParser.Images.actionContext);

            //广告开始时间
            String startTime = imageObject.getString(DataParser.Images.startTime);
            //广告结束时间
            String endTime = imageObject.getString(DataParser.Images.endTime);
            // Both time bounds are required. If either one is missing, the call ends without
            // showing anything.
            if (startTime == null || endTime == null) {
                return;
            }

            try {
                // Both times are parsed with the same pattern. Text that does not match makes
                // parse throw ParseException, which is logged, and nothing is shown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringTable.get(110952));
                // Both bounds are exclusive: if the start time or the end time equals the current
                // moment, the ad is not shown.
                Date nowDate = new Date();
                Date startDate = simpleDateFormat.parse(startTime);
                Date endDate = simpleDateFormat.parse(endTime);

                //判断当前时间是否在展示时间内
                if (startDate.getTime() < nowDate.getTime() && endDate.getTime() > nowDate.getTime()) {
                    //广告图片地址
                    String adImageUrl = imageObject.getString(DataParser.Images.imageUrl);
                    // An empty or missing image URL skips the dialog, even inside the time window.
                    if (!TextUtils.isEmpty(adImageUrl)) {
                        String getLastFormat = ImageUtil.getLastUrl(StringTable.get(110953), adImageUrl);
                        adDialog = new PopAdDialog(context, getLastFormat, action, linkUrlContext);
                        adDialog.show();
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    static class PopAdDialog extends Dialog implements View.OnClickListener {
        private final WeakReference<Context> contextRef;
        private final String imageUrl;
        private final JSONObject action;
        private final JSONObject actionContext;
        /**
         * Pixels left free on each side of the scaled image. The screen sizes it is compared with
         * are also in pixels.
         */
        private final int margin = 50;//边距 50
        private int imageWidth;
        private int imageHeight;
        private float width;
        private float height;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Android requires requestWindowFeature to be called before setContentView. Since the
            // dialog is not cancelable, back presses and outside taps do not close it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.template_dialog_ad);
            // Image loading is asynchronous, so the dialog is shown without a sized image until
            // the bitmap arrives.
            loadAdImage();
            centerWindow();
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }

        /**
         * The bitmap is fetched once just to learn its size. showAdView then loads the same URL
         * again into the ImageView.
         */
        private void loadAdImage() {
            //分辨率情况
            DisplayMetrics displayMetrics = contextRef.get().getResources().getDisplayMetrics();
            final int screenWidth = displayMetrics.widthPixels;
            final int screenHeight = displayMetrics.heightPixels;
            Glide.with(contextRef.get())
                    .load(imageUrl)//网络路径，也可以是本地路径
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A failed download closes the dialog instead of leaving an empty one
                            // open.
                            dismiss();
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            //图片的长宽
                            imageWidth = bitmap.getWidth();
                            imageHeight = bitmap.getHeight();
                            // Portrait images fill the screen height minus both margins, and the
                            // width scales by the same ratio. Example: a 300x600 image on a
                            // 1920-pixel-tall screen gives height 1820, an integer ratio of
                            // 300*100/600 = 50, and width 50*1820/100 = 910.
                            if (imageHeight > imageWidth) {
                                //高度优先
                                height = screenHeight - margin * 2;
                                width = imageWidth * 100 / imageHeight * height / 100;
                            } else {
                                //宽度优先
                                width = screenWidth - margin * 2;
                                // Landscape and square images fill the width instead. Example: a
                                // 1000x500 image on a 1080-wide screen gives width 980, ratio 50,
                                // and height 490.
                                height = imageHeight * 100 / imageWidth * width / 100;
                            }
                            // If the scaled size still overflows the screen, the image's own pixel
                            // size is used. Example: a 900x1000 image on a 1080x2000 screen gives
                            // height 1900 and width 90*1900/100 = 1710, which is more than 1080.
                            if ((int) width > screenWidth || (int) height > screenHeight) {
                                //使用原始尺寸
                                width = imageWidth;
                                height = imageHeight;
                            }
                            showAdView(width, height);
                        }
                    });
        }

        @SuppressLint("ResourceType")
        private void showAdView(float width, float height) {
            // This runs from the Glide callback, after the content view has been set in onCreate,
            // so findViewById can find the image view.
            ImageView ivAd = (ImageView) findViewById(R.id.iv_ad);
            ivAd.setOnClickListener(this);
            ivAd.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) height));

            Glide.with(contextRef.get())
                    .load(imageUrl)//网络路径，也可以是本地路径
                    .into(ivAd);
            //延迟显示关闭按钮
            HandlerUtil.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the close button is made visible and given its click listener.
                    // Until then, tapping the image is the only way to close the dialog.
                    ImageView ivCloseBtn = (ImageView) findViewById(R.id.iv_close_btn);
                    ivCloseBtn.setVisibility(View.VISIBLE);
                    ivCloseBtn.setOnClickListener(PopAdDialog.this);
                }
            }, 500);
        }

        private PopAdDialog(Context context, String imageUrl, JSONObject action, JSONObject actionContext) {
            // R.style.PopAdDialog sets the dialog theme. The context is held weakly and read back
            // through contextRef for resources, for Glide and for the click action.
            super(context, R.style.PopAdDialog);
            this.contextRef = new WeakReference<>(context);
            this.imageUrl = imageUrl;
            this.action = action;
            this.actionContext = actionContext;
        }

        private void centerWindow() {
            WindowManager.LayoutParams windowAttributes = getWindow().getAttributes();
            // Gravity.CENTER places the dialog window in the middle of the screen.
            windowAttributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(windowAttributes);
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            //广告点击
            if (vId == R.id.iv_ad) {
                // An image tap forwards the action and its context object to HandlerClick.push,
                // then closes the dialog. The close button only closes it.
                HandlerClick.push(contextRef.get(), action, actionContext);
                dismiss();
            } else if (vId == R.id.iv_close_btn) {
                dismiss();
            }
        }
    }

}
