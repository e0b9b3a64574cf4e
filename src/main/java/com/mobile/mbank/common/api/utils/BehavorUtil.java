/*
 * Sends tracking events to logging back ends through one shared instance obtained with
 * getInstance. addEvent with only a name and searchEvent call MPLogger directly; searchEvent wraps
 * the search key in a one-entry map. The map-taking addEvent uses a TrackEventType value to choose
 * which of mpaasEvent, zgEvent and analysisEvent receive the event, and defaults to ALL. MPLogger
 * is called from addEvent(String), searchEvent and mpaasEvent.
 */
package com.mobile.mbank.common.api.utils;

import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class BehavorUtil {

    /**
     * 搜索文本
     */
    public static String SEARCH_TEXT;
    /**
     * "首页"刷新
     */
    public static String HOME_ERFRESH;
    /**
     * 轮播图点击
     */
    public static String HOME_BANNER_CLICK;
    /**
     * "扫一扫"点击
     */
    public static String SCAN_CLICK;
    public static String MSG_CLICK;
    /**
     * 二楼点击
     */
    public static String SECOND_FLOOR_AD_CLICK;
    /**
     * 二楼
     */
    public static String SECOND_FLOOR_AD;
    /**
     * 生活板块周边头条点击
     */
    public static String LB_TOUTIAO_CLICK;
    /**
     * 生活板块周边团购点击
     */
    public static String LB_TUAN_CLICK;
    /**
     * 生活板块点击
     */
    public static String LIFE_BANNER_CLICK;
    /**
     * 搜索发生
     */
    public static String MINE_SEARCH;
    /**
     * 我的待办
     */
    public static String MINE_TODO;
    /**
     * 我的资产
     */
    public static String MINE_ASSETS;
    /**
     * 我的卡券
     */
    public static String MINE_COUPON;
    /**
     * "我的银行卡"点击
     */
    public static String MINE_BANK_CARDS;
    /**
     * "我的欠款"点击
     */
    public static String MINE_DEBTS;
    /**
     * 开通账户
     */
    public static String OPEN_ACCOUNT;
    /**
     * 头像更换
     */
    public static String CHANGE_AVATAR;
    /**
     * "安全设置"点击
     */
    public static String SECURITY_SETTING;
    /**
     * "支付设置"点击
     */
    public static String PAY_SETTING;
    /**
     * "密码设置"点击
     */
    public static String PWD_SETTING;
    /**
     * 退出登陆
     */
    public static String LOGOUT;
    /**
     * 去登录
     */
    public static String GO_LOGIN;
    /**
     * 登录成功
     */
    public static String LOGIN_SUCCESS;
    /**
     * "客户服务"点击
     */
    public static String CLIENT_SERVICE;

    /**
     * Holds the single instance that getInstance creates; it stays null until the first call.
     */
    private static BehavorUtil instance;

    // string table initialisation for this class
    static {
        // Runs once when the class is initialised, so it runs before any method of this class can
        // reach its StringTable.get calls.
        StringTable.load(BehavorUtil.class, 79);
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from creating two
     * instances.
     */
    public static BehavorUtil getInstance() {
        if (instance == null) {
            synchronized (BehavorUtil.class) {
                if (instance == null) {
                    instance = new BehavorUtil();
                }
            }
        }
        return instance;
    }



    /**
     * 添加事件（没有参数传递）
     *
     * @param event
     */
    public void addEvent(String event) {

        // Logs the event name with no parameter map, so this call never goes through the
        // TrackEventType routing.
        MPLogger.event(event);
    }


    /**
     * 搜索
     *
     * @param event
     * @param key
     */
    public void searchEvent(String event, String key) {

        // Builds a one-entry map whose key comes from the string table and whose value is the raw
        // search key; HashMap accepts a null key value, so a null search key is stored as null.
        Map<String, String> mapEvent = new HashMap<>();
        mapEvent.put(StringTable.get(47350), key);
        // The middle MPLogger argument is a different string-table entry from the one mpaasEvent
        // uses (47351 here, 47349 there).
        MPLogger.event(event, StringTable.get(47351), mapEvent);
    }

    /**
     * 诸葛
     *
     * @param event
     * @param mapEvent
     */
    public void zgEvent(String event, Map<String, String> mapEvent) {

        HashMap<String, String> map = new HashMap<String, String>();
        // Iterating mapEvent means a null map throws NullPointerException here; with ALL or
        // MPAAS_ZHUGE routing that happens after mpaasEvent has already logged.
        for (String key : mapEvent.keySet()) {
            String value = mapEvent.get(key);
            map.put(key, value);
        }
    }

    /**
     * 添加事件（有参数传递）
     *
     * @param event
     * @param mapEvent
     */
    public void addEvent(String event, Map<String, String> mapEvent) {
        // Defaults routing to ALL, so the event goes to mpaasEvent, then zgEvent, then
        // analysisEvent.
        addEvent(event, mapEvent, TrackEventType.ALL);
    }

    /**
     * Each constant names its targets; for example, MPAAS_ANALYSIS calls mpaasEvent and then
     * analysisEvent and skips zgEvent. A null mEventtype throws NullPointerException at the
     * switch.
     */
    public void addEvent(String event, Map<String, String> mapEvent, TrackEventType mEventtype) {
        switch (mEventtype) {
            case ALL:
                mpaasEvent(event, mapEvent);
                zgEvent(event, mapEvent);
                analysisEvent(event, mapEvent);
                break;
            case MPAAS:
                mpaasEvent(event, mapEvent);
                break;
            case ZHUGE:
                zgEvent(event, mapEvent);
                break;
            case MPAAS_ZHUGE:
                mpaasEvent(event, mapEvent);
                zgEvent(event, mapEvent);
                break;
            case MPAAS_ANALYSIS:
                mpaasEvent(event, mapEvent);
                analysisEvent(event, mapEvent);
                break;
            case ZHUGE_ANALYSIS:
                zgEvent(event, mapEvent);
                analysisEvent(event, mapEvent);
                break;
            case ANALYSIS:
                analysisEvent(event, mapEvent);
                break;
        }
    }

    /**
     * 统计
     *
     * @param event
     * @param mapEvent
     */
    public void analysisEvent(String event, Map<String, String> mapEvent) {

    }

    /**
     * mpass 日志
     *
     * @param event
     * @param mapEvent
     */
    public void mpaasEvent(String event, Map<String, String> mapEvent) {

        // Passes the event and its parameter map to MPLogger; every routed event uses the same
        // string-table entry as the middle argument.
        MPLogger.event(event, StringTable.get(47349), mapEvent);
    }

    /**
     * Picks the targets that the three-argument addEvent calls; every constant has its own case
     * there.
     */
    public enum TrackEventType {
        /**
         * 向mpaas发送
         */
        MPAAS,
        /**
         * 向诸葛发送
         */
        ZHUGE,
        /**
         * 向统计发送
         */
        ANALYSIS,
        /**
         * 向mpaas、诸葛、统计发送
         */
        ALL,
        /**
         * 向mpaas 、诸葛发送
         */
        MPAAS_ZHUGE,
        /**
         * 向mpaas 、统计发送
         */
        MPAAS_ANALYSIS,
        /**
         * 向诸葛、统计发送
         */
        ZHUGE_ANALYSIS
    }
}
