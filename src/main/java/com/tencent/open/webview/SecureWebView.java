/*
 * A WebView that removes three JavaScript interfaces by name when it is constructed. Each time it
 * is attached to a window it also calls a reflectively found public String method three times.
 * Password saving is turned off on attach, and destroy hides the view and changes the zoom
 * settings before the platform's destroy runs.
 */
package com.tencent.open.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

import java.lang.reflect.Method;

/**
 * 安全强化之后的WebView，已经禁用掉某些js接口
 */
public class SecureWebView extends WebView {

    public SecureWebView(Context context) {
        super(context);
        removeJsInterfaces();
    }

    /**
     * Runs from the constructor, so an override in a subclass would be called before that
     * subclass's own fields are set.
     */
    protected void removeJsInterfaces() {
        this.removeJavascriptInterface(StringTable.get(83133));
        this.removeJavascriptInterface(StringTable.get(83134));
        this.removeJavascriptInterface(StringTable.get(83135));
        SLog.i(StringTable.get(83136), StringTable.get(83137));
    }


    @Override
    public void destroy() {
        String tag = StringTable.get(83139);
        String msg = StringTable.get(83138);
        // Any failure in these steps is only logged, so super.destroy below still runs.
        try {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
            setVisibility(View.GONE);
            SLog.i(tag, msg);
        } catch (Exception e) {
            SLog.e(tag, msg, e);
        }
        super.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        String tag = StringTable.get(83140);
        super.onAttachedToWindow();
        final WebSettings settings = getSettings();
        if (settings == null) {
            return;
        }

        settings.setSavePassword(false);
        Class clazz = this.getClass();
        try {
            // getMethod finds only public methods and throws instead of returning null when the
            // method is absent, and that exception is caught and logged below.
            Method m = clazz.getMethod(StringTable.get(83141),
                    new Class[]{String.class});
            if (m != null) {
                m.invoke(this, StringTable.get(83142));
                m.invoke(this, StringTable.get(83143));
                m.invoke(this, StringTable.get(83144));
                SLog.i(tag, StringTable.get(83145));
            }
        } catch (Exception e) {
            SLog.e(tag, StringTable.get(83146) + e.toString());
        }
    }

}
