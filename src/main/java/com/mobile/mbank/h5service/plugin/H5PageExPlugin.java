/*
 * Closes H5 pages across every session of the H5Service and keeps a stack of page URLs.
 * handleEvent sends bridge actions to the page-closing methods. Each of these takes a snapshot of
 * all session pages, picks pages by activity class, URL or position, exits them one by one, and in
 * some cases replies with a success flag. interceptEvent handles four actions first: it updates
 * ActivityStackManager, posts EventBus messages, caches parameters in AppCache and, through
 * sendPageData, hands session and cached data back to the page. pageUrls exists only after
 * onInitialize, so the URL actions and onRelease depend on that call.
 */
package com.mobile.mbank.h5service.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageLoader;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ActivityStackManager;

import app.scanner.M;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

public class H5PageExPlugin extends H5SimplePlugin {
    private static final String logTag = null;
    /**
     * URLs of pages in push order, duplicates allowed; changed only by the push, pop and clear
     * actions and emptied on release.
     */
    private Stack<String> pageUrls;
    public static final String ADD_PAGE = null;
    public static final String REMOVE_PAGE = null;
    public static final String CLEAR_PAGE = null;
    public static final String CLOSE_OTHER = null;
    public static final String CLOSE_TO = null;
    public static final String CLOSE_TO_EXCEPT = null;
    public static final String CLOSE_ALL = null;

    // Fills in the static string fields above
    static {
        M.a(H5PageExPlugin.class, 140);
    }

    /**
     * Builds the registration record the container uses to load this plugin: bundle, class name,
     * scope and eleven event names.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.bundleName = M.b(82380);
        h5PluginConfig.className = H5PageExPlugin.class.getName();
        h5PluginConfig.scope = M.b(82381);
        h5PluginConfig.setEvents(M.b(82382));
        h5PluginConfig.setEvents(M.b(82383));
        h5PluginConfig.setEvents(M.b(82384));
        h5PluginConfig.setEvents(M.b(82385));
        h5PluginConfig.setEvents(M.b(82386));
        h5PluginConfig.setEvents(M.b(82387));
        h5PluginConfig.setEvents(M.b(82388));
        h5PluginConfig.setEvents(M.b(82389));
        h5PluginConfig.setEvents(M.b(82390));
        h5PluginConfig.setEvents(M.b(82391));
        h5PluginConfig.setEvents(M.b(82392));
        return h5PluginConfig;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        super.onInitialize(h5CoreNode);
        this.pageUrls = new Stack();
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        // Registers the eleven actions this plugin listens for with the event filter.
        h5EventFilter.addAction(M.b(82447));
        h5EventFilter.addAction(M.b(82448));
        h5EventFilter.addAction(M.b(82449));
        h5EventFilter.addAction(M.b(82450));
        h5EventFilter.addAction(M.b(82451));
        h5EventFilter.addAction(M.b(82452));
        h5EventFilter.addAction(M.b(82453));
        h5EventFilter.addAction(M.b(82454));
        h5EventFilter.addAction(M.b(82455));
        h5EventFilter.addAction(M.b(82456));
        h5EventFilter.addAction(M.b(82457));
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Seven actions are recognised here; true marks the event as handled, while false for any
        // other action leaves it unhandled by this method.
        String action = h5Event.getAction();
        if (M.b(82430).equals(action)) {
            exitCurrentPage(h5Event, h5BridgeContext);
        } else if (M.b(82431).equals(action)) {
            exitPagesExceptCurrent(h5Event, h5BridgeContext);
        } else if (M.b(82432).equals(action)) {
            closePagesAfterTarget(h5Event, h5BridgeContext);
        } else if (M.b(82433).equals(action)) {
            closePagesBeforeTarget(h5Event, h5BridgeContext);
        } else if (M.b(82434).equals(action)) {
            pushPageUrl(h5Event, h5BridgeContext);
        } else if (M.b(82435).equals(action)) {
            popPageUrl(h5Event, h5BridgeContext);
        } else if (M.b(82436).equals(action)) {
            clearPageUrls(h5Event, h5BridgeContext);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Relies on onInitialize having run, since pageUrls is only created there.
        this.pageUrls.clear();
    }

    private void clearPageUrls(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        this.pageUrls.clear();
    }

    private void popPageUrl(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        H5Page h5Page = (H5Page) h5Event.getTarget();
        LoggerFactory.getTraceLogger().debug(logTag, M.b(82414) + h5Page.getUrl());
        // Stack.remove(Object) drops the first equal entry counting from the bottom, so with
        // duplicate URLs the oldest copy goes, not the newest; an absent URL leaves the stack
        // unchanged.
        this.pageUrls.remove(h5Page.getUrl());
    }

    private void pushPageUrl(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        H5Page h5Page = (H5Page) h5Event.getTarget();
        LoggerFactory.getTraceLogger().debug(logTag, M.b(82393) + h5Page.getUrl());
        this.pageUrls.push(h5Page.getUrl());
    }

    private void exitCurrentPage(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String logKey = M.b(82394);
        String successKey = M.b(82395);
        try {
            // Every page of that activity class is exited first, then the target page itself. The
            // bridge result is true only if both steps finish without throwing, else false.
            exitAllPages();
            JSONObject result = new JSONObject();
            result.put(successKey, (Object) Boolean.TRUE);
            ((H5Page) h5Event.getTarget()).exitPage();
            HashMap hashMap = new HashMap(2);
            hashMap.put(logKey, successKey);
            hashMap.put(M.b(82396), result.toJSONString());
            h5BridgeContext.sendBridgeResult(result);
        } catch (Exception e) {
            HashMap hashMap2 = new HashMap(2);
            hashMap2.put(logKey, successKey);
            hashMap2.put(M.b(82397), e.toString());
            e.printStackTrace();
            JSONObject errorResult = new JSONObject();
            errorResult.put(successKey, (Object) Boolean.FALSE);
            h5BridgeContext.sendBridgeResult(errorResult);
        }
    }

    private void exitAllPages() {
        // Passing null turns off the exclusion test in exitOtherActivityPages, so every page
        // hosted by the matching activity class is exited, the caller's own page included.
        exitOtherActivityPages((H5Page) null);
    }

    private void exitPagesExceptCurrent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Runs two sweeps before replying: pages with a different URL in one activity class, then
        // pages other than the target in another activity class; an exception escaping either
        // turns the reply into a false success flag.
        String logKey = M.b(82399);
        String successKey = M.b(82400);
        try {
            closeDuplicatePages(h5Event, h5BridgeContext);
            exitOtherActivityPages((H5Page) h5Event.getTarget());
            JSONObject result = new JSONObject();
            result.put(successKey, (Object) Boolean.TRUE);
            HashMap hashMap = new HashMap(2);
            hashMap.put(logKey, successKey);
            hashMap.put(M.b(82401), result.toJSONString());
            h5BridgeContext.sendBridgeResult(result);
        } catch (Exception e) {
            HashMap hashMap2 = new HashMap(2);
            hashMap2.put(logKey, successKey);
            hashMap2.put(M.b(82402), e.toString());
            e.printStackTrace();
            JSONObject errorResult = new JSONObject();
            errorResult.put(successKey, (Object) Boolean.FALSE);
            h5BridgeContext.sendBridgeResult(errorResult);
        }
    }

    /**
     * Returns false and does nothing when the target isn't an H5Page, otherwise true after the
     * sweep. Pages sharing the target's URL are kept, so the target page itself always survives,
     * even with a null URL, because TextUtils.equals treats two nulls as equal.
     */
    private boolean closeDuplicatePages(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (!(h5Event.getTarget() instanceof H5Page)) {
            return false;
        }
        String url = ((H5Page) h5Event.getTarget()).getUrl();
        Stack<H5Session> sessions = getH5Service().getSessions();
        // A HashSet holds the chosen pages so a page seen twice exits once, and exiting starts
        // only after the scan over the session and page stacks has ended.
        HashSet pagesToExit = new HashSet();
        Iterator<H5Session> sessionIt = sessions.iterator();
        while (sessionIt.hasNext()) {
            Iterator<H5Page> pageIt = sessionIt.next().getPages().iterator();
            while (pageIt.hasNext()) {
                H5Page page = pageIt.next();
                // Pages without a context, or whose context is not an Activity, are never exited
                // here.
                if (!TextUtils.equals(page.getUrl(), url) && page.getContext() != null) {
                    Context context = page.getContext().getContext();
                    if (context instanceof Activity) {
                        String className = ((Activity) context).getComponentName().getClassName();
                        if (M.b(82429).equals(className)) {
                            pagesToExit.add(page);
                        }
                    }
                }
            }
        }
        Iterator exitIt = pagesToExit.iterator();
        while (exitIt.hasNext()) {
            // Each page exits in its own try, so one failure is logged and the rest still run;
            // HashSet iteration order means pages do not exit in stack order.
            try {
                ((H5Page) exitIt.next()).exitPage();
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(logTag, th);
            }
        }
        pagesToExit.clear();
        return true;
    }

    private void exitOtherActivityPages(H5Page h5Page) {
        // Unlike closeDuplicatePages, this sweep tolerates a null session stack and a null page
        // stack inside a session.
        Stack<H5Session> sessions = getH5Service().getSessions();
        HashSet pagesToExit = new HashSet();
        if (sessions != null) {
            Iterator<H5Session> sessionIt = sessions.iterator();
            while (sessionIt.hasNext()) {
                Stack<H5Page> pages = sessionIt.next().getPages();
                if (pages != null) {
                    Iterator<H5Page> pageIt = pages.iterator();
                    while (pageIt.hasNext()) {
                        H5Page page = pageIt.next();
                        // The test compares object identity: only the given page object is spared,
                        // and another page with the same URL is still exited when it belongs to
                        // the matching activity class.
                        if ((h5Page == null || h5Page != page) && page.getContext() != null) {
                            Context context = page.getContext().getContext();
                            if (context instanceof Activity) {
                                String className = ((Activity) context).getComponentName().getClassName();
                                if (M.b(82398).equals(className)) {
                                    pagesToExit.add(page);
                                }
                            }
                        }
                    }
                }
            }
        }
        Iterator exitIt = pagesToExit.iterator();
        while (exitIt.hasNext()) {
            try {
                ((H5Page) exitIt.next()).exitPage();
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(logTag, th);
            }
        }
        pagesToExit.clear();
    }

    private boolean closePagesAfterTarget(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String indexKey = M.b(82403);
        // Pages of all sessions are flattened into one list sorted by ascending page id, so
        // positions refer to one app-wide order, not to any single session.
        Stack<H5Page> pageStack = new Stack<>();
        HashSet pagesToExit = new HashSet();
        try {
            Stack<H5Session> sessions = getH5Service().getSessions();
            for (H5Session pages : sessions) {
                pageStack.addAll(pages.getPages());
            }
            Collections.sort(pageStack, new Comparator<H5Page>() {
                @Override
                public int compare(H5Page h5Page, H5Page h5Page2) {
                    return Integer.compare(h5Page.getPageId(), h5Page2.getPageId());
                }
            });
            JSONObject param = h5Event.getParam();
            // Integer.MAX_VALUE means no target found yet. The target comes from, in order: an
            // explicit index parameter, the first page whose URL equals one string parameter, then
            // the first page whose URL matches another parameter as a regular expression.
            int index = Integer.MAX_VALUE;
            if (param != null && param.containsKey(indexKey)) {
                index = H5Utils.getInt(param, indexKey, Integer.MAX_VALUE);
            }
            if (index == Integer.MAX_VALUE) {
                index = indexOfPageUrl(pageStack, H5Utils.getString(param, M.b(82404), (String) null), false);
            }
            if (index == Integer.MAX_VALUE) {
                index = indexOfPageUrl(pageStack, H5Utils.getString(param, M.b(82405), (String) null), true);
            }
            int size = pageStack.size();
            // Clamping to -size makes any larger negative count exit every page.
            if (index < -size) {
                index = -size;
            }
            // Worked for size 5: index 2 starts at 3 and exits pages 3 and 4; index -1 starts at 4
            // and exits only the last page; index -7, clamped to -5, starts at 0 and exits all;
            // the not-found value gives min(MAX_VALUE, 5) + 1 = 6, so nothing exits and the +1
            // cannot overflow.
            int lastIndex = size - 1;
            // A negative index counts back from the end of the stack
            for (int pos = (index < 0 ? index + size - 1 : Math.min(index, size)) + 1; pos <= lastIndex; pos++) {
                pagesToExit.add(pageStack.get(pos));
            }
            // Parameters are cached only when at least one page is about to exit.
            if (pagesToExit.size() > 0) {
                cacheParam(param);
            }
            Iterator it = pagesToExit.iterator();
            while (it.hasNext()) {
                try {
                    ((H5Page) it.next()).exitPage();
                } catch (Throwable th) {
                    LoggerFactory.getTraceLogger().error(logTag, th);
                }
            }
        } catch (Exception e) {
            HashMap hashMap = new HashMap(2);
            hashMap.put(M.b(82406), M.b(82407));
            hashMap.put(M.b(82408), e.toString());
            e.printStackTrace();
        } finally {
            // The temporary collections are emptied whether or not an exception occurred; the
            // method returns false in every case, and handleEvent ignores that value.
            pageStack.clear();
            pagesToExit.clear();
        }
        return false;
    }

    private void cacheParam(JSONObject param) {
        // Only a non-empty nested object under one key is cached, as its JSON string; a missing or
        // empty object leaves AppCache untouched, so an earlier cached value stays.
        JSONObject nested = H5Utils.getJSONObject(param, M.b(82427), (JSONObject) null);
        if (nested != null && !nested.isEmpty()) {
            AppCache.getInstance().putObject(M.b(82428), nested.toJSONString());
        }
    }

    private boolean closePagesBeforeTarget(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // The event's own page is kept here so it can be spared by identity when the pages in
        // range are exited.
        H5Page h5Page = (H5Page) h5Event.getTarget();
        Stack<H5Page> pageStack = new Stack<>();
        HashSet pagesToExit = new HashSet();
        try {
            Stack<H5Session> sessions = getH5Service().getSessions();
            for (H5Session pages : sessions) {
                pageStack.addAll(pages.getPages());
            }
            Collections.sort(pageStack, new Comparator<H5Page>() {
                @Override
                public int compare(H5Page h5Page, H5Page h5Page2) {
                    return Integer.compare(h5Page.getPageId(), h5Page2.getPageId());
                }
            });
            JSONObject param = h5Event.getParam();
            // Same sort and range logic as closePagesAfterTarget, but there is no explicit index
            // parameter: the position comes only from an exact URL match, then a regex match.
            int index = indexOfPageUrl(pageStack, H5Utils.getString(param, M.b(82409), (String) null), false);
            if (index == Integer.MAX_VALUE) {
                index = indexOfPageUrl(pageStack, H5Utils.getString(param, M.b(82410), (String) null), true);
            }
            int size = pageStack.size();
            if (index < -size) {
                index = -size;
            }
            int lastIndex = size - 1;
            // A negative index counts back from the end of the stack
            for (int pos = (index < 0 ? index + size - 1 : Math.min(index, size)) + 1; pos <= lastIndex; pos++) {
                pagesToExit.add(pageStack.get(pos));
            }
            if (pagesToExit.size() > 0) {
                cacheParam(param);
            }
            Iterator it = pagesToExit.iterator();
            while (it.hasNext()) {
                H5Page h5Page2 = (H5Page) it.next();
                if (h5Page2 != h5Page) {
                    try {
                        h5Page2.exitPage();
                    } catch (Throwable th) {
                        LoggerFactory.getTraceLogger().error(logTag, th);
                    }
                }
            }
        } catch (Exception e) {
            HashMap hashMap = new HashMap(2);
            hashMap.put(M.b(82411), M.b(82412));
            hashMap.put(M.b(82413), e.toString());
            e.printStackTrace();
        } finally {
            pageStack.clear();
            pagesToExit.clear();
        }
        return false;
    }

    /**
     * Returns the position of the first page whose URL matches. When isRegex is true, urlOrPattern
     * is compiled as a regular expression and find() accepts a match anywhere in the URL. An
     * invalid pattern throws PatternSyntaxException, which the callers' catch blocks receive. Pages
     * with an empty URL are skipped. Integer.MAX_VALUE is the "not found" result, also returned for
     * an empty urlOrPattern or an empty or null stack.
     */
    private int indexOfPageUrl(Stack<H5Page> stack, String urlOrPattern, boolean isRegex) {
        if (!TextUtils.isEmpty(urlOrPattern) && stack != null && !stack.isEmpty()) {
            int size = stack.size();
            for (int i = 0; i <= size - 1; i++) {
                String url = stack.get(i).getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (!isRegex) {
                        if (urlOrPattern.equals(url)) {
                            return i;
                        }
                    } else if (Pattern.compile(urlOrPattern).matcher(url).find()) {
                        return i;
                    }
                }
            }
        }
        return Integer.MAX_VALUE;
    }

    private H5Service getH5Service() {
        // The service is looked up on every call, not cached; getH5PageTop and getH5SessionTop
        // treat a null result as having no sessions.
        return (H5Service) H5Utils.getExtServiceByInterface(H5Service.class.getName());
    }

    private void saveSessionParam(H5Event h5Event) {
        JSONObject param = h5Event.getParam();
        // The target must be an H5Page with a session; the param is cached only when both the
        // param and that session's top page exist.
        H5Page topPage = ((H5Page) h5Event.getTarget()).getSession().getTopPage();
        if (param != null && topPage != null) {
            cacheParam(param);
        }
    }

    private void sendPageData(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        H5Page h5Page = (H5Page) h5Event.getTarget();
        // The three session-data entries are removed as they are read, so each value reaches the
        // web side at most once.
        String sessionData = h5Page.getSession().getData().remove(M.b(82415));
        String cacheKey = M.b(82416);
        String cachedData = (String) AppCache.getInstance().getObject(cacheKey);
        H5Utils.parseObject(cachedData);
        // The cached string is removed after reading, so it too is delivered only once.
        AppCache.getInstance().removeObject(cacheKey);
        String remove2 = h5Page.getSession().getData().remove(M.b(82417));
        String remove3 = h5Page.getSession().getData().remove(M.b(82418));
        // When the third entry is non-empty, a separate event with no payload goes to the web
        // before the main message.
        if (!TextUtils.isEmpty(remove3)) {
            H5Log.d(logTag, M.b(82419));
            h5BridgeContext.sendToWeb(M.b(82420), null, null);
        }
        JSONObject message = new JSONObject();
        String dataKey = M.b(82421);
        // Session data wins over the cached string. The chosen value goes in as a JSON object if
        // it parses as one, else as a JSON array, else as the raw string. If both are empty, the
        // message has no data field.
        if (!TextUtils.isEmpty(sessionData)) {
            JSONObject parseObject = H5Utils.parseObject(sessionData);
            if (parseObject != null) {
                message.put(dataKey, parseObject);
            } else {
                JSONArray parseArray = H5Utils.parseArray(sessionData);
                if (parseArray != null) {
                    message.put(dataKey, parseArray);
                } else {
                    message.put(dataKey, sessionData);
                }
            }
        } else if (!TextUtils.isEmpty(cachedData)) {
            JSONObject parseObject2 = H5Utils.parseObject(cachedData);
            if (parseObject2 != null) {
                message.put(dataKey, parseObject2);
            } else {
                JSONArray parseArray2 = H5Utils.parseArray(cachedData);
                if (parseArray2 != null) {
                    message.put(dataKey, parseArray2);
                } else {
                    message.put(dataKey, cachedData);
                }
            }
        }
        if (!TextUtils.isEmpty(remove2)) {
            // This entry is only ever parsed as a JSON object.
            message.put(M.b(82422), H5Utils.parseObject(remove2));
        }
        LoggerFactory.getTraceLogger().debug(logTag, M.b(82423));
        h5BridgeContext.sendToWeb(M.b(82424), message, null);
        // isPageClose is a static flag on H5PageLoader. When set, the page's refer URL is taken
        // from H5Refer.referUrl and the page sends an event. The flag is then reset, so this
        // happens once per set.
        if (H5PageLoader.isPageClose) {
            h5Page.getPageData().setReferUrl(H5Refer.referUrl);
            LoggerFactory.getTraceLogger().debug(logTag, M.b(82425) + H5Refer.referUrl);
            h5Page.sendEvent(M.b(82426), (JSONObject) null);
            H5PageLoader.isPageClose = false;
        }
    }

    /**
     * Top page of the newest session, the last element of the session stack; null when the service
     * is missing or has no sessions.
     */
    public H5Page getH5PageTop() {
        H5Service h5Service = getH5Service();
        if (h5Service == null || h5Service.getSessions().size() <= 0) {
            return null;
        }
        return h5Service.getSessions().get(h5Service.getSessions().size() - 1).getTopPage();
    }

    public H5Session getH5SessionTop() {
        H5Service h5Service = getH5Service();
        if (h5Service == null || h5Service.getSessions().size() <= 0) {
            return null;
        }
        return h5Service.getSessions().get(h5Service.getSessions().size() - 1);
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        // Returning false lets the event continue past this plugin; only the action served by
        // sendPageData is consumed with true.
        if (M.b(82437).equals(action)) {
            H5Page h5page = h5Event.getH5page();
            // The EventBus post fires only when the page URL contains all three substrings; the
            // page is removed from ActivityStackManager regardless.
            if (h5page != null && h5page.getUrl().contains(M.b(82438)) && h5page.getUrl().contains(M.b(82439)) && h5page.getUrl().contains(M.b(82440))) {
                EventBus.getDefault().post(M.b(82441), M.b(82442));
            }
            ActivityStackManager.getInstance().removePage(h5Event.getH5page());
        } else if (M.b(82443).equals(action)) {
            // The page is registered in ActivityStackManager and its URL is posted as the EventBus
            // payload.
            ActivityStackManager.getInstance().addPage(h5Event.getH5page());
            EventBus.getDefault().post(h5Event.getH5page().getUrl(), M.b(82444));
        } else if (M.b(82445).equals(action)) {
            sendPageData(h5Event, h5BridgeContext);
            return true;
        } else if (M.b(82446).equals(action)) {
            saveSessionParam(h5Event);
        }
        return false;
    }
}
