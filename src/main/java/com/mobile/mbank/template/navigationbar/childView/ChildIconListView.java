/*
 * Shows a single icon in the navigation bar that opens a drop-down menu of more items when tapped.
 * bindView inflates the layout, loads the normal image and installs the click handler. The handler
 * copies the config's imageGroup array into a list and passes it to showMorePop. The pop window
 * reports the tapped position back through OnItemClickListener, which the owner sets with
 * setOnItemClickListener. setViewAlpha swaps between the normal image and the "2" image by the
 * selected tab code, and sets the image's opacity as it does so.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;
import com.mobile.mbank.template.navigationbar.popupwindow.CommonMorePopWindow;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class ChildIconListView extends LinearLayout {

    private final Context context;
    private ImageView iconView;
    private String imageUrl;
    private String imageUrl2;
    /**
     * Only the Activity constructor sets this. showMorePop passes it to the pop window, so a view
     * built by any other constructor passes null.
     */
    private Activity activity;
    private int index;
    private OnItemClickListener itemClickListener;
    private LinearLayout rootLayout;

    public ChildIconListView(Context context) {
        super(context);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildIconListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindView(context, null, null);
    }


    public ChildIconListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        bindView(context, null, null);
    }

    public ChildIconListView(Activity activity, JSONObject navBarSettings, JSONObject iConfig, int index) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.index = index;
        bindView(activity, navBarSettings, iConfig);
    }

    private void bindView(Context context, JSONObject navBarSettings, final JSONObject data) {
        if (context == null) {
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_icon_list, this);

        rootLayout = findViewById(R.id.ll_root);
        iconView = findViewById(R.id.im_icon);
        // With no data the view stays inflated but loads no image and gets no click handler.
        if (data == null) {
            return;
        }

        imageUrl = data.getString(DataParser.Child.imageUrl);
        imageUrl2 = data.getString(DataParser.Child.imageUrl2);
        // The table entry is passed as the second argument, and it is also used as the image
        // address when imageUrl is empty.
        ImageUtil.loadImage(iconView, StringTable.get(88852), TextUtils.isEmpty(imageUrl) ? StringTable.get(88852) : imageUrl);

        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The group is read from data on every tap, so the menu reflects the config object
                // as it is at tap time. Elements are copied in array order, and an empty array
                // gives an empty list.
                JSONArray imageGroup = data.getJSONArray(DataParser.Child.imageGroup);
                List<JSONObject> list = new ArrayList<>();
                for (int i = 0; i < imageGroup.size(); i++) {
                    JSONObject imageConfig = imageGroup.getJSONObject(i);
                    list.add(imageConfig);
                }
                showMorePop(v, list);
            }
        });
    }

    /**
     * For any other tab, or none, the normal image is shown fully opaque at 255. For the matching
     * tab, imageUrl2 is shown at the given alpha, an ImageView value from 0 to 255. An empty
     * address falls back to the table entry.
     */
    public void setViewAlpha(String selectedTabCode, int alpha) {
        if (TextUtils.isEmpty(selectedTabCode) || !StringTable.get(88854)
                .equals(selectedTabCode)) {
            ImageUtil.loadImage(iconView, StringTable.get(88853), TextUtils.isEmpty(imageUrl) ? StringTable.get(88853) : imageUrl);
            iconView.setImageAlpha(255);
        } else {
            ImageUtil.loadImage(iconView, StringTable.get(88853), TextUtils.isEmpty(imageUrl2) ? StringTable.get(88853) : imageUrl2);
            iconView.setImageAlpha(alpha);
        }
    }

    /**
     * Builds a new pop window on each call and forwards each item tap as its position and JSON
     * entry. setOnItemClickListener must have been called before an item is tapped, because the
     * callback calls itemClickListener directly.
     */
    public void showMorePop(View anchorView, List<JSONObject> sixPopConfigList) {
        CommonMorePopWindow consumerSixPopWindow = new CommonMorePopWindow(activity, sixPopConfigList);
        consumerSixPopWindow.setOnClickPositionListener(new CommonMorePopWindow.OnClickPositionListener() {
            @Override
            public void clickPosition(int position, JSONObject data) {
                itemClickListener.OnItemClick(position, data);
            }
        });
        consumerSixPopWindow.showPopAsDropDown(anchorView);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, JSONObject data);
    }
}
