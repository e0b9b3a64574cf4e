/*
 * Passes a broadcast on to registered listeners. onReceive compares the intent action with
 * string-table entry 22612. If they match and AppCache reports a logged-in user, it calls each
 * stored callback in the order it was added. Callbacks join through the constructor or
 * addLoginSuccessCallback, which skip null and any callback already present.
 */
package com.mobile.mbank.common.api.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.mbank.common.api.data.AppCache;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class LoginSuccessBroadcastReceiver extends BroadcastReceiver {

    public interface LoginSuccessCallback {
        void onLoginSuccess();
    }

    private final List<LoginSuccessCallback> callbacks = new ArrayList<>();

    public LoginSuccessBroadcastReceiver(LoginSuccessCallback loginSuccessCallback) {
        addLoginSuccessCallback(loginSuccessCallback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(StringTable.get(22612).equals(action)){
            if (AppCache.getInstance().isLogin()) {
                for (LoginSuccessCallback callback : callbacks) {
                    callback.onLoginSuccess();
                }
            }
        }
    }

    public void addLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
        // contains uses equals, so registering the same callback twice still makes it fire only
        // once per broadcast.
        if (loginSuccessCallback != null && !callbacks.contains(loginSuccessCallback)) {
            callbacks.add(loginSuccessCallback);
        }
    }
}
