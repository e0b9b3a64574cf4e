/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** Makes the dialogs a page's alert, confirm and prompt open. */
public interface JsDialogFactory {
}
