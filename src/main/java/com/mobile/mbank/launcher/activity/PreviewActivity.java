/*
 * Shows a server-driven preview screen. On create it binds views, builds a pull-to-refresh header
 * sized to the status bar, wires the refresh, scroll and title-bar listeners, then asks the
 * presenter for data using a string extra from the launching intent. The presenter answers through
 * setDateList, which stamps each template item with login info, filters items by type and login
 * state, hands any title-bar item to applyTitleBarData, and loads the rest into the adapter.
 * titleMode and statusBarMode are shared state: applyTitleBarData sets them, and the header and
 * scroll listeners read them to decide title visibility, alpha and status bar style.
 */
package com.mobile.mbank.launcher.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BasePresenterActivity;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.launcher.presenter.PreviewPresenter;
import com.mobile.mbank.launcher.view.IPreviewView;
import com.mobile.mbank.launcher.widget.floatwindow.FabScrollListener;
import com.mobile.mbank.launcher.widget.floatwindow.HideScrollListener;
import com.mobile.mbank.launcher.widget.refresh.LoadingLinearLayoutFixedHeader;
import com.mobile.mbank.launcher.widget.refresh.RefreshLayout;
import com.mobile.mbank.template.navigationbar.DataParser;
import com.mobile.mbank.template.navigationbar.NavigationBar;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.Iterator;
import java.util.List;

public class PreviewActivity extends BasePresenterActivity<IPreviewView, PreviewPresenter> implements IPreviewView, HideScrollListener {
	@BindView(R.id.common_title)
	NavigationBar common_title;
	@BindView(R.id.rv_content)
	RecyclerView rvContent;
	@BindView(R.id.rl_refresh)
	RefreshLayout rlRefresh;
	@BindView(R.id.rl_fragment_bg)
	RelativeLayout rl_fragment_bg;
	public FixedTemplateAdapter templateAdapter;
	private FrameLayout footView;
	private LoadingLinearLayoutFixedHeader headerLayout;
	private LinearLayoutManager layoutManager;
	/**
	 * Zero means not yet computed; the scroll listener sets it once to 240dp in pixels.
	 */
	private int headerHeight;
	private int upperSlideAlphaDistance;
	/**
	 * Starts from a table default, is replaced by applyTitleBarData, and is compared against table
	 * strings by the header and scroll listeners.
	 */
	private String titleMode = StringTable.get(7374);
	private String statusBarMode = StringTable.get(7375);
	private Context context;
	/**
	 * Kept so that pull-to-refresh requests again with the same parameter.
	 */
	private String requestParam;

	private void loadData() {
		// Any exception while reading the extra or requesting data is only printed, so a failure
		// here does not abort onCreate.
		try {
			requestParam = getIntent().getStringExtra(StringTable.get(7376));
			// The flag is false here and true from onRefresh.
			presenter.getData(PreviewActivity.this, false, requestParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(this.context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		rvContent.setLayoutManager(layoutManager);
		rvContent.setItemAnimator(new DefaultItemAnimator());
		rvContent.setHasFixedSize(true);
		// An adapter already assigned to the public field before init is kept.
		if (templateAdapter == null) {
			templateAdapter = new FixedTemplateAdapter(getActivity());
		}
		// Inflated without a parent; setDateList later colors its foot_view_lay child.
		footView = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.foot_recycle_layout, null);
	}

	private void initHeaderLayout() {
		headerLayout = new LoadingLinearLayoutFixedHeader(getParentContext());
		// Stays hidden until the user starts pulling.
		headerLayout.setVisibility(View.GONE);
		Context context = this.context;
		int statusBarHeight = WindowUtils.getStatusBarHeight(context);
		View statusBarPlaceholder = headerLayout.findViewById(R.id.v_load_status_bar);
		ViewGroup.LayoutParams statusBarLayoutParams = statusBarPlaceholder.getLayoutParams();
		// The placeholder takes the real status bar height, so the header reserves that space at
		// its top.
		statusBarLayoutParams.height = statusBarHeight;
		statusBarPlaceholder.setLayoutParams(statusBarLayoutParams);
		statusBarPlaceholder.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		// Without the refresh layout, none of the listeners are bound, including the scroll and
		// title-bar ones further down.
		if (rlRefresh == null) {
			return;
		}

		rlRefresh.setOnSurpriseListener(new RefreshLayout.OnSurpriseListener() {
			@Override
			public void onSurprise() {
				PreviewActivity.this.hideTitle();
			}
		});

		rlRefresh.setOnScrollOffsetListener(new RefreshLayout.OnScrollOffsetListener() {
			@Override
			public void onOffsetListener(int offset, boolean dragg, boolean down) {
			}
		});

		//listener to top header layout
		rlRefresh.setOnHeaderListener(new RefreshLayout.OnHeaderListener() {
			@Override
			public void onPull() {
					// On pull, the title bar hides only when titleMode matches one table value,
					// while the loading header is always shown.
					if (common_title != null) {
						if (!TextUtils.isEmpty(titleMode)) {
							if (StringTable.get(8690).equals(titleMode)) {
                               common_title.setVisibility(View.GONE);
							}
						}
						}
					if (headerLayout != null) {
						headerLayout.setVisibility(View.VISIBLE);
					}
			}

			@Override
			public void onRelease() {
				// On release, the title bar is always made visible again, with offset alpha reset
				// to 0 under another titleMode value, and the loading header hides.
				if (common_title != null) {
					if (!TextUtils.isEmpty(titleMode)) {
						if (StringTable.get(8691).equals(titleMode)) {
							common_title.setBackgroundOffsetAlpha(0);
						}
					}
					common_title.setVisibility(View.VISIBLE);
				}
				if (headerLayout != null) {
					headerLayout.setVisibility(View.GONE);
				}
			}
		});
		rvContent.addOnScrollListener(new FabScrollListener(this) {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The title-bar fade runs only in one titleMode.
				if (!TextUtils.isEmpty(titleMode)) {
					if (StringTable.get(8499).equals(titleMode)) {
						// Computed once: 240dp at density 3 is 720 px, and subtracting the title
						// height gives the distance over which the bar changes alpha; an
						// unmeasured title bar counts as height 0.
						if (headerHeight == 0) {
							headerHeight = DensityUtil.dp2px(context, 240.0F);
							upperSlideAlphaDistance = headerHeight - common_title.getHeight();
							common_title.setUpperSlideAlphaDistance(upperSlideAlphaDistance);
						}
						String offsetTop = StringTable.get(8500) + recyclerView.getTop();
					    MPLogger.info(StringTable.get(8501), offsetTop);
						// Offset alpha follows dy only while the list's own top is at 0 within its
						// parent.
						if (recyclerView.getTop() == 0) {
							common_title.setBackgroundOffsetAlpha(dy,true);
						}
						// location stays {0,0} when there is no first child, which skips the fade
						// branch below.
						int[] location = new int[2];
						//获取在整个屏幕内的绝对坐标
						if (recyclerView.getChildAt(0) != null) {
							recyclerView.getChildAt(0).getLocationOnScreen(location);
						}
						// A negative y means the first child has scrolled above the top of the
						// screen.
						if (location[1] < 0) {
							int hieghtLocation = Math.abs(location[1]);
							// Beyond 40% of headerHeight (288 px of 720) and while item 0 is still
							// first visible, the status bar style comes from statusBarMode and the
							// title children fade in.
							if (hieghtLocation > headerHeight * 0.4) {
								if (layoutManager.findFirstVisibleItemPosition() < 1) {
									if (!TextUtils.isEmpty(statusBarMode)&&StringTable.get(8499).equals(statusBarMode)) {
										common_title.setStatusBarMode(0);
									} else {
										common_title.setStatusBarMode(1);
									}
									if (hieghtLocation < headerHeight) {
										// Alpha scales from 0 to 255 with the distance: 504 of 720
										// px gives (int)(0.7 * 255) = 178.
										Integer childViewAlpha = (int) (((float) hieghtLocation / (float) headerHeight) * 255);
										common_title.setChildViewAlpha(StringTable.get(8499), childViewAlpha, 0);
									} else {
										common_title.setChildViewAlpha(StringTable.get(8499), 255, 0);
									}
								}
							} else {
								// Below 40%, statusBarMode is used as a number when it contains
								// either table value, and the children get full alpha under a
								// different key.
								if (layoutManager.findFirstVisibleItemPosition() < 1) {
									if (!TextUtils.isEmpty(statusBarMode)&&(statusBarMode.contains(StringTable.get(8499))||statusBarMode.contains(StringTable.get(8502)))) {
										common_title.setStatusBarMode(Integer.parseInt(statusBarMode));
									}
									common_title.setChildViewAlpha(StringTable.get(8502), 255, 0);
								}
							}
						}
					}
				}
				// The base FabScrollListener receives every scroll whatever titleMode is.
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Whenever the scroll state changes with the first child's top at or below the
				// list top, the title children get full alpha under a third key.
				if (recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getTop() >= 0) {
					if (common_title != null) {
						common_title.setChildViewAlpha(StringTable.get(8498), 255, 0);
					}
				}
			}
		});
		rlRefresh.setRefreshListener(new RefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Repeats the original request with the refresh flag set; refreshFinish later
				// closes the header.
				presenter.getData(PreviewActivity.this.context, true, requestParam);
			}
		});

		if (common_title != null) {
			common_title.setOnTitleBarClickCallBackListener(new NavigationBar.OnTitleBarClickCallBackListener() {
				@Override
				public void onItemClicked(int index, JSONObject view) {
				}

				@Override
				public void onClickSearch(JSONObject handerData, JSONObject view, String string) {
				}

				@Override
				public void onClickSwitch(JSONObject handerData, JSONObject view) {
				}

				@Override
				public void onClicked(JSONObject handerData, JSONObject view) {
					// Clicks on a title item whose content type matches a table value are ignored.
					// Otherwise, an item carrying an action object is routed through HandlerClick.
					if (view != null) {
						String floatType = view.getString(DataParser.Child.contentType);
						if (StringTable.get(8848).equals(floatType)) {
							return;
						}
					}

					if (view != null && view.getJSONObject(DataParser.Child.action) != null) {
						HandlerClick.push(PreviewActivity.this.context, view.getJSONObject(DataParser.Child.action));
					}
				}
			});
		}
	}

	/**
	 * Needs headerLayout and templateAdapter already built, so it must follow initHeaderLayout and
	 * initRecyclerView.
	 */
	private void setupContentViews() {
		rl_fragment_bg.setBackgroundColor(Color.WHITE);
		rvContent.setAdapter(templateAdapter);
		// The header fills the width and wraps its content before becoming the refresh header.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerLayout.setLayoutParams(layoutParams);
		rlRefresh.setRefreshHeader(headerLayout);
	}

	/**
	 * Loads the title bar from a template item's data, then reads its options object for float
	 * mode, background color and status bar style, updating titleMode and statusBarMode for the
	 * listeners. isTabTitle is not read. Because the options getters run without a null check, the
	 * options object must be present.
	 */
	private void applyTitleBarData(JSONObject data, boolean isTabTitle) {
        if (data != null) {
			common_title.loadViewByData(data);
            JSONObject navOptions = data.getJSONObject(DataParser.Parent.options);
            // isOverlay is true when the float option is empty; the floating layout applies only
            // when the option is non-empty and equals one table value.
            boolean isOverlay = TextUtils.isEmpty(navOptions.getString(DataParser.Parent.navigationBarFloat));
            if (!isOverlay && StringTable.get(7380).equals(navOptions.getString(DataParser.Parent.navigationBarFloat))) {
                titleMode = StringTable.get(7380);
                // Floating: the refresh layout loses its BELOW rule, so it is no longer placed
                // under a sibling, and offset alpha starts at 0.
                ViewGroup.LayoutParams layoutParams = rlRefresh.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.BELOW);
                }
                // A color is accepted only if it starts with a table prefix and is 7 or 9
                // characters long; any other value falls back to a table color.
                if (!TextUtils.isEmpty(navOptions.getString(DataParser.Parent.navigationBarBgColor)) &&
                        navOptions.getString(DataParser.Parent.navigationBarBgColor).startsWith(StringTable.get(7377)) &&
                        (navOptions.getString(DataParser.Parent.navigationBarBgColor).length() == 7 || navOptions.getString(DataParser.Parent.navigationBarBgColor).length() == 9)) {
                    common_title.setBackgroundColor(Color.parseColor(navOptions.getString(DataParser.Parent.navigationBarBgColor)));
                } else {
                    common_title.setBackgroundColor(Color.parseColor(StringTable.get(7378)));
                }
                    common_title.setBackgroundOffsetAlpha(0);
            } else {
                // Otherwise, the bar is positioned through setBELOW and gets the same color check.
                titleMode = StringTable.get(7379);
                common_title.setBELOW();
                if (!TextUtils.isEmpty(navOptions.getString(DataParser.Parent.navigationBarBgColor)) &&
                        navOptions.getString(DataParser.Parent.navigationBarBgColor).startsWith(StringTable.get(7377))&&
                        (navOptions.getString(DataParser.Parent.navigationBarBgColor).length() == 7 || navOptions.getString(DataParser.Parent.navigationBarBgColor).length() == 9)) {
                    common_title.setBackgroundColor(Color.parseColor(navOptions.getString(DataParser.Parent.navigationBarBgColor)));
                } else {
                    common_title.setBackgroundColor(Color.parseColor(StringTable.get(7378)));
                }
            }

            // Mode 0 is used when statusBarStyle equals one table value and 1 otherwise;
            // statusBarMode keeps a matching table value that the scroll listener reuses.
            if (!TextUtils.isEmpty(navOptions.getString(DataParser.Parent.statusBarStyle)) &&
                    StringTable.get(7380).equals(navOptions.getString(DataParser.Parent.statusBarStyle))) {
                common_title.setStatusBarMode(0);
                statusBarMode = StringTable.get(7379);

            } else {
                common_title.setStatusBarMode(1);
                statusBarMode = StringTable.get(7380);
            }
        }
    }

	/**
	 * Triggered by the refresh layout's surprise callback; it hides both the title bar and the
	 * loading header, and onRelease later shows the title again.
	 */
	public void hideTitle() {
		if (common_title != null) {
			common_title.setVisibility(View.GONE);
		}
		if (headerLayout != null) {
			headerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * context must be set first because initHeaderLayout and the listeners read it. layoutManager
	 * is assigned in initRecyclerView after bindListeners, which is in place before any scroll
	 * callback can fire.
	 */
	public void init() {
		context = PreviewActivity.this;
		initHeaderLayout();
		if (rlRefresh != null) {
			rlRefresh.setVisibility(View.VISIBLE);
		}

		bindListeners();
		initRecyclerView();
		setupContentViews();
		loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_index_common_layout);
		// Binding must come before init, which dereferences the bound views.
		ButterKnife.bind(this);
		init();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHide() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onShow() {

	}

	@Override
	public void refreshFinish() {
		// Ends the pull-to-refresh animation once the presenter reports completion.
		rlRefresh.refreshComplete();
	}


	/**
	 * Mutates the given list in place through its iterator and then shows it, so the caller's list
	 * ends up filtered.
	 */
	@Override
	public void setDateList(List<JSONObject> list, boolean refresh, String bg_color) {
		Iterator<JSONObject> iterator = list.iterator();
		while (iterator.hasNext()) {
			JSONObject templateItem = iterator.next();
			JSONObject header = new JSONObject();
			// Every item gets a header with the login state and the nickname (or a table default),
			// stored under its data object, which is created if absent.
			String loginMode = AppCache.getInstance().isLogin() ? StringTable.get(7381) : StringTable.get(7382);
			header.put(StringTable.get(7383), loginMode);
			String userId = AppCache.getInstance().isLogin() ? AppCache.getInstance().getUserBean().body.nickName : StringTable.get(7384);
			header.put(StringTable.get(7385), userId);
			if (templateItem.getJSONObject(StringTable.get(7386)) == null) {
				templateItem.put(StringTable.get(7386), new JSONObject());
			}
			templateItem.getJSONObject(StringTable.get(7386)).put(StringTable.get(7387), header);
			// Items of one type are dropped, and a title-bar item is applied to common_title
			// before it is removed.
			if (StringTable.get(7389).equals(templateItem.getString(StringTable.get(7388)))) {
				iterator.remove();
			}
			if (StringTable.get(7390).equals(templateItem.getString(StringTable.get(7388)))) {
				applyTitleBarData(templateItem.getJSONObject(StringTable.get(7386)), false);
				iterator.remove();
			}
			boolean isLogin = AppCache.getInstance().isLogin();
			String isAnonymous = AppCache.getInstance().getCache(StringTable.get(7391), false);
			// When logged in, two item types receive the user body as JSON and two other types are
			// dropped; when logged out, three other types are dropped.
			if (isLogin) {
				if (StringTable.get(7392).equals(templateItem.getString(StringTable.get(7388))) || StringTable.get(7393).equals(templateItem.getString(StringTable.get(7388)))) {
					JSONObject accountData = (JSONObject) JSON.toJSON(AppCache.getInstance().getUserBean().body);
					templateItem.getJSONObject(StringTable.get(7386)).put(StringTable.get(7394), accountData);
				}
				if (StringTable.get(7395).equals(templateItem.getString(StringTable.get(7388)))) {
					iterator.remove();
				}
				if (StringTable.get(7396).equals(templateItem.getString(StringTable.get(7388)))) {
					iterator.remove();
				}
			} else {
				if (StringTable.get(7397).equals(templateItem.getString(StringTable.get(7388)))) {
					iterator.remove();
				}
				if (StringTable.get(7398).equals(templateItem.getString(StringTable.get(7388)))) {
					iterator.remove();
				}
				if (StringTable.get(7399).equals(templateItem.getString(StringTable.get(7388)))) {
					iterator.remove();
				}
			}
			// One more type is dropped when the cached anonymous flag equals a table value.
			if (StringTable.get(7400).equals(templateItem.getString(StringTable.get(7388))) && StringTable.get(7401).equals(isAnonymous)) {
				iterator.remove();
			}
		}

		// An adapter that already has data gets its list replaced in place and is notified; an
		// empty adapter receives the list through setDataList.
		if (templateAdapter.getData() != null && templateAdapter.getData().size() > 0) {
			templateAdapter.getData().clear();
			templateAdapter.getData().addAll(list);
			templateAdapter.notifyDataSetChanged();
		} else {
			templateAdapter.setDataList(list);
		}


		// An unparsable bg_color makes parseColor throw, so the refresh layout falls back to a
		// table color and the footer keeps its previous color.
		try {
			rlRefresh.setBackgroundColor(Color.parseColor(bg_color));
			FrameLayout viewLay = footView.findViewById(R.id.foot_view_lay);
			viewLay.setBackgroundColor(Color.parseColor(bg_color));
			templateAdapter.getFooterLayoutCount();
		} catch (Exception e) {
			e.printStackTrace();
			rlRefresh.setBackgroundColor(Color.parseColor(StringTable.get(7402)));
		}

	}

	@Override
	protected PreviewPresenter createPresenter() {
		// Supplies the presenter that BasePresenterActivity exposes as presenter.
		return new PreviewPresenter();
	}
}
