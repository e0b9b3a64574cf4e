package com.mobile.mbank.common.api.activity;

/**
 * Base of screens that follow the login state (BaseActivity's login and logout events).
 */
public abstract class BaseSyncActivity extends BaseActivity {
}
