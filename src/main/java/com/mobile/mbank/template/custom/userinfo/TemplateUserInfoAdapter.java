/*
 * Builds and fills a user-info header card for a template list: greeting name, avatar, level
 * badge, last-login line, up to four function tiles, an image banner and a one-row menu grid.
 * initViews looks up the views, offsets the avatar below the status bar, configures the banner and
 * builds the menu grid with its click handling, and stores the incoming JSON in userInfoData.
 * bindData then fills the views from the JSON it is given. onClick and the menu listener read
 * userInfoData again when tapped. That makes initViews a precondition for both clicks and
 * bindData, since those rely on the view and data fields it sets. Every tap ends in
 * HandlerClick.push with an action object taken from the JSON, or in a dialog or popup for the
 * special menu entry.
 */
package com.mobile.mbank.template.custom.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.dialog.UsualDialog;
import com.mobile.mbank.common.api.manager.UserLogoDownload;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.utils.AccountUtils;
import com.mobile.mbank.common.api.utils.ActivityStackManager;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.RoundImageView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;
import com.mobile.mbank.template.grid.adapter.menugrid.TemplateGridDataAdapter;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

/**
 * TemplateUserInfoAdapter
 * 用户信息
 */
public class TemplateUserInfoAdapter extends FixedTemplateGroupAdapter implements View.OnClickListener {

	/**
	 * Set on every bindData call from a flag object in the data; when true, and the context is an
	 * Activity, the avatar comes from UserLogoDownload instead of the default image.
	 */
	private boolean isUserLogo = false;
	private BannerView bannerView;
	private TextView userNameView, userLevelView;
	private ImageView userLevelIconView, userIconView;
	private TextView functionDescView1, functionDescView2, functionDescView3, functionDescView4;
	private TextView functionContentView1, functionContentView2, functionContentView3, functionContentView4;
	private RelativeLayout userInfoLayout, functionLayout1, functionLayout2, functionLayout3, functionLayout4;
	private LinearLayout userLevelLayout;
	private RecyclerView gridMenu;
	/**
	 * JSON last passed to initViews, kept so the menu listener and onClick can read userInfo,
	 * userManager and functions when a tap happens rather than at bind time.
	 */
	private JSONObject userInfoData;
	/**
	 * Kept in a field so its own button listener can dismiss it; each qualifying tap creates a new
	 * dialog and replaces this reference.
	 */
	private BaseDialog dialog;
	/**
	 * Checked in array order by formatTitledName with startsWith, and the first match wins, so an
	 * entry that is itself a prefix of a later entry shadows it.
	 */
	private static final String[] prefixes = new String[]{
			M.b(95968), M.b(95969), M.b(95970), M.b(95971), M.b(95972), M.b(95973), M.b(95974), M.b(95975), M.b(95976),
			M.b(95977), M.b(95978), M.b(95979), M.b(95980), M.b(95981), M.b(95982), M.b(95983), M.b(95984), M.b(95985),
			M.b(95986), M.b(95987), M.b(95988), M.b(95989), M.b(95990), M.b(95991), M.b(95992), M.b(95993), M.b(95994),
			M.b(95995), M.b(95996), M.b(95997), M.b(95998), M.b(95999), M.b(96000), M.b(96001), M.b(96002), M.b(96003),
			M.b(96004), M.b(96005), M.b(96006), M.b(96007), M.b(96008), M.b(96009), M.b(96010), M.b(96011), M.b(96012),
			M.b(96013), M.b(96014), M.b(96015), M.b(96016), M.b(96017), M.b(96018), M.b(96019), M.b(96020), M.b(96021),
			M.b(96022), M.b(96023), M.b(96024), M.b(96025), M.b(96026), M.b(96027), M.b(96028), M.b(96029), M.b(96030),
			M.b(96031), M.b(96032), M.b(96033), M.b(96034), M.b(96035), M.b(96036), M.b(96037), M.b(96038), M.b(96039),
			M.b(96040), M.b(96041), M.b(96042), M.b(96043), M.b(96044), M.b(96045), M.b(96046), M.b(96047), M.b(96048)};

	public TemplateUserInfoAdapter(Context mContext, String templateName) {
		super(mContext, templateName);
	}

	/**
	 * Returns the text stored under the banner item's action object, or the fixed default when the
	 * item, its action or that text is null; an empty text is returned as is. Used as the banner
	 * image's content description in onBind.
	 */
	private String getSpeech(JSONObject imageAlt) {
		String speech = M.b(96049);
		if(imageAlt == null) return speech;
		JSONObject action = imageAlt.getJSONObject(DataParser.Images.action);
		if (action == null) return speech;
		String text = action.getString(M.b(96050));
		if (text == null) return speech;
		return text;
	}

	/**
	 * Keeps the matched prefix, or just the first character, and appends one of two suffixes
	 * chosen by gender, compared case-insensitively; an empty gender or any other gender value
	 * falls back to maskName. The prefix is looked up before the gender is checked, so it is
	 * computed even when maskName is used.
	 */
	private static String formatTitledName(String username, String gender) {
		if (TextUtils.isEmpty(username)) {
			return M.b(96051);
		}
		// 匹配到列表中的前缀时保留整个前缀，否则只保留首字
		String surname = null;
		for (String prefix : prefixes) {
			if (username.startsWith(prefix)) {
				surname = prefix;
				break;
			}
		}
		// The substring below is always in range: a matched prefix is at the start of username,
		// and the empty check above guarantees at least one character. A name matching no prefix
		// keeps one character.
		int surnameLength = surname != null ? surname.length() : 1;
		if (TextUtils.isEmpty(gender)) {
			return maskName(username);
		}
		if (gender.equalsIgnoreCase(M.b(96052))) {
			return username.substring(0, surnameLength) + M.b(96053);
		} else if (gender.equalsIgnoreCase(M.b(96054))) {
			return username.substring(0, surnameLength) + M.b(96055);
		}
		return maskName(username);
	}
	/**
	 * Null or empty gives the fixed text, and the two listed names come back unchanged.
	 * Otherwise every character except the last is replaced by the mask text; a three-character
	 * name gives two mask texts plus its last character.
	 */
	private static String maskName(String name) {
		if (name == null || name.isEmpty()) return M.b(96056);
		if (name.equals(M.b(96057)) || name.equals(M.b(96058))) {
			return name;
		}
		int length = name.length();
		// Both early returns have passed, so the name has at least one character; a one-character
		// name gets no mask text and comes back as the base text plus itself.
		String lastChar = name.substring(name.length() - 1);
		String maskedSurname = M.b(96056);

		// Runs length minus one times, adding one mask text per hidden character, so a
		// four-character name gives three masks.
		for (int i = 0; i < length - 1; i++) {
			maskedSurname += M.b(96059);
		}

		return maskedSurname + lastChar;
	}
	@Override
	protected void initViews(CommonViewHolder holder, JSONObject data) {
		// Stored before any listener is created, because the menu listener and onClick read this
		// field rather than the local parameter.
		userInfoData = data;

		//头部
		userInfoLayout = holder.getView(R.id.user_info_ly);
		userNameView = holder.getView(R.id.tv_user_name);
		userIconView = holder.getView(R.id.iv_user_icon);

		//向下偏移状态栏高度
		RelativeLayout.LayoutParams divideLayoutParams = (RelativeLayout.LayoutParams) userIconView.getLayoutParams();
		// Adds the status-bar height to the avatar's existing top margin, so the avatar sits below
		// the status bar; the margin grows by that amount on every call with the same view.
		divideLayoutParams.topMargin += ScreenUtils.getStatusHeight(context);
		userIconView.setLayoutParams(divideLayoutParams);
		userLevelView = holder.getView(R.id.tv_user_level);
		userLevelIconView = holder.getView(R.id.iv_user_level_icon);


		//功能
		functionDescView1 = holder.getView(R.id.tv_function_desc_1);
		functionDescView2 = holder.getView(R.id.tv_function_desc_2);
		functionDescView3 = holder.getView(R.id.tv_function_desc_3);
		functionDescView4 = holder.getView(R.id.tv_function_desc_4);

		functionContentView1 = holder.getView(R.id.tv_function_content_1);
		functionContentView2 = holder.getView(R.id.tv_function_content_2);
		functionContentView3 = holder.getView(R.id.tv_function_content_3);
		functionContentView4 = holder.getView(R.id.tv_function_content_4);

		functionLayout1 = holder.getView(R.id.rl_function1);
		functionLayout2 = holder.getView(R.id.rl_function2);
		functionLayout3 = holder.getView(R.id.rl_function3);
		functionLayout4 = holder.getView(R.id.rl_function4);

		userLevelLayout = holder.getView(R.id.user_level_lay);

		bannerView = holder.getView(R.id.banner);
		// Banner appearance is set once here; its pages and click listener are supplied later in
		// bindData.
		bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
		bannerView.setIndicatorColor(M.b(96060));
		bannerView.setBannerHeight(90);
		bannerView.setIndicatorRes(R.drawable.template_bills_indicator_normal, R.drawable.template_bills_indicator_selected);

		//功能菜单
		gridMenu = holder.getView(R.id.grid_menu);
		List<JSONObject> menus = new ArrayList<>();
		JSONArray menusArray = data.getJSONArray(DataParser.Parent.menus);
		// Takes indices 0 to 4, so at most five menus are kept; seven menus give the first five.
		for (int i = 0; i < menusArray.size() && i <= 4; i++){
			menus.add(menusArray.getJSONObject(i));
		}
		// Span count equals the item count, capped at five and at least one, so the menus share a
		// single row; three menus give three columns.
		LinearLayoutManager gridLayoutManager = new GridLayoutManager(context, menus.size() <= 5 ? Math.max(menus.size(), 1) : 5);
		gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
		gridMenu.setLayoutManager(gridLayoutManager);
		gridMenu.setItemAnimator(new DefaultItemAnimator());
		gridMenu.setHasFixedSize(true);
		TemplateGridDataAdapter gridDataAdapter = new TemplateGridDataAdapter(context, R.layout.template_menugrid_item_vertical, false);
		gridDataAdapter.setDateList(menus, true);
		gridMenu.setAdapter(gridDataAdapter);
		gridDataAdapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, Object object) {
				// Items come from the menus list built above, so the object is a JSONObject or
				// null.
				JSONObject menusBean = (JSONObject) object;
				//判断特殊客户经理
				if (menusBean != null && menusBean.getJSONObject(DataParser.Menus.action) != null
						&& menusBean.getJSONObject(DataParser.Menus.action).getString(DataParser.Action.linkAddress).contains(M.b(39860))) {

					// Special path for a menu whose action link contains the marker text. If the
					// cached user type matches, an information dialog is shown. Otherwise, when
					// userInfo has a manager object, a popup or an unassigned dialog is shown. If
					// the user bean, its body or the manager object is null, control falls through
					// to the generic push below.
					BaseResponseBean userBean = AppCache.getInstance().getUserBean();
					if(userBean != null) {
						UserBodyBean userBodyBean = (UserBodyBean) userBean.body;
						if (userBodyBean != null) {
							String userType = userBodyBean.userType;
							String title = M.b(39862);

							// TextUtils.equals accepts null, so a missing userType takes the else
							// branch.
							if (TextUtils.equals(M.b(39861), userType)) {
								dialog = new BaseDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
										.setTitle(title)
										.setContent(M.b(39866))
										.setRightButton(M.b(39867), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int which) {
												dialog.dismiss();
											}
										}).create();
								dialog.show();
								return;

							} else {
								// Read from userInfoData, the data of the last initViews call, not
								// from the data of the latest bindData.
								JSONObject userInfo = userInfoData.getJSONObject(DataParser.Parent.userInfo);
								JSONObject userManager = userInfo.getJSONObject(DataParser.UserInfo.userManager);
								if (userManager != null) {
									String username = userManager.getString(DataParser.UserManager.username);

									if (!TextUtils.isEmpty(username)) {

										// A non-empty username counts as an assigned manager, and
										// the popup shows that manager's job, time and phone
										// fields from the same object.
										ExclusiveManagerPopupWindow emPopupWindow = new ExclusiveManagerPopupWindow.Builder(ActivityStackManager.getInstance().getTopActivity())
												.setOutsideTouchable(false)
												.setName(username)
												.setJobName(userManager.getString(DataParser.UserManager.jobname))
												.setJobTime(userManager.getString(DataParser.UserManager.financialjobtime))
												.setTelPhone(userManager.getString(DataParser.UserManager.offictel))
												.setMobilePhone(userManager.getString(DataParser.UserManager.mobilephone))
												.setFocusable(true)
												.build();
										emPopupWindow.show();
									} else {//没分配
										// Manager object present but no username: the dialog's
										// cancel only dismisses, while ok dismisses and then opens
										// a fixed action built in code.
										UsualDialog.Builder builder = new UsualDialog.Builder(ActivityStackManager.getInstance().getTopActivity())
												.setTitle(title)
												.setMessage(M.b(39863));
										builder.setCancelButton(M.b(39864), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).setOkButton(M.b(39865), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// Built with the same linkAddress, linkType and
												// isLogin keys that menu actions use, and pushed
												// with a null action context.
												JSONObject jsonObject = new JSONObject();
												jsonObject.put(DataParser.Action.linkAddress, M.b(106859));
												jsonObject.put(DataParser.Action.linkType, M.b(106860));
												jsonObject.put(DataParser.Action.isLogin, M.b(106861));
												HandlerClick.push(context, jsonObject, null);

											}
										}).build().show();
									}

									// Reached after either the popup or the dialog, so the generic
									// push at the end of the listener does not also run.
									return;
								}
							}

						}
					}
				}

				// Generic path for every other menu: forwards the item's action together with its
				// actionContext.
				HandlerClick.push(context, menusBean.getJSONObject(DataParser.Menus.action), menusBean.getJSONObject(DataParser.Menus.actionContext));

			}
		});
		//设置监听
		userNameView.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		functionLayout1.setOnClickListener(this);
		functionLayout2.setOnClickListener(this);
		functionLayout3.setOnClickListener(this);
		functionLayout4.setOnClickListener(this);

	}

	@Override
	protected void bindData(CommonViewHolder holder, JSONObject data) {
		// True only when the flag object exists and its string field equals the expected constant.
		isUserLogo = data.getJSONObject(M.b(96061)) != null && data.getJSONObject(M.b(96061)).getString(M.b(96062)).equals(M.b(96063));
		//上次登录时间
		String lastLoginTime = data.getJSONObject(DataParser.Parent.userInfo).getString(DataParser.UserInfo.lastLoginTime);
		// The line is hidden for an empty or missing time; otherwise the time is shown after a
		// fixed label.
		TextView laster_time = holder.getView(R.id.tv_laster_time);
		if (TextUtils.isEmpty(lastLoginTime)) {
			laster_time.setVisibility(View.GONE);
		} else {
			laster_time.setVisibility(View.VISIBLE);
			laster_time.setText(M.b(96064) + lastLoginTime);
		}

		//背景图
		JSONObject background = data.getJSONObject(DataParser.Parent.bgImage);
		// Background is optional; without it no image is loaded into the header layout.
		if(background != null) {
			String backgroundUrl = background.getString(DataParser.BgImage.imageUrl);
			ImageUtil.loadBackground(userInfoLayout, backgroundUrl);
		}

		//用户名
		if(AppCache.getInstance().isLogin() && AppCache.getInstance().getUserBean().body != null) {
			// Logged-in greeting is the AccountUtils time-period text followed by the nickname if
			// present, else the gender-titled real name, else fixed text. formatTitledName runs
			// twice with the same arguments.
			BaseResponseBean userBean = AppCache.getInstance().getUserBean();
			String time = AccountUtils.getTimePeriod();
			UserBodyBean infoBean = (UserBodyBean) userBean.body;
			if (!TextUtils.isEmpty(infoBean.nickName)) {
				userNameView.setText(time + infoBean.nickName);
			} else if (!TextUtils.isEmpty(formatTitledName(infoBean.cname, infoBean.gender))) {
				userNameView.setText(time + formatTitledName(infoBean.cname, infoBean.gender));
			} else {
				userNameView.setText(M.b(96065));
			}
		} else {
			// Logged out or with no body: shows the userName from the template data, masked by
			// maskName.
			userNameView.setText(maskName(data.getJSONObject(DataParser.Parent.userInfo).getString(DataParser.UserInfo.userName)));
		}

		//用户等级图标
		String userLevelIconUrl = data.getJSONObject(DataParser.Parent.userInfo).getString(DataParser.UserInfo.userLevelIcon);
		ImageUtil.loadImage(userLevelIconView, M.b(96066), userLevelIconUrl);
		//用户头像
		if (isUserLogo){
			// The cached or fetched avatar needs an Activity; any other context, or a false flag,
			// shows the default avatar resource.
			if (context instanceof Activity) {
				UserLogoDownload.setUserIconCacheOrFetch((Activity) context, userIconView);
			} else {
				userIconView.setImageResource(R.mipmap.ic_userimg_def_new);
			}
		} else {
			userIconView.setImageResource(R.mipmap.ic_userimg_def_new);
		}
		//用户等级描述
		String userLevel = data.getJSONObject(DataParser.Parent.userInfo).getString(DataParser.UserInfo.userLevel);
		// The level text also becomes the layout's content description, so accessibility reads the
		// same value that is displayed.
		userLevelView.setText(userLevel);
		userLevelLayout.setContentDescription(userLevel);
		//level数据为null或者空的话，隐藏该控件
		userLevelLayout.setVisibility(TextUtils.isEmpty(userLevel) ? View.GONE : View.VISIBLE);

		//功能
		JSONArray functionList = data.getJSONObject(DataParser.Parent.userInfo).getJSONArray(DataParser.UserInfo.functions);
		// A layout is made visible only for an existing index; slots past the list size, and all
		// four for an empty or missing list, are hidden.
		functionLayout1.setVisibility(View.GONE);
		functionLayout2.setVisibility(View.GONE);
		functionLayout3.setVisibility(View.GONE);
		functionLayout4.setVisibility(View.GONE);
		// Entries map to tiles by index, and entries past index 3 match no branch. Two entries
		// show tiles 1 and 2 and leave tiles 3 and 4 hidden. Each content description joins title,
		// content and a fixed suffix.
		if(functionList != null && functionList.size() > 0) {
			for (int i = 0; i < functionList.size(); i++) {
				JSONObject function = functionList.getJSONObject(i);
				if (i == 0) {
					functionLayout1.setVisibility(View.VISIBLE);
					functionDescView1.setText(function.getString(DataParser.Functions.title));
					functionContentView1.setText(function.getString(DataParser.Functions.content));
					functionContentView1.setContentDescription(function.getString(DataParser.Functions.title)
							+ function.getString(DataParser.Functions.content) + M.b(96067));
				} else if (i == 1) {
					functionLayout2.setVisibility(View.VISIBLE);
					functionDescView2.setText(function.getString(DataParser.Functions.title));
					functionContentView2.setText(function.getString(DataParser.Functions.content));
					functionContentView2.setContentDescription(function.getString(DataParser.Functions.title)
							+ function.getString(DataParser.Functions.content) + M.b(96067));
				} else if (i == 2) {
					functionLayout3.setVisibility(View.VISIBLE);
					functionDescView3.setText(function.getString(DataParser.Functions.title));
					functionContentView3.setText(function.getString(DataParser.Functions.content));
					functionContentView3.setContentDescription(function.getString(DataParser.Functions.title)
							+ function.getString(DataParser.Functions.content) + M.b(96067));
				} else if (i == 3) {
					functionLayout4.setVisibility(View.VISIBLE);
					functionDescView4.setText(function.getString(DataParser.Functions.title));
					functionContentView4.setText(function.getString(DataParser.Functions.content));
					functionContentView4.setContentDescription(function.getString(DataParser.Functions.title)
							+ function.getString(DataParser.Functions.content) + M.b(96067));
				}
			}
		}

		//广告banner
		final List<JSONObject> bannerItems = new ArrayList<>();
		// Copied into a final list so the page-click listener can index the same items that were
		// handed to setPages by position.
		JSONArray images = data.getJSONArray(DataParser.Parent.images);
		for (int i = 0; i < data.getJSONArray(DataParser.Parent.images).size(); i++) {
			bannerItems.add(images.getJSONObject(i));
		}
		// Looping is enabled only with two or more pages; zero or one page never loops.
		bannerView.setCanLoop(bannerItems.size() <= 1 ? false : true);
		bannerView.setPages(bannerItems, new MZHolderCreator<BannerPaddingViewHolder>() {
			@Override
			public BannerPaddingViewHolder createViewHolder() {
				// A new holder per call, so each banner page keeps its own image view.
				return new BannerPaddingViewHolder();
			}
		});

		bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
			@Override
			public void onPageClick(View v, int position) {
				// The position is used directly as an index into bannerItems, which holds the
				// pages in the order they were set.
				HandlerClick.push(context, bannerItems.get(position).getJSONObject(DataParser.Images.action), bannerItems.get(position).getJSONObject(DataParser.Images.actionContext));
			}
		});

		// The status decides the card shape. A matching status shows the menu grid, makes the card
		// 411dp with a 275dp header and gives the function area a 20dp top margin. Any other
		// status hides the grid, makes the card 320dp with a 260dp header and adds an 18dp bottom
		// margin.
		String userStatus = data.getJSONObject(DataParser.Parent.userInfo).getString(DataParser.UserInfo.userStatus);

		if(TextUtils.equals(userStatus, M.b(96068))){
			gridMenu.setVisibility(View.VISIBLE);

			// Heights are written into the existing layout params objects, converted from dp to
			// pixels by DensityUtil.
			holder.itemView.getLayoutParams().height = DensityUtil.dp2px(context, 411);
			userInfoLayout.getLayoutParams().height = DensityUtil.dp2px(context, 275);

			View functionLy = holder.getView(R.id.function_ly);
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) functionLy.getLayoutParams();
			marginLayoutParams.setMargins(0, DensityUtil.dp2px(context, 20), 0, 0);
		} else {
			gridMenu.setVisibility(View.GONE);
			// Any other status, including null, takes this branch.
			holder.itemView.getLayoutParams().height = DensityUtil.dp2px(gridMenu.getContext(), 320);
			userInfoLayout.getLayoutParams().height = DensityUtil.dp2px(gridMenu.getContext(), 260);

			View functionLy = holder.getView(R.id.function_ly);
			ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) functionLy.getLayoutParams();
			marginLayoutParams.setMargins(0, DensityUtil.dp2px(context, 20), 0, DensityUtil.dp2px(context, 18));
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; an id matching none of the branches is ignored.
		int id = v.getId();
		if (id == R.id.tv_user_name || id == R.id.iv_user_icon) {
			// 用户名和头像共用action
			JSONObject userActionObject = userInfoData.getJSONObject(DataParser.Parent.userIconAction);
			HandlerClick.push(context, userActionObject);

		} else if (id == R.id.rl_function1) {
			// Tile N reads entry N minus 1 of the functions array at click time; bindData shows
			// tile N only when its own data had that entry.
			JSONObject functionAction = userInfoData.getJSONObject(DataParser.Parent.userInfo)
					.getJSONArray(DataParser.UserInfo.functions)
					.getJSONObject(0).getJSONObject(DataParser.Functions.action);
			HandlerClick.push(context, functionAction);

		} else if (id == R.id.rl_function2) {
			JSONObject functionAction = userInfoData.getJSONObject(DataParser.Parent.userInfo)
					.getJSONArray(DataParser.UserInfo.functions)
					.getJSONObject(1).getJSONObject(DataParser.Functions.action);
			HandlerClick.push(context, functionAction);

		} else if (id == R.id.rl_function3) {
			JSONObject functionAction = userInfoData.getJSONObject(DataParser.Parent.userInfo)
					.getJSONArray(DataParser.UserInfo.functions)
					.getJSONObject(2).getJSONObject(DataParser.Functions.action);
			HandlerClick.push(context, functionAction);

		} else if (id == R.id.rl_function4) {
			JSONObject functionAction = userInfoData.getJSONObject(DataParser.Parent.userInfo)
					.getJSONArray(DataParser.UserInfo.functions)
					.getJSONObject(3).getJSONObject(DataParser.Functions.action);
			HandlerClick.push(context, functionAction);
		}
	}

	@Override
	protected int getLayoutId(JSONObject jsonObject) {
		// The same layout is used whatever the JSON contains.
		return R.layout.template_user_info;
	}

	/**
	 * Inner class so onBind can call the adapter's getSpeech. createView runs once per holder and
	 * keeps the image view that onBind later fills.
	 */
	class BannerPaddingViewHolder implements MZViewHolder<JSONObject> {
        private RoundImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the layout_ attributes of the item's root are not
            // applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.template_user_banner_item_padding, null);
            imageView = (RoundImageView) view.findViewById(R.id.banner_image);
            // A 4-unit corner radius. Focus and accessibility importance let a screen reader reach
            // the image and read the description set in onBind.
            imageView.setRadius(4);
            imageView.setFocusable(true);
            imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            return view;
        }

        @Override
        public void onBind(Context context, int position, JSONObject data) {
			// Loaded through ImageUtil with a fixed second argument; the content description comes
			// from getSpeech, with its default when the item has no action text.
			String imgurl = data.getString(DataParser.Images.imageUrl);
			ImageUtil.loadImage(imageView, M.b(90636), imgurl);
            imageView.setContentDescription(getSpeech(data));
        }

    }
	/**
	 * Converts dp to pixels as dp times display density plus 0.5, truncated, which rounds positive
	 * values to the nearest pixel; 10dp at density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public int dip2px(float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
    @Override
    public List<String> getTemplateNames() {
        // Returns null rather than a list of names.
        return null;
    }
}
