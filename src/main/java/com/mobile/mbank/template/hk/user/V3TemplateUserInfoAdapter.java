/*
 * Shows a header with a formatted greeting and a last-login line when the bound JSON marks the
 * user as logged in, or a hint and a default icon when not. initViews looks up the views, wires
 * the click listeners and pads the root below the status bar. bindData stores the data in itemData
 * and switches background, text and visibility for the state. The click handlers read action
 * objects from itemData, so they follow the latest bind.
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

public class V3TemplateUserInfoAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView usernameView;
    private ImageView userIconView;
    private TextView lastLoginView;
    private TextView hintView;
    private JSONObject itemData;
    private LinearLayout userLayout;
    private boolean loggedIn = false;

    public V3TemplateUserInfoAdapter(Context context, String pageName) {
        super(context, pageName);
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
        // Replaces the listener set above. The icon opens the action from the data of the latest
        // bind.
        this.userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlerClick.push(V3TemplateUserInfoAdapter.this.context, V3TemplateUserInfoAdapter.this.itemData.getJSONObject(StringTable.get(65758)));
            }
        });
        // Top padding clears the status bar plus 52dp, e.g. 156 + 72 = 228px at density 3 with a
        // 72px status bar. Bottom padding is 16dp.
        this.rootLayout.setPadding(0, dip2px(52.0f) + StatusBarUtils.getStatusBarHeight(this.context), 0, dip2px(16.0f));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        this.itemData = data;
        boolean isLoggedIn = false;
        JSONObject loginStatus = data.getJSONObject(StringTable.get(120192));
        // The user counts as logged in only when the status object exists and its field equals the
        // expected table string. A present status object must carry that field, since equals runs
        // on its value.
        if (loginStatus != null && loginStatus.getString(StringTable.get(120193)).equals(StringTable.get(120194))) {
            isLoggedIn = true;
        }
        this.loggedIn = isLoggedIn;
        if (this.loggedIn) {
            this.rootLayout.setBackgroundColor(Color.parseColor(StringTable.get(120196)));
            // The same text field fills this formatted greeting and, when logged out, the hint.
            this.usernameView.setText(String.format(StringTable.get(120197), new Object[]{data.getString(StringTable.get(120195))}));
            this.userIconView.setVisibility(View.VISIBLE);
            // The cast requires the adapter to be built with an Activity context.
            UserLogoDownload.setUserIconCacheOrFetch((Activity) this.context, this.userIconView);
            // Needs a non-empty userInfo array. The first element's last login time is appended to
            // the localized label.
            this.lastLoginView.setText(this.context.getString(R.string.last_login_time) + data.getJSONArray(DataParser.Parent.userInfo).getJSONObject(0).getString(DataParser.UserInfo.lastLoginTime));
            this.hintView.setVisibility(View.GONE);
            this.userLayout.setVisibility(View.VISIBLE);
            // Returning here stops the logged-out steps below from running.
            return;
        }
        // On the logged-out path the icon's visibility is not set, so it stays as the previous
        // bind left it. The default icon is fetched through a callback and applied with
        // setNoLoginUserIcon.
        this.rootLayout.setBackgroundColor(Color.WHITE);
        this.hintView.setVisibility(View.VISIBLE);
        this.userLayout.setVisibility(View.GONE);
        this.hintView.setText(data.getString(StringTable.get(120195)));
        UserLogoDownload.getFSDefUserIcon(new UserLogoDownload.IDownloadCallback() {
            @Override
            public void onSubThreadDownloadCallback(String base64LogoInfo) {
                UserLogoDownload.setNoLoginUserIcon(V3TemplateUserInfoAdapter.this.context, base64LogoInfo, V3TemplateUserInfoAdapter.this.userIconView);
            }
        });
        // The hint listener is added only on the logged-out path and is never removed. After a
        // logged-in bind the hint is hidden instead.
        this.hintView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Username taps open Parent.action, and hint taps open a different object under a table
        // key. Any other id does nothing.
        int viewId = view.getId();
        if (viewId != R.id.tv_username && viewId != R.id.iv_user_icon) {
            if (viewId == R.id.tv_hiht) {
                HandlerClick.push(this.context, this.itemData.getJSONObject(StringTable.get(120198)));
            }
        } else {
            HandlerClick.push(this.context, this.itemData.getJSONObject(DataParser.Parent.action));
        }
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_user_info;
    }

    /**
     * Adds 0.5 before truncating so positive values round, e.g. 52dp at density 3 gives 156px.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * this.context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
