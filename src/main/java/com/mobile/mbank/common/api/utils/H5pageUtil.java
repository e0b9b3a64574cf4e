/*
 * Closes and counts open H5 container pages, working from the session stack that the H5Service
 * lookup returns. saveH5SessionStackSize counts the pages hosted by one activity class and stores
 * that count in AppCache. closeH5page reads a cached threshold, falling back to a fixed default
 * when none is cached. It then gathers the pages hosted by an activity class and exits pages until
 * no more than the threshold remain. closeCurrentPage exits the top page of the session that sent
 * an event.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.common.api.data.AppCache;

import app.scanner.StringTable;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * H5页面工具类
 */

public class H5pageUtil {
    /**
     * 关闭当前h5页面
     *
     * @param event
     */
    public static void closeCurrentPage(H5Event event) {
        // The event target is cast to H5Page only to reach its session; the page exited is that
        // session's top page, which need not be the target itself.
        H5Page h5Page = ((H5Page) event.getTarget()).getSession().getTopPage();
        if (h5Page != null) {
            h5Page.exitPage();
        }
    }

    /**
     * 关闭h5page
     */
    public static void closeH5page() {
        // The cached value is parsed as a decimal int, so a non-numeric value makes
        // Integer.valueOf throw NumberFormatException out of this method.
        String itemStr = AppCache.getInstance().getCache(StringTable.get(78363), false);
        int itemSize = 0;
        if (itemStr != null) {
            itemSize = Integer.valueOf(itemStr);
        } else {
            itemSize = Integer.valueOf(StringTable.get(78364));
        }
        //大于此数量时再清理h5Page
        int cacheSize = itemSize;
        Stack<H5Session> sessionStack = ((H5Service) H5Utils.findServiceByInterface
            (H5Service.class.getName())).getSessions();
        // Pages are inserted at index 0, so the list ends up in reverse of the session and page
        // order walked below, and the exit loop starts from the last page gathered.
        Stack<H5Page> h5PageStack = new Stack<>();
        for (H5Session session : sessionStack) {
            for (H5Page h5Page : session.getPages()) {
                // Pages with no context are skipped, and so are pages whose context is not an
                // Activity, because the host activity's class name is the filter.
                if (h5Page.getContext() == null) {
                    continue;
                }
                Context context = h5Page.getContext().getContext();
                if (context instanceof Activity) {
                    String activityClassName = ((Activity) context).getComponentName().getClassName();
                    if (StringTable.get(78365).equals(activityClassName)) {
                        h5PageStack.insertElementAt(h5Page, 0);
                    }
                }
            }
        }
        // size counts the gathered pages still open. With a threshold of 3 and 5 pages, the first
        // two in list order are exited, size drops to 3 and the rest are kept. A page whose
        // exitPage throws leaves size unchanged, so the next page is tried instead.
        int size = h5PageStack.size();
        for (H5Page h5Page : h5PageStack) {
            if (size > cacheSize) {
                try {
                    h5Page.exitPage();
                    size--;
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 本地储存H5Session栈的H5页面数量
     */
    public static void saveH5SessionStackSize() {
        Stack<H5Session> sessionStack = ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName()))
            .getSessions();
        Set<H5Page> h5PageSet = new HashSet<>();
        int size = 0;
        for (H5Session session : sessionStack) {
            for (H5Page h5Page : session.getPages()) {
                if (h5Page.getContext() == null) {
                    continue;
                }
                Context context = h5Page.getContext().getContext();
                if (context instanceof Activity) {
                    String activityClassName = ((Activity) context).getComponentName().getClassName();
                    if (StringTable.get(78366).equals(activityClassName)) {
                        size++;
                    }
                }
            }
        }
        // The count is stored as a decimal string, with the same false flag that closeH5page
        // passes when it reads its threshold.
        AppCache.getInstance().putCache(StringTable.get(78367), String.valueOf(size), false);
    }
}
