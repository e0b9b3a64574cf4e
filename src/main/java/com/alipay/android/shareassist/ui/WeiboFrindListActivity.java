/*
 * Shows a pageable list of the user's friends so one can be picked and returned to the caller.
 * onCreate takes the access token from the intent and loads the first page through
 * WeiboApi.friends. The ScrollMoreListAdapter asks for more through onMore while mHasMore is true,
 * and each response supplies the next cursor. The search button replaces the list with
 * WeiboApi.atUsers results and stops paging. Response parsing happens in the callbacks, and the
 * changes to mFrindInfos are posted to the ListView. Tapping a row returns that friend's name with
 * RESULT_OK and finishes.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.ui.widget.APSearchBar;
import com.alipay.android.shareassist.ui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboFrindListActivity extends BaseActivity {

    private APSearchBar          mSearchBar;
    private View                 mLoadingView;
    private ListView             mFrindListView;
    private FrindListAdapter     mAdapter;
    private WeiboApi             mWeiboApi;
    private Oauth2AccessToken    mAuthToken;
    private DialogHelper         mDialogHelper;

    /**
     * Backing list for the adapter. Friend pages append to it, and a search result replaces its
     * contents.
     */
    private final List<FrindInfo> mFrindInfos          = new ArrayList<FrindInfo>();

    /**
     * Sent with each friends request and replaced by the cursor in the response. mTotalNumber is
     * only logged.
     */
    private int                   mCurrentCursor       = 0;
    private int                   mTotalNumber         = 0;
    private boolean               mHasMore             = true;

    private static int FRIND_REQUEST_COUNT;
    private static int AT_USER_SEARCH_COUNT;

    // 静态字段由字符串表初始化
    static {
        StringTable.init(WeiboFrindListActivity.class, 2325);
    }

    private void searchAtUser(){
        // The query text is sent as typed, including when it is empty.
        final String q = mSearchBar.getmSearchBarInputBox().getEditableText().toString();
        mWeiboApi.atUsers(q, AT_USER_SEARCH_COUNT, new WeiboApi.RequestListener(){

            public void onComplete(String response) {
                mDialogHelper.dismissProgressDialog();
                final List<FrindInfo> results = new ArrayList<FrindInfo>();
                try {
                    // Search responses are a top-level JSON array. On a parse error the entries
                    // read before it are still shown, and all of them replace the current list.
                    JSONArray datas = new JSONArray(response);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject jsonObject = datas.getJSONObject(i);
                        FrindInfo info = new FrindInfo();
                        info.frindName = jsonObject.optString(StringTable
                                .get(79765));
                        info.avatarUrl = null;
                        results.add(info);
                    }

                } catch (JSONException e) {
                    // ignore
                }
                // List update and adapter refresh are posted to the list's thread.
                mFrindListView.post(new Runnable() {
                    public void run() {
                        mFrindInfos.clear();
                        mFrindInfos.addAll(results);
                        // Stops the adapter from calling onMore, which would otherwise append
                        // friend pages onto the search results.
                        mHasMore = false;
                        mAdapter.getMoreFinish(true);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                
            }

            public void onException(Exception e) {
                mDialogHelper.dismissProgressDialog();
            }});
    }

    /**
     * 获取新浪微博好友 1. 获取第一页 2. 取cursor 3. 取值
     */
    private void searchFriends() {
        
        // Without a token or user id no request is made and the list stays empty.
        if (mAuthToken == null || TextUtils.isEmpty(mAuthToken.getUserId())) {
            return;
        }
        
        mWeiboApi.friends(Long.parseLong(mAuthToken.getUserId()), FRIND_REQUEST_COUNT, mCurrentCursor, mAuthToken,
                new WeiboApi.RequestListener() {

                    public void onComplete(String response) {

                        final List<FrindInfo> page = new ArrayList<FrindInfo>();
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray datas = obj.optJSONArray(StringTable.get(79569));

                            // A cursor of 0 marks the last page. For example, a response cursor of
                            // 20 keeps mHasMore true and the next onMore sends 20, while 0 ends
                            // paging. If reading the cursor fails, the old cursor and mHasMore
                            // stay and the page is empty.
                            mCurrentCursor = Integer.parseInt(obj.getString(StringTable.get(79570)));

                            mTotalNumber = Integer.parseInt(obj.getString(StringTable.get(79571)));

                            mHasMore = mCurrentCursor > 0;

                            Log.i(StringTable.get(79572), mCurrentCursor + StringTable.get(79573) + mTotalNumber);

                            for (int i = 0; i < datas.length(); i++) {

                                JSONObject jsonObject = datas.getJSONObject(i);

                                FrindInfo info = new FrindInfo();

                                info.frindName = jsonObject.optString(StringTable
                                        .get(79574));
                                
                                info.avatarUrl = jsonObject.optString(StringTable
                                        .get(79575));
                                page.add(info);
                            }

                        } catch (JSONException e) {
                            // ignore
                        }

                        // The page is appended on the list's thread so that the adapter's count
                        // and the list change together.
                        mFrindListView.post(new Runnable() {

                            public void run() {
                                mFrindInfos.addAll(page);
                                mAdapter.getMoreFinish(true);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    // A failed page request leaves the list, the cursor and mHasMore unchanged.
                    public void onException(Exception e) {
                        
                    }});

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ap_weibo_friend_list);
        mSearchBar = (APSearchBar)findViewById(R.id.at_urer_search_bar);
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.ap_footview_more_loading, null);
        mFrindListView = ((ListView) findViewById(R.id.frind_list));

        mWeiboApi = new WeiboApi();

        mAdapter = new FrindListAdapter(this, mFrindListView);

        mFrindListView.setAdapter(mAdapter);
        mFrindListView.setOnItemClickListener(mAdapter);

        // The token comes from WeiboEditActivity.onAtFrind; searchFriends below needs its user id.
        mAuthToken = (Oauth2AccessToken) getIntent().getSerializableExtra(StringTable.get(12533));
        
        mDialogHelper = new DialogHelper(this);

        mSearchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                searchAtUser();
            }});

        // search
        searchFriends();
    }

    private class ViewHold {
        ImageView avatarIV;
        TextView  userNameTV;
    }

    private class FrindListAdapter extends ScrollMoreListAdapter {

        public FrindListAdapter(Context context, ListView listView) {
            super(context, listView);
        }

        /**
         * Reuses a recycled row's ViewHold from its tag, otherwise inflates a new row and attaches
         * one. The avatar is always hidden, so avatarUrl is never shown.
         */
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            final FrindInfo info = mFrindInfos.get(position);
            final ViewHold viewHold;
            if (convertView == null) {
                convertView = LayoutInflater.from(WeiboFrindListActivity.this).inflate(
                        R.layout.ap_friend_item_view, null);
                viewHold = new ViewHold();
                viewHold.avatarIV = (ImageView) convertView.findViewById(R.id.avatar_iv);
                viewHold.userNameTV = (TextView) convertView.findViewById(R.id.usename_tv);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            
            viewHold.avatarIV.setVisibility(View.GONE);
            
            TextView dText = ((TextView)convertView.findViewById(R.id.usename_tv));

            dText.setText(info.frindName);
            return convertView;
        }

        protected void itemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores any row position past the friend entries, such as an extra row the adapter
            // may add.
            if (position >= getCount())
                return;
            Intent intent = new Intent();
            String frindName = mFrindInfos.get(position).frindName;
            // The name is handed back to the caller, which inserts it into the share text.
            intent.putExtra(StringTable.get(128325), frindName);
            setResult(RESULT_OK, intent);
            finish();
        }

        protected boolean hasMore() {
            return mHasMore;
        }

        protected void onRetry() {
        }

        protected void onMore() {
            searchFriends();
        }

        protected View getLoadingView() {
            return mLoadingView;
        }

        protected View getFailView() {
            return null;
        }

        public int getCount() {
            return mFrindInfos.size();
        }

        public Object getItem(int position) {
            return mFrindInfos.get(position);
        }

        public long getItemId(int position) {
            // Row positions double as ids because entries have no id of their own.
            return position;
        }
    }

    private class FrindInfo {
        String frindName = null;
        String avatarUrl = null;
    }

}
