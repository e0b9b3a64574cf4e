package com.tencent.could.huiyansdk.fragments;

import com.tencent.could.huiyansdk.view.RetryConfirmDialog;

/**
 * Listener of the retry dialog, tied to the task that showed it (and through it to the check
 * page).
 */
public class RetryDialogAdapter implements RetryConfirmDialog.RetryConfirmListener {
    public final BottomDialogTask owner;

    public RetryDialogAdapter(BottomDialogTask owner) {
        this.owner = owner;
    }
}
