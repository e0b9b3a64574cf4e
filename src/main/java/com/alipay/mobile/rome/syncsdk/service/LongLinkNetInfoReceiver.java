package com.alipay.mobile.rome.syncsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.rome.syncsdk.OnNetInfoChangedListener;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of network changes (connectivity broadcasts).
 */
public final class LongLinkNetInfoReceiver extends BroadcastReceiver {
    private final List<OnNetInfoChangedListener> listeners = new CopyOnWriteArrayList<>();

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isMobileNet() {
        NetworkInfo info = activeNetwork(AppContextHelper.getApplicationContext());
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void addNetInfoChangedListener(OnNetInfoChangedListener listener) { listeners.add(listener); }

    public void removeAllNetInfoChangedListeners() { listeners.clear(); }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = activeNetwork(context);
        boolean available = info != null && info.isConnected();
        int type = info == null ? -1 : info.getType();
        for (OnNetInfoChangedListener listener : listeners) {
            listener.onNetInfoChanged(available, type);
        }
    }
}
