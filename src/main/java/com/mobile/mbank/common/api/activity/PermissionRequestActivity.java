/*
 * Interprets the results of permission request 1088 and routes the outcome to CallBack. If the
 * system would no longer show a rationale for a denial, a dialog whose positive button calls
 * openAppSettings appears. Other denials report lossPermission at once, and a full grant reports
 * hasPermission.
 */
package com.mobile.mbank.common.api.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.dialog.NormalDialogHelper;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

/**
 * Handles the outcome of permission request 1088. permissionCallBack is notified only when it is
 * non-null.
 */
public class PermissionRequestActivity extends BaseActivity {

    public interface CallBack {
        void hasPermission();

        void lossPermission();
    }

    /**
     * Every use is null-checked, so results are ignored while no callback is set.
     */
    private CallBack permissionCallBack;
    /**
     * Body text of the denial dialog.
     */
    private String rationaleMessage;

    /**
     * Starts the intent as well as returning it. The data Uri is built from a scheme read from
     * StringTable and the application package name, and NEW_TASK is added.
     */
    private Intent openAppSettings() {
        Intent i = new Intent(StringTable.get(125545));
        String pakName = MPFramework.getApplicationContext().getPackageName();
        i.setData(Uri.fromParts(StringTable.get(125546), pakName, null));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        return i;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1088) {
            boolean hasPermission = true;
            // Stops at the first denial. An empty grantResults leaves hasPermission true, so
            // hasPermission() is called when a callback is set.
            for (int i = 0; i < grantResults.length; i++) {
                //被拒绝且勾选了"不再提示" 弹出自定义提示框
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // After a denial, a false rationale flag usually means the user chose not to
                    // be asked again, so the dialog replaces the immediate callback. For example,
                    // results GRANTED, DENIED stop at index 1 and skip hasPermission().
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showPermissionDeniedDialog();
                    } else if (permissionCallBack != null) {
                        permissionCallBack.lossPermission();
                    }
                    hasPermission = false;
                    break;
                }
            }

            if (hasPermission && permissionCallBack != null) {
                permissionCallBack.hasPermission();
            }
        }
        // Passed to super for every request code, so other handlers still receive their results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //权限未通过-------选择弹窗-------是否前往设置页打开权限
    private void showPermissionDeniedDialog() {
        NormalDialogHelper.showDialog(this, getString(R.string.hiht_per_title),
                rationaleMessage,
                getString(R.string.cancel),
                getString(R.string.hiht_goopen),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button reports loss; the positive button opens settings and
                        // notifies no callback.
                        if (permissionCallBack != null) {
                            permissionCallBack.lossPermission();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                });
    }
}
