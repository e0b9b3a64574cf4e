/*
 * View contract for the common index screen, which receives JSON data grouped by string key with
 * paging information, the end of a refresh, and advert objects to display.
 */
package com.mobile.mbank.launcher.view;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.view.IBaseView;

import java.util.List;
import java.util.Map;

public interface IIndexCommonView extends IBaseView {

    void showThreeDomainSecureEndpointView(boolean isShow, int status);

    void setDateList(Map<String, List<JSONObject>> map, boolean shouldLoadMore, String nextIndex);

    void showGujia();
    void hideGujia();

    void refreshFinish();

    void showFloatAd(JSONObject advert);

    void showPopAd(JSONObject advert);
}
