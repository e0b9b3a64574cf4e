/*
 * Shows a popup of other login ways and moves the user to the login screen for the chosen way. The
 * two-argument constructor stores the host activity, builds the list in initLoginWays (the given
 * ways after LoginWayFilter, plus one default entry), then initPopupWindow orders it with
 * filterByStrategy, sizes the list to at most five rows and wires the clicks. Separately, loadData
 * fetches the ways over RPC and hands the strategies array, as JSON text, to the registered
 * OnRpcDoneListener.
 */
package com.mobile.mbank.loginBundle.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.loginBundle.HKFingerPLoginActivity;
import com.mobile.mbank.loginBundle.HKLoginActivity;
import com.mobile.mbank.loginBundle.adapter.SelectWayAdapter;
import com.mobile.mbank.loginBundle.bean.LoginWay;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.loginBundle.utils.LoginWayFilter;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class ChangeLoginWay extends BasePopupwindow {

    private RecyclerView recyclerView;
    private TextView cancelOkView;
    private SelectWayAdapter adapter;
    private List<LoginWay> loginWays;

    private String loginType;
    private Intent intent;

    private Activity activity;

    private Dialog progressDialog;

    /**
     * Sets only its own five-entry strategy order and leaves activity, loginWays and the views
     * unset.
     */
    public ChangeLoginWay() {
        strategyOrder = new String[]{
                StringTable.get(70679),
                StringTable.get(70680),
                StringTable.get(70681),
                StringTable.get(70682),
                StringTable.get(70683)
        };
    }

    /**
     * 初始化登录方式列表，过滤后在末尾追加一个默认项
     */
    private void initLoginWays(List<LoginWay> ways) {
        // Both branches append one entry built from these values, so loginWays holds at least that
        // entry afterwards.
        String emptyStr = StringTable.get(70689);
        String emptyLevel = StringTable.get(70690);
        // With no input list the popup shows only the default entry, and loginType keeps its
        // previous value.
        if (ways == null) {
            loginWays = new ArrayList<>();
            LoginWay way = new LoginWay();
            way.toolStrategy = emptyStr;
            way.securityLevel = emptyLevel;
            way.group = emptyLevel;
            loginWays.add(way);
        } else {
            // loginType depends on which login screen hosts the popup. It is passed to
            // LoginWayFilter together with that filter's isRemoveZw check of the same activity.
            if (activity instanceof HKLoginActivity) {
                loginType = StringTable.get(70691);
            } else if (activity instanceof HKFingerPLoginActivity) {
                loginType = StringTable.get(70692);
            } else {
                loginType = StringTable.get(70693);
            }
            List<LoginWay> oldLoginWays = LoginWayFilter
                    .filter(ways, LoginWayFilter.isRemoveZw(activity), loginType);
            LoginWay way = new LoginWay();
            way.toolStrategy = emptyStr;
            way.securityLevel = emptyLevel;
            way.group = emptyLevel;
            // The list returned by the filter is appended to in place, so it must be mutable.
            oldLoginWays.add(way);
            loginWays = oldLoginWays;
        }
    }


    /**
     * The order in which strategies appear in the popup; each constructor assigns a different
     * array.
     */
    private final String[] strategyOrder;

    /**
     * Rebuilds the list in strategyOrder order, taking only the first way found for each strategy
     * and dropping ways whose toolStrategy is not in the order. For order [A,B,C,D,E] and input
     * [C,X,A,C] the result is [A,C]. A one-element list is returned as is, so a lone default entry
     * survives even if its strategy is not listed. A null toolStrategy throws in the comparison.
     */
    private List<LoginWay> filterByStrategy(List<LoginWay> dataList) {

        int orderLen = strategyOrder.length;
        int listSize = dataList.size();
        if (listSize == 1) {
            return dataList;
        }
        List<LoginWay> lastList = new ArrayList<>();
        for (int i = 0; i < orderLen; i++) {
            for (int j = 0; j < listSize; j++) {
                LoginWay way = dataList.get(j);
                String strategy = dataList.get(j).toolStrategy;
                if (strategy.equals(strategyOrder[i])) {
                    lastList.add(way);
                    break;
                }
            }
        }
        return lastList;
    }

    /**
     * 初始化popupwindow
     */
    @Override
    protected void initPopupWindow(final Activity activity) {
        super.initPopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(70694));
        View layout = inflater.inflate(R.layout.popway_selectway_layout, null);
        layout.setBackgroundResource(0);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        cancelOkView = (TextView) layout.findViewById(R.id.tva_cancel_ok);
        cancelOkView.setTextColor(activity.getResources().getColor(R.color.blue_2F9CEB));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        recyclerView.setBackground(activity.getResources().getDrawable(R.drawable.shap_change_way_btn));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter and its data are set only on the first call; a later call keeps the earlier
        // ordered list.
        if (adapter == null) {
            adapter = new SelectWayAdapter(activity);
            adapter.setDateList(filterByStrategy(loginWays));
        }
        recyclerView.setAdapter(adapter);
        // The list height is capped at five rows. With 3 ways and a 100 px row it is 300 px. With
        // 8 ways it stays at 500 px, and the scrollbar stays visible so the extra rows can be
        // seen.
        int item_height = activity.getResources().getDimensionPixelSize(R.dimen.popupwindow_select_item_height);
        int shownCount = adapter.getDataList().size();
        int recycleview_height = (shownCount <= 5) ? (shownCount * item_height) : (item_height * 5);
        if (shownCount > 5) {
            recyclerView.setScrollbarFadingEnabled(false);
        }

        ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
        recyclerParams.height = recycleview_height;
        recyclerView.setLayoutParams(recyclerParams);
        this.setContentView(layout);
        layout.setBackgroundColor(Color.TRANSPARENT);
        cancelOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each click dismisses the popup first and then routes on the clicked item's toolStrategy.
        // The first value calls getIfChangeOther(false, true) on an HKLoginActivity host, or else
        // opens HKLoginActivity with a true boolean extra. The next two values open
        // HKFingerPLoginActivity. The last two behave like the first without the extra. Any other
        // value only dismisses.
        adapter.setOnItemClickListener(new SelectWayAdapter.OnRecycleItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                dismiss(true);
                String securityLevel = adapter.getDataList().get(position).toolStrategy;
                if (securityLevel.equals(StringTable.get(89441))) {
                    if (activity instanceof HKLoginActivity) {
                        ((HKLoginActivity) activity).getIfChangeOther(false, true);

                    } else {
                        // The intent is created lazily and reused, so extras set through setIntent
                        // or an earlier click still go to the next screen.
                        if (intent == null) {
                            intent = new Intent();
                        }
                        intent.setClass(activity, HKLoginActivity.class);
                        intent.putExtra(StringTable.get(89446), true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else if (securityLevel.equals(StringTable.get(89442))
                        || securityLevel.equals(StringTable.get(89444))) {
                    if (intent == null) {
                        intent = new Intent();
                    }
                    intent.setClass(activity, HKFingerPLoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (securityLevel.equals(StringTable.get(89443))
                        || securityLevel.equals(StringTable.get(89445))) {
                    if (activity instanceof HKLoginActivity) {
                        ((HKLoginActivity) activity).getIfChangeOther(false, false);

                    } else {
                        if (intent == null) {
                            intent = new Intent();
                        }
                        intent.setClass(activity, HKLoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * The reference is cleared after dismissing, so a second call does nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public OnRpcDoneListener listerner;

    /**
     * The loginType parameter shadows the field and goes straight into the request. Both callbacks
     * hide the caller's progress dialog on the UI thread.
     */
    public void loadData(String loginType, final BaseActivity baseActivity) {
        RpcTaskHelper.getInstance().performTask(LoginRpcRequestModel.qryMoreLoginWays(loginType, baseActivity),
                String.class, new IResponseCallback<String>() {
                    @Override
                    public void onFailure(int status, String errMsg) {
                        if (baseActivity != null) {
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    baseActivity.dismissProgressDialog();
                                }
                            });
                        }

                    }

                    @Override
                    public void onResponse(final String response) {
                        if (baseActivity != null) {
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    baseActivity.dismissProgressDialog();
                                }
                            });
                        }

                        // Expects a result object whose code equals the success value, then a body
                        // holding the strategies array, which is passed on as JSON text. The
                        // listener is called directly in onResponse, not through runOnUiThread.
                        // Malformed JSON is only printed. A missing key or an unset listener
                        // raises NullPointerException, which is also only printed, so no listener
                        // method runs.
                        try {
                            JSONObject rootData = JSON.parseObject(response);
                            JSONObject resultObj = rootData.getJSONObject(StringTable.get(89587));
                            String resultCode = resultObj.getString(StringTable.get(89588));
                            if (resultCode.equals(StringTable.get(89589))) {
                                JSONObject body = rootData.getJSONObject(StringTable.get(89590));
                                JSONArray strategies = body.getJSONArray(StringTable.get(89591));
                                String list = strategies.toJSONString();
                                listerner.onFinishListener(list);
                            } else {
                                listerner.onFialedListener();
                            }
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void setOnRpcDoneListener(OnRpcDoneListener listerner) {
        this.listerner = listerner;
    }

    /**
     * Receives what loadData produced: the strategies JSON text when the result code matches, or a
     * call with no data when it does not.
     */
    public interface OnRpcDoneListener {
        void onFinishListener(String response);

        void onFialedListener();
    }


    public ChangeLoginWay(@NonNull Activity activity, @Nullable List<LoginWay> loginWays) {
        strategyOrder = new String[]{
                StringTable.get(70684),
                StringTable.get(70685),
                StringTable.get(70686),
                StringTable.get(70687),
                StringTable.get(70688)
        };
        // activity must be set before initLoginWays, which checks its type. The list must be built
        // before initPopupWindow orders and shows it.
        this.activity = activity;
        initLoginWays(loginWays);
        initPopupWindow(activity);
    }

    @Override
    public void showPopupWindowInLogin() {
        super.showPopupWindowInLogin();
    }

    /**
     * Lets the caller preset the intent, extras included, that is used for whichever screen a
     * click opens.
     */
    public void setIntent(Intent i) {
        this.intent = i;
    }
}
