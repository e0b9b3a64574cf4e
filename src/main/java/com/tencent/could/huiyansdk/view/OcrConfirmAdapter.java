package com.tencent.could.huiyansdk.view;

import com.tencent.could.huiyansdk.fragments.PrivacyPolicyDialogTask;

/**
 * Listener of the consent dialog, tied to the task that showed it (and through it to the check
 * page); the task gives its answers.
 */
public abstract class OcrConfirmAdapter implements OcrConfirmDialog.OcrConfirmListener {
    public final PrivacyPolicyDialogTask owner;

    public OcrConfirmAdapter(PrivacyPolicyDialogTask owner) {
        this.owner = owner;
    }
}
