/*
 * Callback that reports one boolean flag through open(boolean).
 */
package com.mobile.mbank.common.api.Listener;

/**
 * 获取是否开启邮箱的公共接口
 */

public interface GetEmailOpenListener {
    void open(boolean isEmailToken);
}
