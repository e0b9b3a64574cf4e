/*
 * Receives the outcome of the clip screen opened by ClipLaunchTask and applies it to that task's
 * fragment. showLoading marks a result as showing and shows the loading dialog; onError and
 * onCancel undo both, and cancel also shows a toast. onSuccess hands the data to
 * BaseFragment.deliverResult. The three outcome callbacks each release the shared ClipImageHolder
 * after handling.
 */
package com.tencent.ocr.sdk.fragment;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.base.R;
import com.tencent.ocr.sdk.clip.ClipCallback;
import com.tencent.ocr.sdk.clip.ClipImageHolder;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

class ClipCallbackImpl implements ClipCallback {
    private final ClipLaunchTask launchTask;


    ClipCallbackImpl(ClipLaunchTask launchTask) {
        this.launchTask = launchTask;
    }

    @Override
    public void showLoading() {
        BaseFragment.setResultShowing(launchTask.fragment, true);
        launchTask.fragment.showDialog(launchTask.fragment.loadingDialog);
    }

    @Override
    public void onError(String error) {
        BaseFragment.setResultShowing(launchTask.fragment, false);
        launchTask.fragment.dismissDialog(launchTask.fragment.loadingDialog);
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(27011), StringTable.get(27010) + error);
        }
        // The holder is released only after the fragment's flag and dialog are reset.
        ClipImageHolder.Holder.INSTANCE.release();
    }

    @Override
    public void onCancel() {
        BaseFragment.setResultShowing(launchTask.fragment, false);
        launchTask.fragment.dismissDialog(launchTask.fragment.loadingDialog);
        if (DebugConfig.Holder.INSTANCE.debug) {
            AiLog.error(StringTable.get(27008), StringTable.get(27009));
        }
        launchTask.fragment.showToast(R.string.txy_clip_cancel);
        ClipImageHolder.Holder.INSTANCE.release();
    }

    @Override
    public void onSuccess(String data) {
        // Success neither dismisses the loading dialog nor clears the result-showing flag here;
        // the data goes to deliverResult unchanged.
        BaseFragment.deliverResult(launchTask.fragment, data);
        ClipImageHolder.Holder.INSTANCE.release();
    }
}
