// Stands in for the QQ open SDK's input connection of its password web view: hands everything on
// to the web view's own connection; deleteSeen is set by the view when Delete is pressed.
package com.tencent.open.web.security;

import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class SecureInputConnection extends InputConnectionWrapper {
    public static boolean deleteSeen = false;

    public SecureInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }
}
