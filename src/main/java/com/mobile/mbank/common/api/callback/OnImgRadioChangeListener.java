/*
 * Single-method callback that carries the new checked state as a boolean.
 */
package com.mobile.mbank.common.api.callback;

/**
 * 操作自定义图片单选listAdapter时，进行回调事件
 */
public interface OnImgRadioChangeListener {
    void onCheckedChanged(boolean isChecked);
}
