/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

import android.graphics.Bitmap;
import android.view.View;

/** A native view the kernel places inside a page, and its snapshot. */
public interface IEmbedView {

    View getView();

    Bitmap getSnapShot();
}
