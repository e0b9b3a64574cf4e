/*
 * Turns login error codes into dialogs and routes activity results back into the login flow.
 * commenDetailLoginFailedDialog picks the dialog's title, code and message from errorCode, and for
 * one code also from versionNo or status. For some codes it notifies the caller's listener first.
 * showDialog shows the dialog only on a live Activity and keeps it in the shared static _dialog.
 * onActivityResult can ask the caller to reload, open an H5 page through a ServiceLoader service,
 * post an EventBus event, or advance the shared login util from LoginUtilFactory.
 */
package com.mobile.mbank.loginBundle.loginutil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.loginBundle.utils.OpenUtil;

import app.scanner.StringTable;

import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;

public class CommenOnActivityResult {
    /**
     * Shared by all callers; each dialog that showDialog actually shows replaces it, and nothing
     * in this class resets it.
     */
    public static BaseDialog _dialog;

    //登录失败弹窗
    public static void commenDetailLoginFailedDialog(final Context context, String errorCode, String message, String status, String versionNo, final InterfaceOnCommenFailedDialog dialog) {
        // This branch wins over the status check below for the same code. versionNo is
        // dereferenced directly, so a null versionNo throws, while the errorCode checks put the
        // constant first, so a null errorCode falls through to the final else.
        if (versionNo.equals(StringTable.get(10691)) && StringTable.get(10692).equals(errorCode)) {
            if (dialog != null) {
                dialog.showFailedDialogBack();
            }
            showDialog(context, context.getString(R.string.login_pwdfail), StringTable.get(10693), StringTable.get(10693), context.getString(R.string.confirm));
        } else if (StringTable.get(10692).equals(errorCode)) {
            // status is dereferenced only when the code matches and versionNo does not, so a null
            // status throws only in that case.
            if (status.equals(StringTable.get(10691))) {
                if (dialog != null) {
                    dialog.showFailedDialogBack();
                }
                showDialog(context, context.getString(R.string.login_pwdfail), StringTable.get(10693), StringTable.get(10693), context.getString(R.string.confirm));
            } else {
                if (dialog != null) {
                    dialog.showFailedDialogBack();
                }
                // Same arguments as the branch above with title and message swapped: the
                // password-failure text becomes the message.
                showDialog(context, StringTable.get(10693), StringTable.get(10693), context.getString(R.string.login_pwdfail), context.getString(R.string.confirm));
            }
        } else if (StringTable.get(10694).equals(errorCode)) {
            // Unlike the password-failure branches, this branch and the next two never call the
            // listener; they only show a tips dialog with a fixed message resource.
            showDialog(context, context.getString(R.string.title_tips), StringTable.get(10693), context.getString(R.string
                            .login_temporary_lock),
                    context.getString(R.string.confirm));
        } else if (StringTable.get(10695).equals(errorCode)) {
            showDialog(context, context.getString(R.string.title_tips), StringTable.get(10693), context.getString(R.string
                    .login_locked), context.getString(R.string.confirm));
        } else if (StringTable.get(10696).equals(errorCode)) {
            showDialog(context, context.getString(R.string.title_tips), StringTable.get(10693), context.getResources()
                    .getString(R.string.login_stop_status), context.getString(R.string.confirm));
        } else if (StringTable.get(10697).equals(errorCode)) {
            // This code shows no dialog at all; fingerNeedUpdate is the only reaction, so nothing
            // happens when the listener is null.
            if (dialog != null) {
                dialog.fingerNeedUpdate();
            }
        } else {
            // Any unrecognised code, including a null errorCode, shows the server's code and
            // message unchanged.
            showDialog(context, context.getString(R.string.title_tips), errorCode, message, context.getString(R.string.confirm));
        }
    }

    public interface InterfaceOnCommenFailedDialog {
        void showFailedDialogBack();

        void fingerNeedUpdate();
    }

    public static void showDialog(final Context context, String title, String errorCode, String message, String confirm) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Returns silently when the context is not an Activity or the Activity is finishing or
        // destroyed, since a dialog cannot be shown there; _dialog then keeps its old value.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            _dialog = new BaseDialog.Builder(context)
                    .setTitle(title)
                    .setErrCode(errorCode)
                    .setContent(message)
                    .setRightButton(confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The single button only dismisses; no result reaches the caller.
                            dialog.dismiss();
                        }
                    }).create();
            _dialog.show();
        }
    }

    public interface InterfaceOnResult {
        void h5CallUpLoginOverThenReloadH5();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, final Context context, final InterfaceOnResult result) {

        // The cast throws ClassCastException for a non-Activity context, even for request codes
        // that never use activity.
        Activity activity = (Activity) context;

        // Checked separately from the chain below, so it runs whatever the later branches do.
        if (resultCode == 100 && requestCode == 100) {
            if (result != null) {
                result.h5CallUpLoginOverThenReloadH5();
            }
        }
        // For request 23, result 300 opens an H5 page and result 400 posts an event; any other
        // result does nothing.
        if (requestCode == 23) {
            if (resultCode == 300) {
                String url = StringTable.get(10698);
                String appId = OpenUtil.matchAppIdWithLinkUrl(url);
                Bundle extraDatas = new Bundle();
                extraDatas.putString(OpenUtil.APP_ID, appId);
                extraDatas.putString(StringTable.get(10699), StringTable.get(10700));
                extraDatas.putString(StringTable.get(10701), StringTable.get(10702));
                extraDatas.putString(StringTable.get(10703), StringTable.get(10704));
                extraDatas.putString(OpenUtil.LONG_URL, url);
                // Takes the first registered implementation; next() throws NoSuchElementException
                // if none is registered.
                H5NebulaHeplerService h5NebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
                h5NebulaHeplerService.startH5Page(context, extraDatas);
            }
            if (resultCode == 400) {
                EventBus.getDefault().post(StringTable.get(10705), StringTable.get(10706));
            }
        }
        else if (requestCode == 21) {
            if (resultCode == 300) {
                // Results 300 and 400 both advance the same shared util; getInstance also rebinds
                // it to this activity and creates one if none exists.
                LoginUtilFactory.getInstance(activity).nextStep();
            }
            if (resultCode == 400) {
                LoginUtilFactory.getInstance(activity).nextStep();
            }
        }

    }
}
