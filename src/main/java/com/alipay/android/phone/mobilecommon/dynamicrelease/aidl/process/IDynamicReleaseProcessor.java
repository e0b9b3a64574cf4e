package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.process;

import android.os.RemoteException;

/**
 * The processing side of a dynamic release, as another process reaches it.
 */
public interface IDynamicReleaseProcessor {
    /** Unpacks a 7z archive into a folder. */
    boolean unzip(String packPath, String unzipDir) throws RemoteException;
}
