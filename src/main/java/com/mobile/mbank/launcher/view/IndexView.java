/*
 * View contract for the index screen, which receives a rating dialog's texts and score, a
 * MC1014ResultBean layout result, and a signal that splash ad data is ready.
 */
package com.mobile.mbank.launcher.view;

import com.mobile.mbank.common.api.view.IBaseView;
import com.mobile.mbank.launcher.rpc.model.MC1014ResultBean;

public interface IndexView extends IBaseView{

    void showStarDialog(String titleText, String hint, String btnText,int score);

    void responseTabData(MC1014ResultBean queryPortalLayoutResult);

    void responseSplashAdData();

}
