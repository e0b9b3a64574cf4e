package com.tencent.could.huiyansdk.view;

import com.tencent.could.huiyansdk.fragments.PrivacyPolicyDialogTask;

/**
 * Listener of the consent dialog, tied to the task that showed it (and through it to the check
 * page).
 */
public class OcrConfirmAdapter implements OcrConfirmDialog.OcrConfirmListener {
    public final PrivacyPolicyDialogTask owner;

    public OcrConfirmAdapter(PrivacyPolicyDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onOcrConfirmed() {
        owner.fragment.startAuthFlow();
    }

    @Override
    public void onOcrCanceled() {
        owner.fragment.cancelAuth();
    }
}
