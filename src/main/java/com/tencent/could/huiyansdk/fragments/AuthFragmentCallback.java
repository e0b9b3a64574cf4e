package com.tencent.could.huiyansdk.fragments;

import com.tencent.could.huiyansdk.callback.TipsCallback;
import com.tencent.could.huiyansdk.manager.AuthManager;

/**
 * Puts the face tip AuthManager reports on the check page: the text, in the tip colour when the
 * pose is right and the error colour when it is not, with the circle to match.
 */
public class AuthFragmentCallback implements TipsCallback {
    public final AuthingFragment fragment;

    public AuthFragmentCallback(AuthingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipsChanged(int tip, boolean active, boolean randomScreen) {
        fragment.runOnUiThread(() -> {
            AuthManager authManager = AuthManager.AuthManagerHolder.INSTANCE;
            if (fragment.feedBackText != null) {
                fragment.feedBackText.setText(fragment.getResString(tip));
                fragment.feedBackText.setTextColor(active ? authManager.feedbackTxtColor : authManager.feedbackErrorColor);
            }
            if (fragment.loadingAnimatorView != null) {
                fragment.loadingAnimatorView.setCircleColor(
                        active ? authManager.circleCorrectColor : authManager.circleErrorColor, false);
            }
        });
    }
}
