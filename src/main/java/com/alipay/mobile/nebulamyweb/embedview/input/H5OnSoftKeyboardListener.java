/*
 * Callbacks between the native input and its host. In the code shown here only onKeyPreIme is
 * called, by H5EmbedBaseEditText when the back key goes down.
 */
package com.alipay.mobile.nebulamyweb.embedview.input;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 和原生输入框通信相关
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface H5OnSoftKeyboardListener {

    /**
     * 展示键盘回调
     *
     * @param webId    webViewID
     * @param height   键盘高度
     */
    boolean displaySoftKeyboard(String webId, int height);

    void onBackPressed();

    /**
     * 系统键盘弹出前处罚
     */
    void onPushWindow();

    /**
     * 键盘收起前触发
     */
    void onKeyPreIme();

    /**
     * 原生输入框的键盘收起的回调
     */
    void onCustomKeyboardHide();
}
