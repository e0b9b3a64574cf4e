/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

/** A page's title bar, made by the app's H5ViewProvider. */
public interface H5TitleView {

    ColorDrawable getContentBgView();

    IH5TinyPopMenu getH5TinyPopMenu();

    String getTitle();

    TextView getMainTitleView();

    TextView getSubTitleView();

    View getContentView();

    View getDivider();

    View getHdividerInTitle();

    View getOptionMenuContainer();

    View getOptionMenuContainer(int index);

    View getPopAnchor();

    View setTitleBarSearch(Bundle bundle);

    int getBackgroundColor();

    void enableBackButtonBackground(boolean enable);

    void enableTitleSegControl(boolean enable);

    void initTitleSegControl(JSONObject param);

    void openTranslucentStatusBarSupport(int color);

    void releaseViewList();

    void resetTitleColor(int color);

    void setBackCloseBtnImage(String image);

    void setBackgroundAlphaValue(int alpha);

    void setBackgroundColor(int color);

    void setBtIcon(Bitmap icon, int index);

    void setH5Page(H5Page page);

    void setIH5TinyPopMenu(IH5TinyPopMenu menu);

    void setIconBlueTheme();

    void setIconWhiteTheme();

    void setImgTitle(Bitmap image);

    void setImgTitle(Bitmap image, String contentDescription);

    void setOptionMenu(JSONObject param);

    void setOptionMenu(String type, JSONObject param);

    void setOptionType(H5Param.OptionType type);

    void setOptionType(H5Param.OptionType type, int index, boolean reset);

    void setSubTitle(String subTitle);

    void setTitle(String title);

    void setTitleColorBlueTheme();

    void setTitleColorWhiteTheme();

    void setTitleTxtColor(int color);

    void setTitleView(View view);

    void showBackButton(boolean show);

    void showBackHome(boolean show);

    void showCloseButton(boolean show);

    void showOptionMenu(boolean show);

    void showTitleDisclaimer(boolean show);

    void showTitleLoading(boolean show);

    void switchToBlueTheme();

    void switchToTitleBar();

    void switchToWhiteTheme();
}
