/*
 * Stand-in for the app framework's fragment activity base: an androidx FragmentActivity that hands
 * permission results to the callback given with the request, and keeps one progress dialog.
 */
package com.alipay.mobile.framework.app.ui;

import android.app.ProgressDialog;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

public class BaseFragmentActivity extends FragmentActivity {
    protected MicroApplicationContext mMicroApplicationContext =
            LauncherApplicationAgent.getInstance() == null ? null
                    : LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    private final SparseArray<RequestPermissionsResultCallback> mPermissionCallbacks = new SparseArray<>();
    private ProgressDialog mProgressDialog;

    public void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        mPermissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionsResultCallback callback = mPermissionCallbacks.get(requestCode);
        if (callback != null) {
            mPermissionCallbacks.remove(requestCode);
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(this, null, msg, true, true);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        mProgressDialog = null;
    }
}
