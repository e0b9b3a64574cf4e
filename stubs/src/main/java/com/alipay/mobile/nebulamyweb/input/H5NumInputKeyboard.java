/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.input;

import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulamyweb.nativeinput.H5NativeInputPlugin;
import com.alipay.mywebview.sdk.extension.OnSoftKeyboardListener;

/** The native number keyboard a kernel web view shows for a page's number inputs. */
public class H5NumInputKeyboard extends H5SimplePlugin implements OnSoftKeyboardListener {

    private Class<?> mFallback;
    private H5NativeInputPlugin mNativeListener;

    /** The input board used where this keyboard can't be shown. */
    public void setFallback(Class<?> fallback) {
        mFallback = fallback;
    }

    public void setH5NativeOnSoftKeyboardListener(H5NativeInputPlugin listener) {
        mNativeListener = listener;
    }

    /** The script the page needs for the keyboard; the keyboard's own script comes with the kernel, so none. */
    public String getInjectJS() {
        return "";
    }
}
