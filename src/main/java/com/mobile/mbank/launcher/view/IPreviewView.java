/*
 * View contract for a preview screen that receives a flat JSON list with paging information and is
 * told when a refresh finishes.
 */
package com.mobile.mbank.launcher.view;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.view.IBaseView;

import java.util.List;

public interface IPreviewView extends IBaseView {
    void setDateList(List<JSONObject> familiarAppsList, boolean shouldLoadMore, String nextIndex);

    public void refreshFinish();
}
