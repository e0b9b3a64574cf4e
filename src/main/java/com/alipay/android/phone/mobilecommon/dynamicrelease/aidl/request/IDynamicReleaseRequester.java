package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The requester's side of a dynamic release: it is handed the processing results.
 */
public interface IDynamicReleaseRequester {
    void handleAction(String action, Bundle data) throws RemoteException;
}
