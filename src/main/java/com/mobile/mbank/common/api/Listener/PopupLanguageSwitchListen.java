/*
 * Callback with one method per language choice offered by a popup.
 */
package com.mobile.mbank.common.api.Listener;

/**
 * 弹窗语言切换监听事件
 */

public interface PopupLanguageSwitchListen {
    void jumpToSimplified();

    void jumpToTraditional();

    void jumpToEng();
}
