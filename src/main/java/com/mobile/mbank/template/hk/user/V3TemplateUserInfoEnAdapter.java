/*
 * Shows a header with a formatted greeting and a last-login line for a logged-in user, or a hint
 * and a default icon otherwise, as judged from the bound JSON. initViews finds the views, wires
 * the listeners and pads the root below the status bar. bindData keeps the data in itemData and
 * sets background, text and visibility for the state. Clicks resolve their action objects from
 * itemData at tap time, so they use the most recent bind.
 */
package com.mobile.mbank.template.hk.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateUserInfoEnAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView usernameView;
    private ImageView userIconView;
    private TextView lastLoginView;
    private TextView hintView;
    private JSONObject itemData;
    private LinearLayout userLayout;
    private boolean loggedIn = false;

    public V3TemplateUserInfoEnAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        this.itemData = data;
        this.rootLayout = (LinearLayout) holder.getView(R.id.cl_root_view);
        this.usernameView = (TextView) holder.getView(R.id.tv_username);
        this.userIconView = (ImageView) holder.getView(R.id.iv_user_icon);
        this.lastLoginView = (TextView) holder.getView(R.id.tv_last_login);
        this.hintView = (TextView) holder.getView(R.id.tv_hiht);
        this.userLayout = (LinearLayout) holder.getView(R.id.ll_user);
        this.usernameView.setOnClickListener(this);
        this.userIconView.setOnClickListener(this);
        this.usernameView.requestFocus();
        // Replaces the listener set above. Icon clicks go straight to the action of the latest
        // bind's data.
        this.userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlerClick.push(V3TemplateUserInfoEnAdapter.this.context, V3TemplateUserInfoEnAdapter.this.itemData.getJSONObject(StringTable.get(120653)));
            }
        });
        // The top padding is the status bar height plus 52dp, e.g. 104 + 50 = 154px at density 2
        // with a 50px status bar. The bottom padding is 16dp, or 32px at that density.
        this.rootLayout.setPadding(0, dip2px(52.0f) + StatusBarUtils.getStatusBarHeight(this.context), 0, dip2px(16.0f));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        this.itemData = data;
        boolean isLoggedIn = false;
        JSONObject loginStatus = data.getJSONObject(StringTable.get(16121));
        // Logged in only if the status object exists and its field matches the expected table
        // string. When the object is present the field must be too, because equals is called on
        // it.
        if (loginStatus != null && loginStatus.getString(StringTable.get(16122)).equals(StringTable.get(16123))) {
            isLoggedIn = true;
        }
        this.loggedIn = isLoggedIn;
        // textKey is read twice: it is formatted into the greeting when logged in and shown as the
        // hint when logged out.
        String textKey = StringTable.get(16124);
        if (this.loggedIn) {
            this.rootLayout.setBackgroundColor(Color.parseColor(StringTable.get(16125)));
            this.usernameView.setText(String.format(StringTable.get(16126), new Object[]{data.getString(textKey)}));
            this.userIconView.setVisibility(View.VISIBLE);
            // Casting means the adapter must be constructed with an Activity context.
            UserLogoDownload.setUserIconCacheOrFetch((Activity) this.context, this.userIconView);
            // The userInfo array must have at least one element, whose lastLoginTime follows the
            // localized label.
            this.lastLoginView.setText(this.context.getString(R.string.last_login_time) + data.getJSONArray(DataParser.Parent.userInfo).getJSONObject(0).getString(DataParser.UserInfo.lastLoginTime));
            this.hintView.setVisibility(View.GONE);
            this.userLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The icon's visibility is left as the previous bind set it.
        this.rootLayout.setBackgroundColor(Color.WHITE);
        this.hintView.setVisibility(View.VISIBLE);
        this.userLayout.setVisibility(View.GONE);
        this.hintView.setText(data.getString(textKey));
        // The default icon arrives through a callback and is applied to the icon view with
        // setNoLoginUserIcon.
        UserLogoDownload.getFSDefUserIcon(new UserLogoDownload.IDownloadCallback() {
            @Override
            public void onSubThreadDownloadCallback(String base64LogoInfo) {
                UserLogoDownload.setNoLoginUserIcon(V3TemplateUserInfoEnAdapter.this.context, base64LogoInfo, V3TemplateUserInfoEnAdapter.this.userIconView);
            }
        });
        // Only the logged-out path adds this hint listener, and a later logged-in bind hides the
        // hint without removing it.
        this.hintView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The username routes to Parent.action and the hint to a separate object under a table
        // key. Other ids are ignored.
        int viewId = view.getId();
        if (viewId != R.id.tv_username && viewId != R.id.iv_user_icon) {
            if (viewId == R.id.tv_hiht) {
                HandlerClick.push(this.context, this.itemData.getJSONObject(StringTable.get(16127)));
            }
        } else {
            HandlerClick.push(this.context, this.itemData.getJSONObject(DataParser.Parent.action));
        }
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_user_info_en;
    }

    /**
     * Rounds positive dp values to the nearest pixel, e.g. 16dp at density 2.5 gives 40 + 0.5,
     * truncated to 40px.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
