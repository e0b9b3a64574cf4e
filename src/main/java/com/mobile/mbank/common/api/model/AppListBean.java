package com.mobile.mbank.common.api.model;

import java.util.Map;

/**
 * The app list: path key to app id.
 */
public class AppListBean {
    public Map<String, String> appList;
}
