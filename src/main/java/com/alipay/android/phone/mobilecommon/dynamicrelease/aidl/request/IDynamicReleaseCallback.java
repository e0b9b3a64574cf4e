package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.List;

/**
 * What the requester of a dynamic release hears: start, each download's progress, the end or an
 * error.
 */
public interface IDynamicReleaseCallback {
    void onStart(List<DynamicReleaseEntity> toDownload, List<DynamicReleaseEntity> downloaded) throws RemoteException;

    void onPreDownload(String resId, boolean isDiff) throws RemoteException;

    void onDownloadProgressUpdate(String resId, double percent, boolean isDiff) throws RemoteException;

    void onPostDownload(String resId, boolean isDiff) throws RemoteException;

    void onDownloadFailed(String resId, int errorCode, String errorMsg, boolean isDiff) throws RemoteException;

    void onDownloadCancelled(String resId, boolean isDiff) throws RemoteException;

    void onFinish(boolean needRestart) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;
}
