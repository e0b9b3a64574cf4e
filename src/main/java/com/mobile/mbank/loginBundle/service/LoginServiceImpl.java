/*
 * Implements LoginService and is registered through AutoService. Each check method registers the
 * callback on the LoginUtilFactory instance for the activity, then runs one check, so the callback
 * is in place before the check starts. The loginStart overloads store the source page and an
 * optional JSON param in static fields, create one LoginPageManager on first use and pass control
 * to goToLogin. finishLoginActivity posts an EventBus event whose tag and payload are the same
 * table string.
 */
package com.mobile.mbank.loginBundle.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.callback.AfterLoginFunctionCallback;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;

@AutoService(LoginService.class)
public class LoginServiceImpl implements LoginService {
    /**
     * Static, so it is shared across instances and holds the last value set; every loginStart
     * overload except the JSONObject one sets it to null.
     */
    public static JSONObject param = null;
    /**
     * Holds the source page of the latest loginStart, or null for the overloads that take none.
     */
    public static String url = null;

    /**
     * Created on the first loginStart and reused, so its loading-dialog guard carries over between
     * calls.
     */
    LoginPageManager pageManager;

    @Override
    public void checkEscrow(Activity activity, AfterLoginFunctionCallback callback) {
        // The callback is set first so it is in place when the check below runs.
        LoginUtilFactory.getInstance(activity)
                .setLoginFunctionCallback(callback);
        LoginUtilFactory.getInstance(activity).checkEscrow();
    }

    @Override
    public void checkPrivacyPolicy(Activity activity, AfterLoginFunctionCallback callback) {
        LoginUtilFactory.getInstance(activity)
                .setLoginFunctionCallback(callback);
        LoginUtilFactory.getInstance(activity).checkPrivacyPolicy();
    }

    @Override
    public void checkSheid(Activity activity, AfterLoginFunctionCallback callback) {
        LoginUtilFactory.getInstance(activity)
                .setLoginFunctionCallback(callback);
        LoginUtilFactory.getInstance(activity).checkSheid();
    }

    @Override
    public void checkUKey(Activity activity, AfterLoginFunctionCallback callback) {
        LoginUtilFactory.getInstance(activity)
                .setLoginFunctionCallback(callback);
        LoginUtilFactory.getInstance(activity).checkUKey();
    }

    @Override
    public void customerGroup(Activity activity, AfterLoginFunctionCallback callback) {
        LoginUtilFactory.getInstance(activity)
                .setLoginFunctionCallback(callback);
        LoginUtilFactory.getInstance(activity).customerGroup();
    }

    @Override
    public void loginStart(Activity activity, Intent data) {
        url = null;
        param = null;
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, null, null, false, data);
    }

    @Override
    public void loginStart(Activity activity) {
        url = null;
        param = null;
        // Only this overload returns early on a null activity, after the statics are already
        // cleared.
        if (activity == null) {
            return;
        }
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, null, null, false, null);
    }


    @Override
    public void loginStart(Activity activity, String sourcePage) {
        url = sourcePage;
        param = null;
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, sourcePage, null, false, null);
    }

    @Override
    public void loginStart(Activity activity, String sourcePage, String loginAction) {
        param = null;
        url = sourcePage;
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, sourcePage, loginAction, false, null);
    }

    @Override
    public void loginStart(Activity activity, String sourcePage, String loginAction, JSONObject jsonObject) {
        LoginServiceImpl.param = jsonObject;
        LoginServiceImpl.url = sourcePage;
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, sourcePage, loginAction, false, null);
    }

    @Override
    public void loginStart(Activity activity, boolean normal) {
        param = null;
        url = null;
        if (pageManager == null) {
            pageManager = new LoginPageManager();
        }
        pageManager.goToLogin(activity, null, null, normal, null);
    }

    @Override
    public void finishLoginActivity() {
        EventBus bus = EventBus.getDefault();
        String tag = StringTable.get(8056);
        // The same string is used as both event and tag, so only subscribers registered for that
        // tag receive it.
        bus.post(tag, tag);
    }
}
