// Stands in for the settings of the overseas face-liveness SDK entry.
package com.tencent.could.huiyansdk.overseas;

import com.tencent.could.huiyansdk.entity.LanguageStyle;

public class HuiYanOsConfig {
    private String authLicense;
    private LanguageStyle languageStyle = LanguageStyle.AUTO;
    private boolean openCheckRiskMode = true;
    private boolean showGuidePage = true;
    private boolean showPrivacyPolicyDialog = true;

    public void setAuthLicense(String authLicense) {
        this.authLicense = authLicense;
    }

    public String getAuthLicense() {
        return authLicense;
    }

    public void setLanguageStyle(LanguageStyle languageStyle) {
        this.languageStyle = languageStyle;
    }

    public LanguageStyle getLanguageStyle() {
        return languageStyle;
    }

    public void setOpenCheckRiskMode(boolean openCheckRiskMode) {
        this.openCheckRiskMode = openCheckRiskMode;
    }

    public boolean isOpenCheckRiskMode() {
        return openCheckRiskMode;
    }

    public void setShowGuidePage(boolean showGuidePage) {
        this.showGuidePage = showGuidePage;
    }

    public boolean isShowGuidePage() {
        return showGuidePage;
    }

    public void setShowPrivacyPolicyDialog(boolean showPrivacyPolicyDialog) {
        this.showPrivacyPolicyDialog = showPrivacyPolicyDialog;
    }

    public boolean isShowPrivacyPolicyDialog() {
        return showPrivacyPolicyDialog;
    }
}
