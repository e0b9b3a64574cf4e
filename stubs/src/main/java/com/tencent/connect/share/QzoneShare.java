/* Stand-in for the QQ SDK QzoneShare. */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QzoneShare {
    public QzoneShare(Context context, QQToken token) {
    }

    public void releaseResource() {
    }
}
