/*
 * Receives bridge calls from H5 pages and routes each action name to one private handler. The
 * handlers close, find or step back through H5 pages and native activities, check a URL's
 * permission, clear history, open the home activity, deliver stored data back to a page, or log
 * out. Pages are read from the H5Service sessions, and activities from the stack kept by
 * H5ActivityManager. Most handlers answer through the bridge context with a JSON object of result,
 * code and message fields. Callback or shared data is stored in session data, service shared data
 * or AppCache; sendSharedDataToWeb takes it out and pushes it to the page as an event.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.activity.IndexActivity;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.Stack;

/**
 * 处理h5页面相关的逻辑： 目前主要有： 关闭h5后退： 关闭H5页面 关闭指定H5页面 关闭所有H5页面
 */
public class H5PageApiPlugin extends H5SimplePlugin {

	/**
	 * Overwritten with the bridge context of each handleEvent call, so it only ever refers to the
	 * latest call.
	 */
	private H5BridgeContext mBridgeContext;

	/**
	 * Filled by the constructor and handed to the event filter in onPrepare.
	 */
	private final List<String> events = new ArrayList<String>();
	private final H5ActivityManager activityManager = H5ActivityManager.getInstance();
	/**
	 * Resolved once when the plugin is built and used by exitMatchingPages and
	 * closeDuplicatePages; the other handlers look the service up again on each call through
	 * getExtService.
	 */
	private final H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());

	/**
	 * Adds eight action names; by the registration comment, only registered actions reach
	 * handleEvent.
	 */
	public H5PageApiPlugin() {
		// 注册需要监控的事件，有对应事件发生时会执行handleEvent函数；没注册的事件不执行
		events.add(StringTable.get(33185));
		events.add(StringTable.get(33186));
		events.add(StringTable.get(33187));
		events.add(StringTable.get(33188));
		events.add(StringTable.get(33189));
		events.add(StringTable.get(33190));
		events.add(StringTable.get(33191));
		events.add(StringTable.get(33192));
	}

	/**
	 * Static descriptor from which the container can create this plugin by class name, with a
	 * bundle, a scope and eight event names.
	 */
	public static H5PluginConfig getConfig() {
		H5PluginConfig config = new H5PluginConfig();
		config.bundleName = StringTable.get(33193);
		config.className = H5PageApiPlugin.class.getName();
		config.scope = StringTable.get(33194);

		// 注册需要监控的事件，有对应事件发生时会执行handleEvent函数；没注册的事件不执行
		config.setEvents(StringTable.get(33195));
		config.setEvents(StringTable.get(33196));
		config.setEvents(StringTable.get(33197));
		config.setEvents(StringTable.get(33198));
		config.setEvents(StringTable.get(33199));
		config.setEvents(StringTable.get(33200));
		config.setEvents(StringTable.get(33201));
		config.setEvents(StringTable.get(33202));

		return config;
	}

	// 校验url权限
	private void checkUrlPermission(H5Event event, H5BridgeContext bridgeContext) {

		JSONObject params = event.getParam();
		JsApiChecker.CheckerBuilder builder = JsApiChecker.create();

		// When validation of the required string parameter fails, this method sends no reply of
		// its own; the checker is given the bridge context.
		if (JsApiChecker.checkParamsValid(params, bridgeContext,
				builder.withString(StringTable.get(33203), true).build())) {

			String url = event.getParam().getString(StringTable.get(33203));
			// The permission check returns a JSON object holding a URL under the same key as the
			// request.
			JSONObject data = CommonHandlerClick.get().checkUrlPermissionForH5(url);

			// The result is true only when the returned URL equals the requested one exactly. For
			// example, a request for "a" that comes back as "a" keeps the first key, while any
			// other returned value switches to the second key.
			boolean result = TextUtils.equals(url, data.getString(StringTable.get(33203)));
			String key = StringTable.get(33204);
			if (!result) {
				key = StringTable.get(33205);
			}
			JSONObject webDataWarp = new JSONObject();
			webDataWarp.put(StringTable.get(33206), key);
			webDataWarp.put(StringTable.get(33207), data);
			// Both outcomes go out as a normal bridge result with the same fixed value here; the
			// caller tells them apart only by the key field and the returned data.
			webDataWarp.put(StringTable.get(33208), StringTable.get(33204));
			webDataWarp.put(StringTable.get(33209), StringTable.get(33210));
			bridgeContext.sendBridgeResult(webDataWarp);
		}

	}

	// 清除当前webView的历史记录
	private void clearHistory(H5Event event, H5BridgeContext bridgeContext) {
		APWebView webView = event.getH5page().getWebView();
		// When the page has no web view, nothing is cleared and no reply is sent.
		if (webView != null) {
			webView.clearHistory();
			JSONObject webDataWarp = new JSONObject();
			webDataWarp.put(StringTable.get(33211), StringTable.get(33212));
			webDataWarp.put(StringTable.get(33213), StringTable.get(33214));
			bridgeContext.sendBridgeResult(webDataWarp);
		}
	}

	/**
	 * 关闭所有H5 Activity及当前页面
	 */
	private void closeAllActivities(H5Event event, H5BridgeContext bridgeContext) {
		JSONObject resultObj = null;
		String codeKey = StringTable.get(33216);
		String messageKey = StringTable.get(33215);
		String resultKey = StringTable.get(33217);
		try {
			// The manager closes the H5 activities first, and only then is the calling page
			// exited.
			boolean result = activityManager.closeAllH5Activity();
			resultObj = new JSONObject();
			resultObj.put(resultKey, result);
			resultObj.put(codeKey, StringTable.get(33218));
			resultObj.put(messageKey, StringTable.get(33219));
			H5Page h5Page = (H5Page) event.getTarget();
			// If exitPage throws, the success reply is never sent and the catch block sends a
			// failure reply with result false instead.
			h5Page.exitPage();

			bridgeContext.sendBridgeResult(resultObj);
		} catch (Exception e) {
			resultObj = new JSONObject();

			resultObj.put(resultKey, false);
			resultObj.put(codeKey, StringTable.get(33220));
			resultObj.put(messageKey, StringTable.get(33221));
			bridgeContext.sendBridgeResult(resultObj);
			e.printStackTrace();
		}

	}

	/**
	 * 关闭当前session的顶层h5page
	 */
	private void exitTopPage(H5Event event, H5BridgeContext bridgeContext) {
		H5Session session = ((H5Page) event.getTarget()).getSession();
		// The session's top page can be a different page from the one that raised the event.
		H5Page topPage = session.getTopPage();
		String messageKey = StringTable.get(33222);
		String codeKey = StringTable.get(33223);
		String resultKey = StringTable.get(33224);
		// With no top page, a reply with result false is still sent, so the caller always gets an
		// answer.
		if (topPage != null) {
			topPage.exitPage();
			JSONObject resultObj = new JSONObject();
			resultObj.put(resultKey, true);
			resultObj.put(codeKey, StringTable.get(33225));
			resultObj.put(messageKey, StringTable.get(33226));

			bridgeContext.sendBridgeResult(resultObj);
		} else {
			JSONObject resultObj = new JSONObject();
			resultObj.put(resultKey, false);
			resultObj.put(codeKey, StringTable.get(33227));
			resultObj.put(messageKey, StringTable.get(33228));

			bridgeContext.sendBridgeResult(resultObj);
		}
	}

	// 关闭指定Activity中除topPage外的所有H5页面
	private void exitMatchingPages(H5Page topPage) {
		// Pages are gathered into a set first and exited afterwards, so no session's page stack is
		// walked while pages are being exited.
		Stack<H5Session> sessions = h5Service.getSessions();
		Set<H5Page> removeSet = new HashSet<H5Page>();
		if (sessions != null) {
			for (H5Session session : sessions) {
				Stack<H5Page> stack = session.getPages();
				if (stack != null) {
					for (H5Page page : stack) {
						// Compares by reference; a null topPage means no page is spared.
						if (null != topPage && topPage == page) {
							continue;
						}
						Context context = page.getContext().getContext();
						if (context instanceof Activity) {
							String className = ((Activity) context).getComponentName().getClassName();
							// Only pages whose hosting activity has exactly this class name are
							// chosen; pages without an Activity context are ignored.
							if (StringTable.get(33229).equals(className)) {
								removeSet.add(page);
							}
						}
					}
				}
			}
		}
		for (H5Page page : removeSet) {
			// Each exit has its own try block, so one page that fails does not stop the remaining
			// pages from closing.
			try {
				page.exitPage();
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(StringTable.get(33230), t);
			}
		}
		removeSet.clear();

	}

	/**
	 * 关闭除当前页面外的其他H5页面
	 */
	private void closeOtherActivities(H5Event event, H5BridgeContext bridgeContext) {
		JSONObject resultObj = null;
		String messageKey = StringTable.get(33231);
		String codeKey = StringTable.get(33232);
		String resultKey = StringTable.get(33233);
		try {
			// Three steps run in order: pages in the named activity whose URL differs from the
			// caller's are exited, then matching pages other than the session's top page are
			// exited, then the manager closes H5 activities other than the event's activity.
			closeDuplicatePages(event, bridgeContext);

			// The top page is read after the first step has already exited pages, so it reflects
			// the reduced stack.
			H5Page topPage = ((H5Page) event.getTarget()).getSession().getTopPage();
			exitMatchingPages(topPage);
			boolean result = activityManager.closeOtherH5Activity(event.getActivity());

			resultObj = new JSONObject();
			resultObj.put(resultKey, result);
			resultObj.put(codeKey, StringTable.get(33234));
			resultObj.put(messageKey, StringTable.get(33235));

			bridgeContext.sendBridgeResult(resultObj);
		} catch (Exception e) {
			resultObj = new JSONObject();

			resultObj.put(resultKey, false);
			resultObj.put(codeKey, StringTable.get(33236));
			resultObj.put(messageKey, StringTable.get(33237));
			bridgeContext.sendBridgeResult(resultObj);
			e.printStackTrace();
		}

	}

	/**
	 * 关闭url包含参数中任一url的H5页面
	 *
	 * @return 始终返回false
	 */
	private boolean closePagesByUrl(H5Event event, H5BridgeContext bridgeContext) {
		JSONObject resultObj;
		String messageKey = StringTable.get(33238);
		String codeKey = StringTable.get(33239);
		// Collects the pages of every session of the service into one list before matching.
		Stack<H5Page> adyServices = new Stack<H5Page>();
		Set<H5Page> removeSet = new HashSet<H5Page>();

		try {
			// 循环遍历每个Session
			for (H5Session session : getExtService().getSessions()) {
				adyServices.addAll(session.getPages());

			}
			for (H5Page h5Page : adyServices) {
				Log.e(StringTable.get(33240), StringTable.get(33241) + h5Page.getUrl());
			}

			// Sorted by page id in ascending order; the logs before and after show the order
			// change.
			Collections.sort(adyServices, new Comparator<H5Page>() {
				@Override
				public int compare(H5Page o1, H5Page o2) {
					return Integer.compare(o1.getPageId(), o2.getPageId());
				}
			});

			for (H5Page h5Page : adyServices) {
				Log.e(StringTable.get(33240), StringTable.get(33242) + h5Page.getUrl());
			}
			// 取出参数中的url数组
			JSONObject param = event.getParam();

			JSONArray urlArray = H5Utils.getJSONArray(param, StringTable.get(33243), null);

			// Matching is by substring, so one entry can close several pages. The set keeps a page
			// matched by several entries only once: with entries "pay" and "pay/list", a page
			// ".../pay/list" is exited a single time.
			for (int i = 0; i < urlArray.size(); i++) {
				String str = urlArray.getString(i);

				for (int j = 0; j < adyServices.size(); j++) {
					if (adyServices.get(j).getUrl().contains(str)) {
						removeSet.add(adyServices.get(j));
					}
				}
			}

			// Shared data from the parameters is saved only when at least one page matched.
			if (removeSet.size() > 0) {
				this.saveSharedData(param);
			}
			// 关闭所有匹配到的页面
			for (H5Page page : removeSet) {
				Log.e(StringTable.get(33240), StringTable.get(33244) + page.getUrl());
				try {
					page.exitPage();
				} catch (Throwable t) {
					LoggerFactory.getTraceLogger().error(StringTable.get(33240), t);
				}
			}
			resultObj = new JSONObject();
			resultObj.put(codeKey, StringTable.get(33245));
			resultObj.put(messageKey, StringTable.get(33246));

			// Both the success and the failure reply keep the JavaScript callback open for later
			// results.
			bridgeContext.sendBridgeResultWithCallbackKept(resultObj);
		} catch (Exception e) {
			Map<String, Object> exParams = new HashMap<String, Object>(2);
			exParams.put(StringTable.get(33247), StringTable.get(33248));
			exParams.put(StringTable.get(33249), e.toString());
			e.printStackTrace();

			resultObj = new JSONObject();
			resultObj.put(codeKey, StringTable.get(33250));
			resultObj.put(messageKey, StringTable.get(33251) + e);

			bridgeContext.sendBridgeResultWithCallbackKept(resultObj);
		} finally {
			// Clears the temporary collections whether matching succeeded or threw.
			adyServices.clear();
			removeSet.clear();
		}
		// Returns false in every case.
		return false;
	}

	/**
	 * Clears the cached login state, starts login from the event's activity, then closes all H5
	 * activities and exits the calling page, in that order.
	 */
	private void logout(H5Event event, H5BridgeContext bridgeContext) {
		// 清除缓存
		AppCache.getInstance().logoout();
		// 重新登录
		LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
		if (null != loginService) {
			loginService.loginStart(event.getActivity(), true);
		}
		// 关闭所有H5页面
		activityManager.closeAllH5Activity();
		H5Page h5Page = (H5Page) event.getTarget();
		h5Page.exitPage();
	}

	/**
	 * 关闭页面，直到指定页面
	 */
	private void popToUrl(H5Event h5Event, H5BridgeContext bridgeContext) {
		// 参数校验
		JSONObject params = h5Event.getParam();
		JsApiChecker.CheckerBuilder checkerBuilder = JsApiChecker.create();
		// All three parameters are optional: a URL string, a step count and a JSON object of
		// parameters to pass back to the page that is reached.
		JsApiChecker.CheckerBuilder rules = checkerBuilder.withString(StringTable.get(33252), false)
				.withInteger(StringTable.get(33253), false)
				.withJSONObject(StringTable.get(33254), false);
		if (!JsApiChecker.checkParamsValid(params, bridgeContext, rules.build())) {
			return;
		}
		String url = H5Utils.getString(h5Event.getParam(), StringTable.get(33252), StringTable.get(33255));
		// An absent step reads as 0, and the absolute value is taken below, so -2 and 2 both mean
		// two entries.
		int step = h5Event.getParam().getIntValue(StringTable.get(33253));

		boolean result = false;
		// This local lookup is only used for the null check; the sessions themselves come from
		// getExtService.
		H5Service h5Service = (H5Service) H5Utils.getExtServiceByInterface(H5Service.class.getName());
		Stack<Activity> activityStack = activityManager.getActivityStack();

		Stack<H5Page> adyServices = new Stack<H5Page>();

		List<Object> concreteActivityList = new ArrayList<Object>();
		step = Math.abs(step);
		if (null != h5Service) {
			// 循环遍历每个Session
			for (H5Session session : getExtService().getSessions()) {
				adyServices.addAll(session.getPages());
			}
			// 按Activity栈顺序合并H5页面与原生Activity
			LoggerFactory.getTraceLogger().info(StringTable.get(33256), String.valueOf(adyServices.size()));
			// Builds one list from the top down, walking from the last activity in the stack to
			// the first. Each activity contributes its H5 pages, taken from the last collected
			// page backward, or itself when it hosts none. For example, activities [I, A, B], with
			// A hosting p1 then p2 and B hosting no page, give [B, p2, p1, I].
			for (int j = activityStack.size() - 1; j >= 0; j--) {
				Activity activity = activityStack.get(j);
				List<H5Page> concreteWebViewList = new ArrayList<H5Page>();
				for (int i = adyServices.size() - 1; i >= 0; i--) {
					// Matches by reference against the page's hosting context.
					if ((Activity) adyServices.get(i).getContext().getContext() == activity) {
						concreteWebViewList.add(adyServices.get(i));
					}
				}
				if (concreteWebViewList.size() > 0) {
					for (int i = 0; i < concreteWebViewList.size(); i++) {
						concreteActivityList.add(concreteWebViewList.get(i));
					}
				} else {
					concreteActivityList.add(activity);
				}
			}

			H5Page nextPage;

			// URL mode walks the list from the top. A page whose URL contains the given text ends
			// the walk, and a page with any other non-empty URL is exited. H5Activity entries are
			// skipped, an IndexActivity ends the walk, and any other activity is finished. With
			// [B, p2 "/x", p1 "/home", I] and url "home", B is finished, p2 is exited and p1 stops
			// the walk with result true.
			if (!TextUtils.isEmpty(url)) {
				for (int i = 0; i < concreteActivityList.size(); i++) {
					if (concreteActivityList.get(i) instanceof H5Page) {
						nextPage = (H5Page) concreteActivityList.get(i);
						// 如果要关闭到的url不是当前的url，则关闭当前的H5页面
						String urlInActivityList = nextPage.getUrl();
						LoggerFactory.getTraceLogger().info(StringTable.get(33256),
								StringTable.get(33260) + urlInActivityList);
						if (!TextUtils.isEmpty(urlInActivityList)) {
							if (urlInActivityList.contains(url)) {
								// 赋值页面参数
								if (h5Event.getParam().containsKey(StringTable.get(33254))
										&& h5Event.getParam().getJSONObject(StringTable.get(33254)) != null) {
									JSONObject referParamsJson = h5Event.getParam()
											.getJSONObject(StringTable.get(33254));

									// The callback data combines the reached page's stored session
									// JSON with the caller's parameters and is cached in AppCache
									// as a string.
									String json = nextPage.getSession().getData()
											.get(StringTable.get(33259));
									JSONObject callbackData = new JSONObject();
									if (!TextUtils.isEmpty(json)) {
										callbackData.put(StringTable.get(33257), H5Utils.parseObject(json));
									}
									callbackData.put(StringTable.get(33254), referParamsJson);
									// 缓存callbackData
									AppCache.getInstance().putObject(StringTable.get(33258),
											callbackData.toJSONString());
								}
								result = true;
								break;
							} else {
								LoggerFactory.getTraceLogger().info(StringTable.get(33256),
										StringTable.get(33261) + urlInActivityList);
								nextPage.exitPage();
								continue;
							}
						}
					} else if (concreteActivityList.get(i) instanceof Activity) {
						if (concreteActivityList.get(i) instanceof H5Activity) {
							continue;
						}
						Activity activity = (Activity) concreteActivityList.get(i);
						if (activity != null) {
							if (activity instanceof IndexActivity) {
								break;
							}
							LoggerFactory.getTraceLogger().info(StringTable.get(33256),
									StringTable.get(33262) + activity);
							activity.finish();
						}
					}
				}
				// Zeroing step makes the url mode exclusive. The step branches are skipped, and
				// result is true only when a page matched.
				step = 0;
			}

			// Step mode only runs when step is between 1 and the list size; 0 or a larger value
			// leaves result false.
			if (step > 0 && step <= concreteActivityList.size()) {
				// 赋值页面参数
				if (h5Event.getParam().containsKey(StringTable.get(33254))
						&& h5Event.getParam().getJSONObject(StringTable.get(33254)) != null) {
					JSONObject referParamsJson = h5Event.getParam().getJSONObject(StringTable.get(33254));
					H5Page backH5Page;
					// The entry at index step is the one landed on. Only when it is an H5 page
					// does it get the callback data cached and pushed to it. With the list above
					// and step 2, the data goes to p1.
					if (concreteActivityList.size() > step && concreteActivityList.get(step) instanceof H5Page) {
						backH5Page = (H5Page) concreteActivityList.get(step);

						String json = backH5Page.getSession().getData().get(StringTable.get(33259));
						JSONObject callbackData = new JSONObject();
						if (!TextUtils.isEmpty(json)) {
							callbackData.put(StringTable.get(33257), H5Utils.parseObject(json));
						}
						callbackData.put(StringTable.get(33254), referParamsJson);
						// 缓存callbackData
						AppCache.getInstance().putObject(StringTable.get(33258), callbackData.toJSONString());
						// 通知后退到的网页
						backH5Page.getBridge().sendDataWarpToWeb(StringTable.get(33263), callbackData, null);
					}
				}

			}

			// 关闭步数内的页面
			if (step > 0 && step <= concreteActivityList.size()) {
				// Closes the first step entries. An H5Activity entry counts toward the step but is
				// not closed, and an IndexActivity stops the loop early.
				for (int i = 0; i < step; i++) {
					if (concreteActivityList.get(i) instanceof H5Page) {
						nextPage = (H5Page) concreteActivityList.get(i);
						if (nextPage != null) {
							LoggerFactory.getTraceLogger().info(StringTable.get(33256),
									StringTable.get(33264) + nextPage);
							nextPage.exitPage();
						}
					} else if (concreteActivityList.get(i) instanceof Activity) {
						if (concreteActivityList.get(i) instanceof H5Activity) {
							continue;
						}
						Activity activity = (Activity) concreteActivityList.get(i);
						if (activity != null) {
							if (activity instanceof IndexActivity) {
								break;
							}
							LoggerFactory.getTraceLogger().info(StringTable.get(33256),
									StringTable.get(33265) + activity);
							activity.finish();
						}
					}
				}
				// Set to true once the step loop has run, even if it stopped early.
				result = true;
			}
		}
		// A reply is sent only when a bridge context exists; result stays false when the service
		// was not found.
		if (bridgeContext != null) {
			JSONObject resultObj = new JSONObject();
			resultObj.put(StringTable.get(33266), result);
			resultObj.put(StringTable.get(33267), StringTable.get(33268));
			resultObj.put(StringTable.get(33269), StringTable.get(33270));
			bridgeContext.sendBridgeResult(resultObj);
		}

	}

	// 按mode关闭页面
	private void closeByMode(H5Event event, H5BridgeContext bridgeContext) {
		// 参数校验
		JSONObject params = event.getParam();
		JsApiChecker.CheckerBuilder checkerBuilder = JsApiChecker.create();
		// The mode integer is required; the URL array is optional unless mode 4 is chosen.
		JsApiChecker.CheckerBuilder rules = checkerBuilder.withInteger(StringTable.get(33271), true)
				.withJSONArray(StringTable.get(33272), false);
		if (!JsApiChecker.checkParamsValid(params, bridgeContext, rules.build())) {
			return;
		}
		JSONObject json = event.getParam();

		int mode = json.getIntValue(StringTable.get(33271));

		final int MODE_ALL = 1;
		final int MODE_OTHER = 2;
		final int MODE_CURRENT = 3;
		final int MODE_BY_URL = 4;

		// Mode 1 closes all H5 pages, 2 closes the others, 3 closes the session's top page and 4
		// closes by URL; any other value gets an error reply.
		switch (mode) {
			case MODE_ALL :
				closeAllActivities(event, bridgeContext);
				break;
			case MODE_OTHER :
				closeOtherActivities(event, bridgeContext);
				break;
			case MODE_CURRENT :
				exitTopPage(event, bridgeContext);
				break;
			case MODE_BY_URL :
				// 指定关闭url
				if (json.containsKey(StringTable.get(33272))
						&& json.getJSONArray(StringTable.get(33272)) != null) {
					closePagesByUrl(event, bridgeContext);
				} else {
					JSONObject jo = new JSONObject();
					jo.put(StringTable.get(33275), StringTable.get(33274));
					jo.put(StringTable.get(33273), StringTable.get(33276));

					bridgeContext.sendBridgeResult(jo);
				}

				break;
			default :
				JSONObject jo = new JSONObject();
				jo.put(StringTable.get(33275), StringTable.get(33274));
				jo.put(StringTable.get(33273), StringTable.get(33277));
				bridgeContext.sendBridgeResult(jo);
				break;
		}
	}

	// 查找指定url的下标
	private void findPageIndex(H5Event event, H5BridgeContext bridgeContext) {
		// 校验参数
		JSONObject params = event.getParam();
		JsApiChecker.CheckerBuilder checkerBuilder = JsApiChecker.create();
		JsApiChecker.CheckerBuilder rules = checkerBuilder.withString(StringTable.get(33278), true);
		if (!JsApiChecker.checkParamsValid(params, bridgeContext, rules.build())) {
			return;
		}
		String url = event.getParam().getString(StringTable.get(33278));
		H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
		// Without the service, the method returns and no reply is sent.
		if (null == h5Service) {
			return;
		}
		// 只收集指定Activity中的H5页面
		List<H5Page> adyServices = new ArrayList<H5Page>();

		// Only pages hosted in the named activity class are counted, in session order and then
		// page order, so the index is a position within that filtered list.
		for (H5Session session : h5Service.getSessions()) {
			for (H5Page h5Page : session.getPages()) {
				Context context = h5Page.getContext().getContext();
				if (context instanceof Activity) {
					String className = ((Activity) context).getComponentName().getClassName();
					if (StringTable.get(33279).equals(className)) {
						adyServices.add(h5Page);
					}
				}
			}
		}
		// Stays -1 when nothing matches. The comparison is exact equality, and the first matching
		// page wins.
		int index = -1;
		for (H5Page page : adyServices) {
			if (TextUtils.equals(page.getUrl(), url)) {
				index = adyServices.indexOf(page);
				break;
			}
		}
		JSONObject jo = new JSONObject();
		jo.put(StringTable.get(33280), index);
		jo.put(StringTable.get(33281), StringTable.get(33282));
		jo.put(StringTable.get(33283), StringTable.get(33284));
		bridgeContext.sendBridgeResult(jo);
	}

	/**
	 * 打开首页
	 */
	private void openIndexActivity(H5Event event, H5BridgeContext bridgeContext) {
		JSONObject params = event.getParam();
		String key = StringTable.get(33285);
		String type = params.getString(key);
		// Starts the home activity from the event's activity and sends no bridge reply; the type
		// extra is added only when the parameter is non-empty.
		Intent intent = new Intent(event.getActivity(), IndexActivity.class);
		if (!TextUtils.isEmpty(type)) {
			intent.putExtra(key, type);
		}
		event.getActivity().startActivity(intent);
	}

	/**
	 * 向web发送存储的共享数据
	 */
	private void sendSharedDataToWeb(H5Event event, H5BridgeContext bridgeContext) {
		// 取出集合的数据
		H5Session session = ((H5Page) event.getTarget()).getSession();
		String sharedKey = StringTable.get(33286);
		// Removing the value from session data means it is delivered at most once.
		String json = session.getData().remove(sharedKey);

		String cacheKey = StringTable.get(33287);
		String cacheJson = (String) AppCache.getInstance().getObject(cacheKey);
		// 清除缓存
		AppCache.getInstance().removeObject(cacheKey);

		JSONObject data = new JSONObject();
		// Session data takes precedence. It is sent under the data key as an object if it parses
		// as one, otherwise as an array, otherwise as the raw string. Only when it is empty does
		// the cached JSON object become the whole payload.
		if (!TextUtils.isEmpty(json)) {
			JSONObject jo = H5Utils.parseObject(json);
			String dataKey = StringTable.get(33288);
			if (jo != null) {
				data.put(dataKey, jo);
			} else {
				JSONArray ja = H5Utils.parseArray(json);
				if (ja != null) {
					data.put(dataKey, ja);
				} else {
					data.put(dataKey, json);
				}
			}
		} else if (!TextUtils.isEmpty(cacheJson)) {
			JSONObject jo = H5Utils.parseObject(cacheJson);
			if (jo != null) {
				data = jo;
			}
		}

		LoggerFactory.getTraceLogger().debug(StringTable.get(33289), StringTable.get(33290));
		String eventName = StringTable.get(33291);
		// Sent as a named event to the page, not as the callback result of this call.
		bridgeContext.sendToWeb(eventName, data, null);
	}

	/**
	 * callback前调用 保存共享数据
	 */
	private void saveSharedData(JSONObject parameter) {
		// Only a non-empty object is stored, as a JSON string, in the service's shared data.
		JSONObject sharedData = H5Utils.getJSONObject(parameter, StringTable.get(33292), null);
		if (sharedData != null && !sharedData.isEmpty()) {
			H5Service extService = getExtService();
			String json = sharedData.toJSONString();
			extService.setSharedData(StringTable.get(33293), json);
		}
	}

	private boolean closeDuplicatePages(H5Event event, H5BridgeContext bridgeContext) {
		// Does nothing and returns false when the event target is not an H5Page.
		if (!(event.getTarget() instanceof H5Page))
			return false;
		H5Page topPage = ((H5Page) event.getTarget());
		String url = topPage.getUrl();
		Stack<H5Session> sessions = h5Service.getSessions();
		Set<H5Page> removeSet = new HashSet<H5Page>();
		for (H5Session session : sessions) {
			Stack<H5Page> stack = session.getPages();
			for (H5Page page : stack) {
				// Pages with the same URL as the caller, the caller itself included, are kept;
				// other pages in the named activity are exited.
				if (TextUtils.equals(page.getUrl(), url)) {
					continue;
				}
				// Pages without a context are skipped before the activity class is checked.
				if (null != page.getContext()) {
					Context context = page.getContext().getContext();
					if (context instanceof Activity) {
						String className = ((Activity) context).getComponentName().getClassName();
						if (StringTable.get(33294).equals(className)) {
							removeSet.add(page);
						}
					}
				}
			}
		}
		for (H5Page page : removeSet) {
			try {
				page.exitPage();
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(StringTable.get(33295), t);
			}
		}
		// Returns true whenever the target was a page, whether or not anything was closed.
		return true;
	}

	@Override
	public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
		// Actions are compared as exact strings, and at most one handler runs per event.
		mBridgeContext = bridgeContext;
		String action = event.getAction();

		if (action.equals(StringTable.get(33303))) {
			sendSharedDataToWeb(event, bridgeContext);
		} else if (action.equals(StringTable.get(33302))) {
			checkUrlPermission(event, bridgeContext);
		} else if (action.equals(StringTable.get(33301))) {
			closeByMode(event, bridgeContext);
		} else if (action.equals(StringTable.get(33300))) {
			openIndexActivity(event, bridgeContext);
		} else if (action.equals(StringTable.get(33299))) {
			findPageIndex(event, bridgeContext);
		} else if (action.equals(StringTable.get(33298))) {
			popToUrl(event, bridgeContext);
		} else if (action.equals(StringTable.get(33297))) {
			clearHistory(event, bridgeContext);
		} else if (action.equals(StringTable.get(33296))) {
			logout(event, bridgeContext);
		}
		// Reports every event as handled, including actions that match none of the branches.
		return true;
	}

	@Override
	public void onPrepare(H5EventFilter filter) {
		// The super call runs before the event list is set on the filter.
		super.onPrepare(filter);
		// 注册需要监控的事件，有对应事件发生时会执行handleEvent函数；没注册的事件不执行
		filter.setEventsList(events);
	}

	/**
	 * Looked up again on every call, unlike the h5Service field fixed at construction.
	 */
	private H5Service getExtService() {
		return (H5Service) H5Utils.getExtServiceByInterface(H5Service.class.getName());
	}

	@Override
	public void onRelease() {
		super.onRelease();
	}
}
