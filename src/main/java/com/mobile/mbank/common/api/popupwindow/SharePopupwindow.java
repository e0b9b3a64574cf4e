/*
 * Lists share targets from a JSONArray in a grid popup, and a close image dismisses it. Tapping a
 * target reads a type string from the matching JSONObject, under a key taken from StringTable, and
 * passes it to OnShareEventListener. The activity field is inherited from BasePopupwindow and is
 * set before initContent runs.
 */
package com.mobile.mbank.common.api.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.popupwindow.adapter.ShareAdapter;

import app.scanner.StringTable;

public class SharePopupwindow extends BasePopupwindow {
    private JSONArray shareItems;
    private OnShareEventListener shareListener;

    public SharePopupwindow(Activity mActivity, JSONArray shareItems) {
        this.activity = mActivity;
        this.shareItems = shareItems;
        initContent(mActivity);
    }

    @Override
    protected void initContent(Activity activity) {
        super.initContent(activity);
        View contentView = ((LayoutInflater) activity.getSystemService(StringTable.get( 57469)))
                .inflate(R.layout.popupwindow_share_pad_grid_layout, null);

        View imgClose = contentView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        GridView gridView = (GridView) contentView.findViewById(R.id.gridview);

        setContentView(contentView);

        gridView.setAdapter(new ShareAdapter(activity, shareItems));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, a tap does nothing and the popup stays open. With one, the
                // popup closes even when the entry is not a JSONObject or has no type.
                if(shareListener != null) {
                    // position indexes shareItems directly, matching the ShareAdapter built from
                    // the same array.
                    Object target = shareItems.get(position);
                    if(target instanceof JSONObject) {
                        String type = ((JSONObject)target).getString(StringTable.get( 118300));
                        if(type != null) {
                            shareListener.onItemCallback(type);
                        }
                    }
                    dismiss();
                }
            }
        });
    }

    public void setShareEventListener(OnShareEventListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface OnShareEventListener {
        void onItemCallback(String channel);
    }
}
