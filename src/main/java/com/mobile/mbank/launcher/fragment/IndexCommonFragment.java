/*
 * Shows a home page made of server-configured "floor" items in a RecyclerView through a shared
 * template adapter, with pull-to-refresh, a configurable NavigationBar title, pop-up and floating
 * ads, a loading cover and a floating indicator fed by a count. onCreateView binds the views and
 * runs init, which builds the refresh header, list and listeners, posts a home-data request to the
 * presenter and registers with EventBus. The presenter answers through setDateList, which flattens
 * the grouped floors, adds login state and user data to each item's options, drops items by type
 * and login state, and turns title-bar items into NavigationBar settings instead of list rows.
 * pageType (set by the host), floatMode and statusBarMode are shared state read by the scroll,
 * pull, click, resume and visibility handlers. EventBus tags and the resume and unhide callbacks
 * later redraw items, add fresh user data or request new data.
 */
package com.mobile.mbank.launcher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.fragment.BasePresenterFragment;
import com.mobile.mbank.common.api.popupwindow.LanguageSwitchNewPopupWindow;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.fixedtemplate.util.ProjectUtils;
import com.mobile.mbank.launcher.activity.IndexActivity;
import com.mobile.mbank.launcher.presenter.IndexCommonPresenter;
import com.mobile.mbank.launcher.view.IIndexCommonView;
import com.mobile.mbank.launcher.widget.floatwindow.FloatDSView;
import com.mobile.mbank.launcher.widget.refresh.LoadingLinearLayoutFixedHeader;
import com.mobile.mbank.launcher.widget.refresh.RefreshLayout;
import com.mobile.mbank.template.floatad.FloatAdView;
import com.mobile.mbank.template.navigationbar.DataParser;
import com.mobile.mbank.template.navigationbar.NavigationBar;
import com.mobile.mbank.template.popdialog.PopAdUtil;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 通用首页fragment
 */
public class IndexCommonFragment extends BasePresenterFragment<IIndexCommonView, IndexCommonPresenter> implements IIndexCommonView {
    /**
     * List that shows the floors; initContentView gives it the adapter, and the scroll listener in
     * initListeners drives the title fading from its offsets.
     */
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_refresh)
    RefreshLayout rlRefresh;//下拉刷新
    @BindView(R.id.rl_fragment_bg)
    RelativeLayout rl_fragment_bg;
    @BindView(R.id.common_title)
    NavigationBar common_title;//标题栏
    @BindView(R.id.iv_bg)
    ImageView ivBg;//页面背景
    @BindView(R.id.ll_bg)
    LinearLayout llBg;//背景
    @BindView(R.id.foot_only_pay)
    LinearLayout footOnlyPay;//支付固定模板
    @BindView(R.id.float_ds_view)
    FloatDSView floatDSView;//三域浮窗组件

    /**
     * Created in initRecyclerView only while null, so a view created again during this fragment's
     * life keeps the same adapter and its data.
     */
    public FixedTemplateAdapter templateAdapter;//通用模板适配器

    /**
     * Chooses page-specific behaviour in onResume, onHiddenChanged, setDateList, the title click
     * handler and the message dot, and is passed to presenter.getHomeData; setPageType replaces
     * the table default.
     */
    private String pageType = StringTable.get(120836);//页面标志
    /**
     * Replaced by applyTitleBarConfig with one of two table values; onPull, onRelease, onScrolled
     * and updateStatusBarMode branch on it, and setDateList copies it into every processed floor's
     * options.
     */
    private String floatMode = StringTable.get(120837);//title浮动模式
    /**
     * Set by applyTitleBarConfig to one of two table values; onScrolled passes it to
     * Integer.parseInt, and updateStatusBarMode maps it to status bar mode 1 or 0.
     */
    private String statusBarMode = StringTable.get(120838);//状态栏模式
    /**
     * Holds the last title background colour chosen by applyTitleBarConfig.
     */
    private String bgColor = StringTable.get(120839);

    private LoadingLinearLayoutFixedHeader refreshHeader;//刷新头
    /**
     * Set to titleHeight on the first float-mode scroll and handed to the title bar as its upper
     * slide distance.
     */
    private int slideAlphaDistance;//上滑，title从透明到非透明对应的滑动距离
    /**
     * Stays 0 until the first float-mode onScrolled, which sets it to 60dp in pixels; the 0 check
     * makes that happen once.
     */
    private int titleHeight;//标题栏高度
    /**
     * Both are saved in onAttach; the cast there throws ClassCastException unless the host
     * activity is an IndexActivity.
     */
    private Context context;
    private IndexActivity activity = null;
    @BindView(R.id.iv_float_ad)
    FloatAdView floatAdView;
    /**
     * Shown by showGujia and hidden by hideGujia after a 100 ms delay.
     */
    @BindView(R.id.rl_cover)
    RelativeLayout rl_cover;//首页加载蒙层

    private final String placeholderKey = StringTable.get(120840);

    /**
     * Built in initRecyclerView; the scroll listener and updateStatusBarMode ask it for the first
     * visible position, so both rely on initRecyclerView having run.
     */
    private LinearLayoutManager layoutManager;

    @BindView(R.id.tv_test_jump)
    TextView tv_test_jump;

    /**
     * Holds the last pop-up ad from the presenter so the getPageAD event can show it again once
     * the splash screen is hidden.
     */
    JSONObject popAdData = null;//弹窗数据

    @Override
    protected IndexCommonPresenter createPresenter() {
        return new IndexCommonPresenter();
    }

    /**
     * Removes the list's child views and empties its recycled pool so none of the holders bound to
     * the destroyed view are reused.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rvContent != null) {
            rvContent.removeAllViews();
            rvContent.getRecycledViewPool().clear();
        }
    }

    /**
     * Empties the adapter's data and unregisters from EventBus, undoing the register at the end of
     * init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        templateAdapter.getData().clear();
        templateAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_index_common_layout, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        this.activity = (IndexActivity) activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }
            String resultValue = data.getStringExtra(StringTable.get(120857));
            data.getStringExtra(StringTable.get(120858));
            AppPreference.getInstance().setSharedPreferences(StringTable.get(120859), true);
            String cacheKey = StringTable.get(120860);
            // 值未变化时不刷新
            if (resultValue.equals(AppCache.getInstance().getCache(cacheKey, false))) {
                return;
            }
            AppCache.getInstance().putCache(cacheKey, resultValue, false);
            setRefreshing();
        }
    }

    /**
     * 初始化
     */
    public void init() {
        initRefreshHeader();
        initRecyclerView();
        initContentView();
        initListeners();
        requestHomeData();
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.tv_test_jump)
    public void onClick(View view) {
    }

    /**
     * Vertical list with the default item animator; setHasFixedSize tells RecyclerView that
     * adapter changes do not change the list's own size.
     */
    private void initRecyclerView() {
        //初始化RecyclerView
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setItemAnimator(new DefaultItemAnimator());
        rvContent.setHasFixedSize(true);
        if (templateAdapter == null) {
            templateAdapter = new FixedTemplateAdapter(getActivity());//初始化模板适配器
        }
    }

    /**
     * 初始化下拉刷新头
     */
    private void initRefreshHeader() {
        common_title.setActivity(getActivity());
        refreshHeader = new LoadingLinearLayoutFixedHeader(getParentContext());
        refreshHeader.setVisibility(View.GONE);
        int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
        View v_load_status_bar = refreshHeader.findViewById(R.id.v_load_status_bar);
        ViewGroup.LayoutParams layoutParams = v_load_status_bar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        v_load_status_bar.setLayoutParams(layoutParams);
        v_load_status_bar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        rlRefresh.setOnHeaderListener(new RefreshLayout.OnHeaderListener() {
            @Override
            public void onPull() {
                if (common_title != null && !TextUtils.isEmpty(floatMode)) {
                    if (StringTable.get(54145).equals(floatMode)) {
                        common_title.setVisibility(View.GONE);
                    }
                }
                if (refreshHeader != null) {
                    refreshHeader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRelease() {
                if (common_title != null) {
                    if (!TextUtils.isEmpty(floatMode)) {
                        if (StringTable.get(54146).equals(floatMode)) {
                            common_title.setBackgroundOffsetAlpha(0);
                        }
                    }
                    if (StringTable.get(54147).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    } else if (StringTable.get(54148).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    } else if (StringTable.get(54149).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    } else if (StringTable.get(54150).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    } else if (StringTable.get(54151).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    } else if (StringTable.get(54152).equals(pageType)) {
                        common_title.setVisibility(View.VISIBLE);
                    }
                }
                if (refreshHeader != null) {
                    refreshHeader.setVisibility(View.GONE);
                }
            }
        });
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final View topView = recyclerView.getChildAt(0);
                if (topView != null) {
                    final int top = topView.getTop();
                    if (top >= 0) {
                        if (common_title != null) {
                            common_title.setChildViewAlpha(StringTable.get(54370), 0xff, 0);
                            common_title.resetSlideDistance();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!TextUtils.isEmpty(floatMode)) {
                    if (StringTable.get(54371).equals(floatMode)) {
                        if (titleHeight == 0) {
                            titleHeight = DensityUtil.dp2px(context, 60.0F);
                            slideAlphaDistance = titleHeight;
                            common_title.setUpperSlideAlphaDistance(slideAlphaDistance);
                        }
                        String temString = StringTable.get(54372);
                        temString += recyclerView.getTop();
                        MPLogger.info(StringTable.get(54373), temString);
                        // Passes the scroll delta to the title background only while the list's
                        // own top is at 0 within its parent.
                        if (recyclerView.getTop() == 0) {
                            common_title.setBackgroundOffsetAlpha(dy, true);
                        }
                        int[] ints = new int[2];
                        View firstView = recyclerView.getChildAt(0);
                        if (firstView != null) {
                            firstView.getLocationOnScreen(ints);
                        }
                        if (ints[1] < 0) {
                            int tem = Math.abs(ints[1]);
                            if (tem > titleHeight * 0.4) {
                                if (layoutManager.findFirstVisibleItemPosition() < 1) {
                                    if (tem < titleHeight) {
                                        float ratio = (float) tem / titleHeight;
                                        int alpha = (int) (255 * ratio);
                                        common_title.setChildViewAlpha(StringTable.get(54371), alpha, 0);
                                    } else {
                                        common_title.setChildViewAlpha(StringTable.get(54371), 0xff, 0);
                                    }
                                }
                            } else {
                                if (layoutManager.findFirstVisibleItemPosition() < 1) {
                                    if (!TextUtils.isEmpty(statusBarMode)) {
                                        if (statusBarMode.contains(StringTable.get(54371)) || statusBarMode.contains(StringTable.get(54374))) {
                                            common_title.setStatusBarMode(Integer.parseInt(statusBarMode));
                                        }
                                    }
                                    common_title.setChildViewAlpha(StringTable.get(54374), 0xff, 0);
                                }
                            }
                        }
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        rlRefresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            // Pulling reloads the page data and the endpoint list; presenter may be null if the
            // refresh fires while no presenter is attached.
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.getHomeData(context, pageType);
                    presenter.getThreeDomainSecureEndpointQueryList();
                }
            }
        });
        if (common_title != null) {
            common_title.setOnTitleBarClickCallBackListener(new NavigationBar.OnTitleBarClickCallBackListener() {
                @Override
                public void onItemClicked(int keyCode, JSONObject data) {
                }

                @Override
                public void onClickSwitch(JSONObject lastIndex, JSONObject currentIndex) {
                }

                @Override
                public void onClickSearch(JSONObject lastIndex, JSONObject currentIndex, String searchText) {
                }

                @Override
                public void onClicked(JSONObject lastIndex, JSONObject currentIndex) {
                    if (currentIndex == null) {
                        return;
                    }
                    if(currentIndex.getJSONObject(DataParser.Child.action)!=null) {
                        Logcat.e(StringTable.get(54084) + pageType);
                        if (!TextUtils.isEmpty(currentIndex.getJSONObject(DataParser.Child.action).getString(DataParser.Action.linkAddress))) {
                            if (currentIndex.getJSONObject(DataParser.Child.action).getString(DataParser.Action.linkAddress).equals(StringTable.get(54085))) {
                                showLanguagePopup();
                            } else {
                                HandlerClick.push(context, currentIndex.getJSONObject(DataParser.Child.action));
                            }
                        } else {
                            HandlerClick.push(context, currentIndex.getJSONObject(DataParser.Child.action));
                        }

                        if (pageType.equals(StringTable.get(54086))) {
                            String contentType = currentIndex.getString(DataParser.Child.contentType);
                            if (StringTable.get(54087).equals(contentType)) {
                                common_title.setRightMessageRemind(false);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化列表内容数据
     */
    private void initContentView() {
        if (rlRefresh != null) {
            rlRefresh.setVisibility(View.VISIBLE);
        }
        rvContent.setAdapter(templateAdapter);
        ViewGroup.LayoutParams headerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshHeader.setLayoutParams(headerLayoutParams);
        rlRefresh.setRefreshHeader(refreshHeader);
        rl_fragment_bg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    //隐藏蒙层
    private void hideCover() {
        if (rl_cover != null)
            rl_cover.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (StringTable.get(120863).equals(pageType)) {
            refreshUserData();
        } else if (StringTable.get(120864).equals(pageType)) {
            refreshUserData();
        } else if (StringTable.get(120865).equals(pageType)) {
            refreshUserData();
        }
        if (presenter != null) {
            presenter.getThreeDomainSecureEndpointQueryList();
        }
    }


    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Subscriber(tag = "RefreshHeadPhoto")
    private void RefreshHeadPhoto(String msg) {
        if (templateAdapter != null) {
            List dataList = templateAdapter.getData();
            if (dataList != null && dataList.size() > 0) {
                templateAdapter.setDataList(dataList);
                templateAdapter.notifyDataSetChanged();
            } else {
                templateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscriber(tag = "noticeBgComponentChangeImg")
    private void noticeBgComponentChangeImg(String msg) {
        if (templateAdapter != null) {
            try {

                if (!isHidden()) {
                    List<JSONObject> dataList = templateAdapter.getData();
                    if (dataList != null) {
                        for (int index = 0; index < dataList.size(); index++) {
                            // 刷新单个组件
                            String itemType = dataList.get(index).getString(StringTable.get(120855));
                            if (StringTable.get(120856).equals(itemType)) {
                                ProjectUtils.increaseCurrentFloorBgIndex();
                                templateAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 显示语言切换弹窗
     */
    private void showLanguagePopup() {
        new LanguageSwitchNewPopupWindow().createPopupWindow(getActivity(), rl_fragment_bg, null);
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserData() {
        List<JSONObject> dataList = templateAdapter.getData();
        if (dataList != null && dataList.size() > 0) {
            boolean login = AppCache.getInstance().isLogin();
            for (int index = 0, len = dataList.size(); index < len; index++) {
                if (login) {//用户已登录
                    String contentType = dataList.get(index).getString(StringTable.get(120846));
                    if (StringTable.get(120847).equals(contentType)) {
                        JSONObject userBean = (JSONObject) JSON.toJSON(AppCache.getInstance().getUserBean().body);
                        JSONObject options = dataList.get(index).getJSONObject(StringTable.get(120849));
                        options.put(StringTable.get(120850), userBean);
                    } else if (StringTable.get(120848).equals(contentType)) {
                        JSONObject userBean = (JSONObject) JSON.toJSON(AppCache.getInstance().getUserBean().body);
                        JSONObject options = dataList.get(index).getJSONObject(StringTable.get(120849));
                        options.put(StringTable.get(120850), userBean);
                    }
                }
            }
            templateAdapter.setDataList(dataList);
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 应用头部信息
     *
     * @param options
     * @param saveOptions
     */
    private void applyTitleBarConfig(JSONObject options, boolean saveOptions) {
        if (options != null) {
            String bgColor = StringTable.get(120851);
            common_title.loadViewByData(options);
            JSONObject realText = options.getJSONObject(DataParser.Parent.options);
            if (!TextUtils.isEmpty(realText.getString(DataParser.Parent.navigationBarFloat)) && StringTable.get(120854).equals(realText.getString(DataParser.Parent.navigationBarFloat))) {
                floatMode = StringTable.get(120854);
                ViewGroup.LayoutParams layoutParams = rlRefresh.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
                    layoutParams1.removeRule(RelativeLayout.BELOW);
                }
                rlRefresh.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(realText.getString(DataParser.Parent.navigationBarBgColor)) && realText.getString(DataParser.Parent.navigationBarBgColor).startsWith(StringTable.get(120852)) && (realText.getString(DataParser.Parent.navigationBarBgColor).length() == 7 || realText.getString(DataParser.Parent.navigationBarBgColor).length() == 9)) {
                    bgColor = realText.getString(DataParser.Parent.navigationBarBgColor);
                }
                common_title.setBackgroundColor(Color.parseColor(bgColor));
                common_title.setBackgroundOffsetAlpha(0);
            } else {
                floatMode = StringTable.get(120853);
                common_title.setBELOW();
                ViewGroup.LayoutParams layoutParams = rlRefresh.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
                layoutParams1.addRule(RelativeLayout.BELOW, common_title.getId());
                if (!TextUtils.isEmpty(realText.getString(DataParser.Parent.navigationBarBgColor)) && realText.getString(DataParser.Parent.navigationBarBgColor).startsWith(StringTable.get(120852)) && (realText.getString(DataParser.Parent.navigationBarBgColor).length() == 7 || realText.getString(DataParser.Parent.navigationBarBgColor).length() == 9)) {
                    bgColor = realText.getString(DataParser.Parent.navigationBarBgColor);
                }
                common_title.setBackgroundColor(Color.parseColor(bgColor));
            }
            this.bgColor = bgColor;

            if (!TextUtils.isEmpty(realText.getString(DataParser.Parent.statusBarStyle)) && StringTable.get(120854).equals(realText.getString(DataParser.Parent.statusBarStyle))) {
                common_title.setStatusBarMode(0);
                statusBarMode = StringTable.get(120853);
            } else {
                common_title.setStatusBarMode(1);
                statusBarMode = StringTable.get(120854);
            }
        }
    }

    /**
     * 请求数据
     */
    private void requestHomeData() {
        HandlerUtil.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.getHomeData(context, pageType);

                }
            }
        });
    }

    /**
     * 设置楼层数据
     */
    @Override
    public void setDateList(Map<String, List<JSONObject>> dataList, boolean success, String message) {
        List<JSONObject> list = new ArrayList();
        Iterator<String> it = dataList.keySet().iterator();
        while (it.hasNext()) {// 遍历value
            List dataArray = dataList.get(it.next());
            for (int index = 0; index < dataArray.size(); index++) {
                list.add((JSONObject) dataArray.get(index));
            }
        }

        for (Iterator<JSONObject> it1 = list.iterator(); it1.hasNext(); ) {
            JSONObject next = it1.next();
            String optionsKey = StringTable.get(120868);

            if (next.getJSONObject(optionsKey) == null) {
                JSONObject emptyOptions = new JSONObject();
                next.put(optionsKey, emptyOptions);
            }

            JSONObject third = new JSONObject();
            boolean userState = AppCache.getInstance().isLogin();

            String cacheValue = AppCache.getInstance().getCache(StringTable.get(120869), false);
            String state = userState ? StringTable.get(120870) : StringTable.get(120871);//状态
            third.put(StringTable.get(120872), state);
            third.put(StringTable.get(120873), userState ? AppCache.getInstance().getUserBean().body.nickName : StringTable.get(120867));
            next.getJSONObject(optionsKey).put(StringTable.get(120874), third);
            String typeKey = StringTable.get(120875);
            if (userState) {
                String contentType = next.getString(typeKey);
                if (StringTable.get(120876).equals(contentType) || StringTable.get(120877).equals(contentType)) {
                    JSONObject userBean = (JSONObject) JSON.toJSON(AppCache.getInstance().getUserBean().body);
                    next.getJSONObject(optionsKey).put(StringTable.get(120878), userBean);
                }

                String contentTypeDelete = next.getString(typeKey);
                if (StringTable.get(120879).equals(contentTypeDelete)) {
                    it1.remove();//删除元素
                }

                String contentTypeDelete1 = next.getString(typeKey);
                if (StringTable.get(120880).equals(contentTypeDelete1)) {
                    it1.remove();//删除元素
                }

            } else {

                String contentTypeDelete1 = next.getString(typeKey);
                if (StringTable.get(120881).equals(contentTypeDelete1)) {
                    it1.remove();//删除元素
                }

                String contentTypeDelete11 = next.getString(typeKey);
                if (StringTable.get(120882).equals(contentTypeDelete11)) {
                    it1.remove();//删除元素
                }

                String contentTypeDelete2 = next.getString(typeKey);
                if (StringTable.get(120883).equals(contentTypeDelete2)) {
                    it1.remove();//删除元素
                }


            }

            String contentTypeDelete2 = next.getString(typeKey);
            if (StringTable.get(120884).equals(contentTypeDelete2)) {
                it1.remove();//删除元素
            }

            String contentTypeDelete3 = next.getString(typeKey);
            if (StringTable.get(120885).equals(contentTypeDelete3)) {
                StringTable.get(120886).equals(cacheValue);
            }

            // 标题栏配置，应用后从列表中移除
            String titleBarType = next.getString(typeKey);
            if (StringTable.get(120887).equals(titleBarType)) {
                applyTitleBarConfig(next.getJSONObject(optionsKey),false);
                it1.remove();
            }
            if (StringTable.get(120888).equals(titleBarType)) {
                applyTitleBarConfig(next.getJSONObject(optionsKey),false);
                it1.remove();
            }

            JSONObject options = next.getJSONObject(optionsKey);
            options.put(StringTable.get(120889), floatMode);
        }
        // When the adapter already has data, the old views and recycled holders are dropped before
        // the new list goes in; the first load sets the list directly.
        if (templateAdapter.getData() != null && templateAdapter.getData().size() > 0) {
            rvContent.removeAllViews();
            rvContent.getRecycledViewPool().clear();
            templateAdapter.setDateList(list);
        } else {
            templateAdapter.setDataList(list);
        }

        // The pay footer stays visible only for three page types.
        if (!this.pageType.equals(StringTable.get(120890)) &&
                !this.pageType.equals(StringTable.get(120891)) &&
                !this.pageType.equals(StringTable.get(120892))
                ) {
            footOnlyPay.setVisibility(View.GONE);
        }

        if (!this.pageType.equals(StringTable.get(120893)) && !this.pageType.equals(StringTable.get(120895))) {
            this.pageType.equals(StringTable.get(120894));
        }

        // The background image is limited to the screen size and shown only when the presenter has
        // an image and the user is logged out.
        int w = ScreenUtils.getScreenWidth(getActivity());
        int h = ScreenUtils.getScreenHeight(getActivity());

        ivBg.setMaxWidth(w);
        ivBg.setMaxHeight(h);
        if(!TextUtils.isEmpty(presenter.getBgImage()) && !AppCache.getInstance().isLogin()){
            ivBg.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(ivBg, StringTable.get(120867), presenter.getBgImage());
        }else{
            ivBg.setVisibility(View.GONE);
        }

        //使刷新区域透明
        if (this.pageType.equals(StringTable.get(120893)) ||
                this.pageType.equals(StringTable.get(120895))
                || this.pageType.equals(StringTable.get(120894))
                ) {
            rlRefresh.setBackgroundColor(Color.TRANSPARENT);
            llBg.setVisibility(View.VISIBLE);
        } else {
            rlRefresh.setBackgroundColor(Color.WHITE);
            llBg.setVisibility(View.GONE);
        }

        updateRightMessageRemind();//更新消息红点


        // Posts an EventBus event, tag and message both taken from the string table, once the
        // floors are in place.
        EventBus.getDefault().post(StringTable.get(120896), StringTable.get(120897));
    }

    /**
     * @description 更新消息红点状态*/
    private void updateRightMessageRemind() {
        if (this.pageType.equals(StringTable.get(120842))) {
            String preferenceKey = StringTable.get(120843);
            String isUnRead = AppPreference.getInstance().getSharePreferences(preferenceKey, StringTable.get(120844));
            MPLogger.error(preferenceKey,isUnRead);
            common_title.setRightMessageRemind(StringTable.get(120845).equals(isUnRead));
        }
    }

    /**
     * 说明：当前显示的fragment
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                updateStatusBarMode();
                if (StringTable.get(120861).equals(this.pageType)||
                        StringTable.get(120862).equals(this.pageType)) {
                    refreshUserData();//刷新用户信息
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 更改状态栏模式
     */
    private void updateStatusBarMode() {
        if (!TextUtils.isEmpty(floatMode)) {
            if (StringTable.get(120841).equals(floatMode)) {
                // 获取第一条Item
                View firstChild = rvContent.getChildAt(0);
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                if (firstItem <= 0) {
                    int tem = Math.abs(firstChild.getTop());
                }
            } else {
                if (!TextUtils.isEmpty(statusBarMode)) {
                    if (StringTable.get(120841).equals(statusBarMode)) {
                        common_title.setStatusBarMode(1);
                    } else {
                        common_title.setStatusBarMode(0);
                    }
                } else {
                    common_title.setStatusBarMode(0);
                }
            }
        } else {
            if (!TextUtils.isEmpty(statusBarMode)) {
                if (StringTable.get(120841).equals(statusBarMode)) {
                    common_title.setStatusBarMode(1);
                } else {
                    common_title.setStatusBarMode(0);
                }
            } else {
                common_title.setStatusBarMode(0);
            }
        }
    }

    @Subscriber(tag = "RefreshFloor")
    public void refreshFloor(String orderSuccess) {
        if (StringTable.get(120866).equals(orderSuccess)) {
            showGujia();
        }
        if (presenter != null) {
            presenter.requestMC0011();
            presenter.getThreeDomainSecureEndpointQueryList();
        }
    }

    @Override
    public void showFloatAd(JSONObject adInfo) {
        floatAdView.setVisibility(View.VISIBLE);
        floatAdView.loadViewByData(adInfo);
    }

    @Override
    public void showGujia() {
        if (rl_cover != null) {
            rl_cover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGujia() {
        // The cover is hidden 100 ms later on the UI handler rather than at once.
        UIHandler.postDelayed(() -> hideCover(),100);
    }

    @Subscriber(tag = "getPageAD")
    private void getPopAndFloatAd(String msg) {
        //请求弹窗数据
        showPopAd(popAdData);
    }

    @Override
    public void showPopAd(JSONObject popAd) {
        popAdData = popAd;
        if(((IndexActivity) getActivity()).isSplashHide && popAdData != null){
            PopAdUtil.getInstance(context).loadViewByData(popAdData);
        }
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /**
     * Requests data for the given page type without showing the refresh header; the pageType field
     * is left unchanged.
     */
    public void setRefreshSilent(String pageType) {
        if (presenter != null) {
            presenter.getHomeData(context, pageType);

        }
    }

    /**
     * Starts the refresh layout's automatic refresh; rlRefresh must already be bound.
     */
    public void setRefreshing() {
        rlRefresh.autoRefresh();
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshFinish() {
        if (rlRefresh != null) {
            rlRefresh.refreshComplete();
        }
    }

    /**
     * 展示三域图标
     *
     * @param isShow
     */
    @Override
    public void showThreeDomainSecureEndpointView(boolean isShow, int currentDsAbnormalCount) {
        if (floatDSView != null) {
            if (isShow) {
                floatDSView.setData(String.valueOf(currentDsAbnormalCount));
                floatDSView.setVisibility(View.VISIBLE);
                floatDSView.showExpandView();
            } else {
                floatDSView.setVisibility(View.GONE);
            }
        }
    }
}
