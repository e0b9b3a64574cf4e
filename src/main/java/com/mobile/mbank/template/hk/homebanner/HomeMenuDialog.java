/*
 * Shows a small dimmed popup of up to three menu icons with titles, placed above or below a given
 * y position. A caller passes the menu array and a listener to the Builder, then calls create with
 * the y value. create inflates the layout, binds the first three entries, computes a vertical
 * offset and builds the dialog. onCreate later applies that offset, the gravity, the dim and a
 * capped width. Tapping an icon dismisses the dialog the Builder last created, then hands the
 * entry to the listener. show and dismiss catch and print any exception instead of letting it
 * propagate.
 */
package com.mobile.mbank.template.hk.homebanner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.common.api.utils.WindowUtils;

import app.scanner.StringTable;

public class HomeMenuDialog extends Dialog {

    public interface OnMenuClickListener {
        void onMenuCLick(JSONObject item);
    }

    public static class Builder {
        private final Context context;
        private OnMenuClickListener listener = null;
        private JSONArray menuData = null;
        /**
         * Set by create. Icon click handlers read it only when tapped, so they dismiss the dialog
         * create made last, even though bindMenus runs before it is assigned.
         */
        private HomeMenuDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Entries 0 to 2 fill menu slots 1 to 3 and extra entries are ignored. A null or empty
         * array leaves the layout as inflated.
         */
        private void bindMenus(View view, JSONArray menuData) {
            if (view == null || menuData == null || menuData.isEmpty()) {
                return;
            }

            for (int i = 0; i < menuData.size(); i++) {
                final JSONObject item = menuData.getJSONObject(i);
                switch (i) {
                    case 0: {
                        ImageView img_menu1 = view.findViewById(R.id.img_menu1);
                        TextView tv_menu_name1 = view.findViewById(R.id.tv_menu_name1);
                        bindMenuItem(img_menu1, tv_menu_name1, item);
                        break;
                    }
                    case 1: {
                        ImageView img_menu2 = view.findViewById(R.id.img_menu2);
                        TextView tv_menu_name2 = view.findViewById(R.id.tv_menu_name2);
                        bindMenuItem(img_menu2, tv_menu_name2, item);
                        break;
                    }
                    case 2: {
                        ImageView img_menu3 = view.findViewById(R.id.img_menu3);
                        TextView tv_menu_name3 = view.findViewById(R.id.tv_menu_name3);
                        bindMenuItem(img_menu3, tv_menu_name3, item);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        /**
         * An empty image URL skips loading and an empty title keeps the layout's text, but the
         * click listener is set on the image either way. The title text gets no listener.
         */
        private void bindMenuItem(ImageView imageView, TextView textView, final JSONObject item) {
            if (item == null) {
                return;
            }

            // 加载图片
            if (imageView != null && !TextUtils.isEmpty(item.getString(DataParser.Child.imageUrl))) {
                final String picUrl = item.getString(DataParser.Child.imageUrl);
                ImageUtil.loadImage(imageView, StringTable.get(29333), picUrl);
            }

            // 设置文字
            if (textView != null && !TextUtils.isEmpty(item.getString(DataParser.Child.title))) {
                textView.setText(item.getString(DataParser.Child.title));
            }

            // 注册点击事件
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 关闭弹框
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (listener != null) {
                            listener.onMenuCLick(item);
                        }
                    }
                });
            }
        }

        /**
         * Returns a y offset in pixels: above the point when the 105dp dialog, the status bar and
         * a 30dp margin fit, otherwise below it past a 44dp title. At density 3 with a 72px status
         * bar, y 1000 gives 1000-315-72-90 = 523. Y 300 gives -177, so it falls back to
         * 300-72+90+132 = 450. Any exception yields -1, which the dialog treats as centered.
         */
        private int calcDialogY(Context context, int clickedY) {
            int windowHeight = -1;

            try {
                int dialogHeight = DensityUtil.dp2px(context, 105);

                // 校验长度是否大于原点y坐标
                int statusBarHeight = WindowUtils.getStatusBarHeight(context);

                int marginBottom = DensityUtil.dp2px(context, 30);

                windowHeight = clickedY - dialogHeight - statusBarHeight - marginBottom;

                if (windowHeight < 0) {
                    // 上方空间不足时弹框出现在下方
                    int titleHeight = DensityUtil.dp2px(context, 44);
                    windowHeight = clickedY - statusBarHeight + marginBottom + titleHeight;
                }

            } catch (Exception e) {
                e.printStackTrace();
                windowHeight = -1;
            }

            return windowHeight;
        }

        /**
         * Menu data and listener must be set before this call. Each call builds a new dialog and
         * replaces the one that icon taps dismiss.
         */
        public HomeMenuDialog create(final int mbtnY) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.get(29334));
            View layout = inflater.inflate(R.layout.dialog_home_menu_layout, null);
            bindMenus(layout, this.menuData);

            final int offsetY = calcDialogY(context, mbtnY);
            dialog = new HomeMenuDialog(context, R.style.base_dialog, offsetY);
            dialog.setCancelable(true);

            // set the dialog canceled on touch outside
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(offsetY < 0 ? Gravity.CENTER : Gravity.TOP);
            }
            return dialog;
        }

        public Builder setmOnMenuClickListener(JSONArray menuData, OnMenuClickListener listener) {
            this.menuData = menuData;
            this.listener = listener;
            return this;
        }
    }

    /**
     * Vertical window offset in pixels; a negative value means centered with no y set. The
     * single-argument constructor leaves it 0, which places the window at the top.
     */
    private int offsetY = 0;

    public HomeMenuDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.4f;
            // A negative offset leaves lp.y untouched, and the gravity below then centers the
            // window.
            if (offsetY >= 0) {
                lp.y = offsetY;
            }
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            window.setGravity(offsetY < 0 ? Gravity.CENTER : Gravity.TOP);

            // 处理宽度
            final int horizontalMargin = DensityUtil.dp2px(getContext(), 16) * 2;
            int width = ScreenUtils.getScreenWidth(getContext()) - horizontalMargin;
            int maxWidth = DensityUtil.dp2px(getContext(), 343);
            window.setLayout(width > maxWidth ? maxWidth : width, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by Builder.create so onCreate can apply the computed offset.
     */
    public HomeMenuDialog(Context context, int themeResId, int offsetY) {
        super(context, themeResId);
        this.offsetY = offsetY;
    }
}
