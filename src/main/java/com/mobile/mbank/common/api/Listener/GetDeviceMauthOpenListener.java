/*
 * Callback that reports one boolean flag through open(boolean).
 */
package com.mobile.mbank.common.api.Listener;

/**
 * 获取是否开启设备鉴权的公共接口
 */

public interface GetDeviceMauthOpenListener {
    void open(boolean isEmailToken);
}
