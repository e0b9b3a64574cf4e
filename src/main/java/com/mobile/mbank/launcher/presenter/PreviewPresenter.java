/*
 * Loads a page's items over RPC and hands them to the attached view. getData stores the context,
 * builds a request carrying the page id and calls sendRequest. On a refresh it also schedules
 * refreshFinish after 3200 ms, so it runs whether or not a callback ever arrives. A response whose
 * status field matches the expected value is unpacked by handleDateList into an item list plus an
 * image server URL for the view.
 */
package com.mobile.mbank.launcher.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.MC3011ReqBody;
import com.mobile.mbank.launcher.view.IPreviewView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class PreviewPresenter extends BasePresenter<IPreviewView> {
	private Context context;

	/**
	 * Walks four nested objects to reach the image server URL. fastjson returns null for a missing
	 * key, so any absent level throws NullPointerException, which the catch in onResponse absorbs.
	 * The list is delivered only when the array key is present: an absent array leaves the view
	 * untouched, while an empty array still sends an empty list.
	 */
	private void handleDateList(JSONObject jsonObject, boolean isRefresh) {
		JSONObject r = jsonObject.getJSONObject(StringTable.get(84596));
		JSONObject body = r.getJSONObject(StringTable.get(84597));
		JSONObject previewResultObj = body.getJSONObject(StringTable.get(84598));
		JSONObject previewItem = previewResultObj.getJSONObject(StringTable.get(84599));
		String imageServerUrl = previewItem.getString(StringTable.get(84600));

		List<JSONObject> itemList = new ArrayList<>();
		if (body.getJSONArray(StringTable.get(84601)) != null) {
			JSONArray jsonArray = body.getJSONArray(StringTable.get(84601));
			for (int i = 0; i < jsonArray.size(); i++) {
				itemList.add(jsonArray.getJSONObject(i));
			}
			if (getView() != null)
				getView().setDateList(itemList, isRefresh, imageServerUrl);
		}
	}

	public void getData(Context context, final boolean isRefresh, String pageId) {
		this.context = context;
		MC3011ReqBody body = new MC3011ReqBody();
		body.pageId = pageId;
		BaseRequest request = RpcRequestModel.getMC3011Request(this.context, body);
		// On a refresh that gets a reply, refreshFinish can reach the view twice: once from the
		// callback and once from this delayed task.
		if (isRefresh) {
			UIHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getView() != null) {
						getView().refreshFinish();
					}
				}
			}, 3200);
		}
		sendRequest(request, isRefresh);

	}

	private void sendRequest(final BaseRequest request, final boolean isRefresh) {
		performTaskForProgress(request, JSONObject.class, new OnTaskCallback<JSONObject>() {

			@Override
			public boolean onFailure(int statusCode, String errorMessage) {
				if (getView() != null) {
					getView().refreshFinish();
				}
				return false;
			}

			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					if ((jsonObject == null) || (getView() == null)) {
						return;
					}
					if (getView() != null) getView().refreshFinish();

					// Only a reply whose status field equals the expected value is parsed. Any
					// other reply ends here, after refreshFinish has already run.
					if (TextUtils.equals(jsonObject.getJSONObject(StringTable.get(44866)).getString(StringTable.get(44867)), StringTable.get(44868))) {
						handleDateList(jsonObject, isRefresh);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
