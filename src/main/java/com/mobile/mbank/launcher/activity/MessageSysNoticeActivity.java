/*
 * Shows one system notice. onCreate reads a serialized notice item and a notice id from the
 * intent, then setupView chooses a path. With an empty id it renders the local item. Otherwise it
 * fetches the notice through RpcHelper and renders the first entry of the response. Both paths
 * fill the title, time and content views, and both decode HTML.
 */
package com.mobile.mbank.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.launcher.rpc.RpcHelper;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.QueryMsgBodyResultBean;
import com.mobile.mbank.launcher.rpc.response.SystemNoticeList;
import com.mobile.mbank.launcher.rpc.response.SystemNoticeOne;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;
import scanner.WindowHelper;

public class MessageSysNoticeActivity extends BaseActivity {
    public static final String EXTRA_SYSTEM_NOTICE = null;
    public static final String EXTRA_NOTICE_ID = null;

    // Fills the static string constants of this class at load time
    static {
        StringTable.init(MessageSysNoticeActivity.class, 2830);
    }

    @BindView(R.id.message_detail_title)
    SimpleTitleBar mTitleBar;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Filled from the intent. It is read only on the local path, which runs when noticeId is null
     * or empty.
     */
    QueryMsgBodyResultBean.QueryMsgItem noticeItem;
    String noticeId;


    private void setupView() {
        mTitleBar.setTitleTransparent(this);
        // TextUtils.isEmpty treats both null and an empty string as no id.
        if(TextUtils.isEmpty(noticeId)){
            showLocalNotice();
        }else{
            loadNoticeFromServer();
        }
    }

    private void loadNoticeFromServer(){
        // A progress dialog covers the request, and each of the two callbacks dismisses it.
        showProgressDialog();
        RpcHelper.execute(RpcRequestModel.getNoticeOne(noticeId), SystemNoticeList.class, new IResponseCallback<SystemNoticeList>() {
            @Override
            public void onFailure(int code, String msg) {
                // On failure only the code and message are logged; the views keep their layout
                // defaults.
                Logcat.d(StringTable.get(54300) + code + StringTable.get(54301) + msg);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(SystemNoticeList response) {
                dismissProgressDialog();
                // A null or empty list leaves the views untouched. Only the first notice is shown,
                // using its traditional-title and traditional-content fields.
                if(response != null && response.getPublicNoticeList() != null && response.getPublicNoticeList().size() > 0){
                    SystemNoticeOne noticeOne = response.getPublicNoticeList().get(0);
                    tv_title.setText(noticeOne.getTraditionalTitle());

                    // The content is passed through Html.fromHtml twice: "&lt;b&gt;x&lt;/b&gt;"
                    // first becomes "<b>x</b>", then renders as bold x.
                    String content = Html.fromHtml(noticeOne.getTraditionalContent()).toString();
                    tv_content.setText(Html.fromHtml(content));
                    // The creation time is shown exactly as the server sent it.
                    tv_time.setText(noticeOne.getGmtCreate());
                }

            }
        });
    }

    private void showLocalNotice(){
        // Requires the item extra, because this path reads noticeItem without a null check.
        String content = noticeItem.templateParam;
        if(!TextUtils.isEmpty(content)){
            // templateParam is unescaped by fromHtml first and then parsed as a JSON object. Two
            // of its keys give the title and an HTML body.
            content = Html.fromHtml(content).toString();
            JSONObject obj = JSON.parseObject(content);
            String title_s = obj.getString(StringTable.get(50780));
            tv_title.setText(title_s);
            String body = obj.getString(StringTable.get(50781));
            // The body is passed to Html.fromHtml, so its tags display as styled text.
            tv_content.setText(Html.fromHtml(body));
            tv_time.setText(noticeItem.gmtCreate);
        }else{
            tv_time.setText(noticeItem.gmtCreate);
            tv_title.setText(noticeItem.title);
            // Without template data, fromHtml(...).toString() drops the markup, so the content is
            // shown as plain text.
            content = Html.fromHtml(noticeItem.content).toString();
            tv_content.setText(content);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen is requested before super.onCreate, so it applies from the first layout.
        WindowHelper.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notice);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Both extras are read before init, because setupView picks its path from noticeId.
        noticeItem = (QueryMsgBodyResultBean.QueryMsgItem) intent.getSerializableExtra(StringTable.get(50782));
        noticeId = intent.getStringExtra(StringTable.get(50783));
        init();
    }

    public void init() {
        setupView();
    }
}
