/*
 * Shows a bottom sheet for choosing between English, simplified and traditional Chinese, dimming
 * the activity while it is open. Tapping a row only changes the pending choice and its tick.
 * Confirm applies the choice through MultiLanguageUtil, posts an EventBus event with the new code
 * and calls the listener's matching jump method. Cancel, or confirming an unchanged choice, just
 * closes the sheet.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.Listener.PopupLanguageSwitchListen;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;

public class LanguageSwitchNewPopupWindow {

    /**
     * Kept from the last createPopupWindow call; setBackgroundAlpha needs it set, so it must not
     * be called before a show.
     */
    private Activity activity;
    private PopupWindow popupWindow;


    /**
     * Both hold -1 until the first show; after that, originalLanguage is the code in effect when
     * the sheet opened and selectedLanguage is the pending choice.
     */
    private int originalLanguage = -1;
    private int selectedLanguage = -1;

    /**
     * A null activity returns before anything is built; parent is the view whose window the sheet
     * is shown at the bottom of.
     */
    public void createPopupWindow(final Activity activity, View parent, final PopupLanguageSwitchListen listen) {
        if(activity == null){
            return;
        }
        this.activity = activity;
        final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(61427));
        View popview = inflater.inflate(R.layout.popupwindow_language_switch_new_layout, null);
        RelativeLayout rl_simplified = (RelativeLayout) popview.findViewById(R.id.simplified_layout);
        TextView tv_simplified = (TextView) popview.findViewById(R.id.tv_simplified);
        ImageView iv_simplified = (ImageView) popview.findViewById(R.id.simplified_iv);

        RelativeLayout rl_traditional = (RelativeLayout) popview.findViewById(R.id.traditional_layout);
        TextView tv_traditional = (TextView) popview.findViewById(R.id.tv_traditional);
        ImageView iv_traditional = (ImageView) popview.findViewById(R.id.traditional_iv);

        RelativeLayout rl_english = (RelativeLayout) popview.findViewById(R.id.english_layout);
        TextView tv_english = (TextView) popview.findViewById(R.id.tv_english);
        ImageView iv_english = (ImageView) popview.findViewById(R.id.english_iv);

        // A code other than 1, 2 or 3 leaves every tick off; confirming without a tap then closes
        // with no change, since both fields still hold that code.
        int langueType = MultiLanguageUtil.getInstance().getLanguageType();
        originalLanguage = langueType;
        selectedLanguage = langueType;
        switch (langueType) {
            case 1: // 英文
                iv_english.setSelected(true);
                break;
            case 2: // 简体中文
                iv_simplified.setSelected(true);
                break;
            case 3: // 繁体中文
                iv_traditional.setSelected(true);
                break;
            default:
                break;
        }

        RelativeLayout cancel_btn = (RelativeLayout) popview.findViewById(R.id.cancel_btn);
        TextView btn_confirm = (TextView) popview.findViewById(R.id.confirm_btn);

        // The PopupWindow is built only on the first call; later calls swap in the new view.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            popupWindow.setContentView(popview);
        }
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
        // Focusable with outside touch off, so a tap outside does not close the sheet; only cancel
        // and confirm do.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //弹出的位置
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        //改变屏幕背景
        setBackgroundAlpha(0.5f);
        // Every dismissal, by cancel or by confirm, goes through this listener and restores full
        // opacity.
        popupWindow.setOnDismissListener(() -> resetBackgroundAlpha());

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rl_simplified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps record the choice and move the tick to that row only; nothing is
                // applied until confirm.
                selectedLanguage = 2;
                iv_simplified.setSelected(true);
                iv_traditional.setSelected(false);
                iv_english.setSelected(false);
            }
        });
        rl_traditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = 3;
                iv_simplified.setSelected(false);
                iv_traditional.setSelected(true);
                iv_english.setSelected(false);
            }
        });
        rl_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = 1;
                iv_simplified.setSelected(false);
                iv_traditional.setSelected(false);
                iv_english.setSelected(true);
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, ahead of the language change. Example: the sheet opens on
                // 2 and the user taps the English row, so selectedLanguage is 1; confirm then
                // calls updateLanguage(1), posts 1 on the EventBus and calls jumpToEng.
                popupWindow.dismiss();
                //语言相同不刷新 直接关闭
                if (originalLanguage == selectedLanguage) {
                    return;
                }
                //改变语言
                MultiLanguageUtil.getInstance().updateLanguage(selectedLanguage);
                //发送语言切换事件
                EventBus.getDefault().post(selectedLanguage, StringTable.get(81688));
                if (listen != null) {
                    // Only codes 1 to 3 reach a jump method, and the listener is optional.
                    switch (selectedLanguage) {
                        case 1:
                            listen.jumpToEng();
                            break;

                        case 2:
                            listen.jumpToSimplified();
                            break;

                        case 3:
                            listen.jumpToTraditional();
                            break;
                        default:
                    }
                }
            }
        });

    }

    /**
     * 设置窗口背景透明度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole activity window: 0.5 dims it while the sheet is up, and 1
        // restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    private void resetBackgroundAlpha() {
        setBackgroundAlpha(1f);
    }


}
