/*
 * Runnable that prepares the shared ClipImageHolder with a callback bound to this task's fragment
 * and the picked image URI, then opens ClipImageActivity. All holder fields are written before
 * startActivity, so they are in place when the clip screen starts.
 */
package com.tencent.ocr.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.ocr.sdk.clip.ClipImageActivity;
import com.tencent.ocr.sdk.clip.ClipImageHolder;

class ClipLaunchTask implements Runnable {
    /**
     * Package-private so ClipCallbackImpl can reach the fragment through the task.
     */
    final BaseFragment fragment;
    private final Activity activity;
    private final Uri uri;

    ClipLaunchTask(BaseFragment fragment, Uri uri, Activity activity) {
        this.fragment = fragment;
        this.uri = uri;
        this.activity = activity;
    }

    @Override
    public void run() {
        ClipImageHolder holder = ClipImageHolder.Holder.INSTANCE;
        holder.callback = new ClipCallbackImpl(this);
        holder.fromUri = true;
        holder.imageUri = uri;
        activity.startActivity(new Intent(activity, ClipImageActivity.class));
    }
}
