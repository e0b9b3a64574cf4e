/*
 * Covers the top of an H5 page with a full-width coloured strip as tall as the page's title bar,
 * shown as a popup at the top of the activity window. One constructor makes a plain colour shade.
 * The other also sets a view alpha and can make the shade tappable; a tap then sends a result
 * through the H5 bridge and dismisses the popup.
 */
package com.mobile.mbank.launcher.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.bodintl.mbank.prd.R;

import app.scanner.StringTable;

public class ShadePopupwindow extends PopupWindow implements View.OnClickListener {


    private final Activity activity;
    private final H5BridgeContext bridgeContext;

    public ShadePopupwindow(@NonNull H5Event event, @NonNull H5BridgeContext bridgeContext, String color, String alpha, boolean clickable) {
        this.activity = event.getActivity();
        this.bridgeContext = bridgeContext;
        initAlphaShade(event, color, alpha, clickable);
    }

    public ShadePopupwindow(@NonNull H5Event event, @NonNull H5BridgeContext bridgeContext, String color) {
        this.activity = event.getActivity();
        this.bridgeContext = bridgeContext;
        initColorShade(event, color);
    }

    private void initColorShade(H5Event event, String color) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(80914));
        View view = inflater.inflate(R.layout.popupwindow_shade_view_layout, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is read when the shade is built, so a title bar not yet laid out gives 0.
        // Disabling clipping lets the popup extend past the screen bounds.
        setHeight(event.getH5page().getH5TitleBar().getContentView().getHeight());
        setClippingEnabled(false);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        view.setBackgroundColor(Color.parseColor(color));
        setContentView(view);
    }

    private void initAlphaShade(H5Event event, String color, String alpha, boolean clickable) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(80915));
        View view = inflater.inflate(R.layout.popupwindow_shade_view_layout, null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(event.getH5page().getH5TitleBar().getContentView().getHeight());
        setClippingEnabled(false);
        view.setBackgroundColor(Color.parseColor(color));
        // The alpha string is parsed as a float, for example "0.5" for half opacity. A non-numeric
        // string throws NumberFormatException.
        view.setAlpha(Float.parseFloat(alpha));

        if (clickable) {
            view.setOnClickListener(this);
        }
        setContentView(view);
    }

    public void showPopupWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Builds a two-entry JSON result and sends it to the page before dismissing. Without a
        // bridge context the popup still closes.
        JSONObject result = new JSONObject();
        result.put(StringTable.get(80916), StringTable.get(80917));
        result.put(StringTable.get(80918), StringTable.get(80919));
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(result);
        }
        dismiss();
    }
}
