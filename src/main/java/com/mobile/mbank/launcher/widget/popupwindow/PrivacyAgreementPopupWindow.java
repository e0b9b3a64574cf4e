/*
 * Shows a privacy-agreement popup with three actions (cancel, view the agreement, revoke the
 * agreement) and forwards each tap to its own listener interface. The constructor inflates the
 * layout through initContentView, which makes this class the click listener of all three text
 * views. Callers then set the listeners they need.
 */
package com.mobile.mbank.launcher.widget.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;

import app.scanner.StringTable;

public class PrivacyAgreementPopupWindow extends BasePopupwindow implements View.OnClickListener{

    private TextView cancelView;
    private TextView checkAgreementView;
    private TextView revokeAgreementView;
    private CancelClickListener cancelClickListener;
    private CheckAgreementClickListener checkAgreementClickListener;
    private RevokeAgreementClickListener revokeAgreementClickListener;

    public interface CancelClickListener{
        void onCancelClick();
    }

    public interface CheckAgreementClickListener{
        void onClickCheckAgreement();
    }

    public interface RevokeAgreementClickListener{
        void onClickRevokeAgreement();
    }

    /**
     * The view and click wiring are built by the initContentView override below.
     */
    public PrivacyAgreementPopupWindow(Activity activity) {
        initContentView(activity);
    }

    @Override
    protected void initContentView(Activity activity) {
        super.initContentView(activity);
        // Inflating with a null root means the layout root's own layout attributes are not applied
        // here.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(120521));
        View view = inflater.inflate(R.layout.popup_privacy_agree_window, null);

        cancelView = view.findViewById(R.id.tv_privacy_agree_cancel);
        checkAgreementView = view.findViewById(R.id.tv_check_agreement);
        revokeAgreementView = view.findViewById(R.id.tv_revoke_agreement);

        cancelView.setOnClickListener(this);
        checkAgreementView.setOnClickListener(this);
        revokeAgreementView.setOnClickListener(this);
        // The three ids above must exist in popup_privacy_agree_window. Otherwise findViewById
        // returns null and setOnClickListener throws.
        this.setContentView(view);

    }

    /**
     * Dispatches on the tapped view's id. None of the listeners is null-checked, so each must be
     * set before its button can be tapped, or the tap throws NullPointerException.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_agree_cancel:
                cancelClickListener.onCancelClick();
                break;
            case R.id.tv_check_agreement:
                checkAgreementClickListener.onClickCheckAgreement();
                break;
            case R.id.tv_revoke_agreement:
                revokeAgreementClickListener.onClickRevokeAgreement();
                break;
        }
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setCheckAgreementClickListener(CheckAgreementClickListener checkAgreementClickListener) {
        this.checkAgreementClickListener = checkAgreementClickListener;
    }

    public void setRevokeAgreementClickListener(RevokeAgreementClickListener revokeAgreementClickListener) {
        this.revokeAgreementClickListener = revokeAgreementClickListener;
    }
}
