/*
 * Holds the cache keys, upgrade sources, intent and extra names, network labels, dialog modes and
 * result codes that the upgrade code refers to by name. The static block at the end passes this
 * class to M.a once, when the class is initialized.
 */
package com.alipay.mobile.android.security.upgrade.util;

import app.scanner.M;

public class UpgradeConstants {
	
	/**
	 * The String fields set to null are not constant expressions, so code that reads them gets
	 * whatever value the class holds at run time.
	 */
	public static final String LAUNCHER_STATUS_CHANGED = null;
	
	/** 升级信息缓存键 */
	public static final String UPDATE_INFO_CACHE_KEY = null;
	public static final String UPDATE_INFO_CACHE_ON_ERROR_KEY = null;
	/**
	 * The key for the cached silent upgrade info.
	 */
	public static final String UPDATE_SILENT_INFO_CACHE_KEY = null;
	
	/** 升级数据有效期 */
	public static final long   VALID_SILENT_INFO_PERIOD = 0L;
	
	/** 升级来源源自同步 */
	public static final String UPGRADE_FROM_SYNC = null;
	/** 升级来源源自登录 */
	public static final String UPGRADE_FROM_LOGIN = null;
	public static final String UPGRADE_FROM_ABOUT_CHECK = null;
	
	/**
	 * Names for actions and extras passed between the upgrade components.
	 */
	public static final String UPDATE_CLIENT = null;
	public static final String UPDATE_CHECK_VERSION = null;
	public static final String UPDATE_STOP = null;
	public static final String UPDATE_FORCE_STOP = null;
	public static final String UPDATE_VERSION = null;
	public static final String DATA = null;
	
	/**
	 * Keys for the fields of a forced upgrade, covering target version, full and light package
	 * URLs with their MD5s, image, message and tag.
	 */
	public final static String FORCE_UPGRADE_TARGET_CONCRETE_VERSION = null;
	public final static String FORCE_UPGRADE_TARGET_VERSION = null;
	public final static String FORCE_UPGRADE_EXIST_NEWVERSION = null;
	public final static String FORCE_UPGRADE_PACKAGE_DOWNLOAD_URL = null;
	public final static String FORCE_UPGRADE_MD5 = null;
	public final static String FORCE_UPGRADE_LIGHT_DOWN_URL = null;
	public final static String FORCE_UPGRADE_LIGHT_MD5 = null;
	public final static String FORCE_UPGRADE_IMAGE_URL = null;
	public final static String FORCE_UPGRADE_MSG = null;
	public final static String FORCE_UPGRADE_TAG = null;
	public final static String IGNORE_UPDATE_VERSION_KEY = null;
	/**
	 * A final long set to a literal is a constant expression, so callers compile in this 0
	 * directly.
	 */
	public final static long IGNORE_UPDATE_PERIOD = 0L;
	
	
	/**
	 * As written, these about-page codes and ABOUT_UPDATE_MUST and ABOUT_UPDATE_NOTICE all hold 0,
	 * the same as the dialog modes below.
	 */
	public final static int ABOUT_UPDATE_NONEED      = 0;
	public final static int ABOUT_UPDATE_OPTIONAL    = 0;
	
	
	/** 升级资源文件相关信息 */
	public final static String APKNAME_PREFIX  = null;
	public final static String APKNAME_ENDFIX  = null;
    /** 升级同步返回结果的有效时间段 */
	public final static long SYNC_UPDATE_DEFAULT_TIME_INTERVAL = 0L;

	
	
	/**
	 * Final ints set to a literal, so their 0 values are copied into the code that uses them.
	 */
	public final static int SHOW_UPDATE_NORMAL_DIALOG = 0;
	public final static int NOT_SHOW_UPDATE_DIALOG = 0;
	public final static int SHOW_UPDATE_SILENT_DIALOG = 0;
	
	public final static String LOG_TAG = null;
	public final static String SECURITY_LOGIN = null;
	public static final String SECURITY_LOGIN_USERID = null;
	public static final String UPGRADE_DIALOG_FROM_WHERE = null;
	public final static String UPGRADE_GUIDE_MEMO = null;
	public final static String UPGRADE_NEWST_VERSION = null;
	public final static String UPGRADE_VERSION = null;
	public final static String UPGRADE_DOWNLOAD_URL = null;
	public final static String UPGRADE_PACKAGE_FULL_MD5 = null;
	/**
	 * Network labels for the upgrade network conditions.
	 */
	public final static String UPGRADE_NET_TYPE_WIFI = null;
	public final static String UPGRADE_NET_TYPE_3G = null;
	public final static String UPGRADE_NET_TYPE_2G = null;
	public final static String UPGRADE_NET_TYPE_4G = null;
	public final static String UPGRADE_NET_TYPE_ALL = null;
	public final static String UPGRADE_EXIST_NEW_VERSION = null;
	/**
	 * These three are neither final nor initialized here, so they hold 0 until code assigns them
	 * and can change while the app runs.
	 */
	public static int HAS_NEW_VERSION;
	public static int HAS_NO_NEW_VERSION;
	public static int HAS_SOME_ERROR;
	/**
	 * Login upgrade levels, from required through notice, optional and none.
	 */
	public final static String LOGIN_UPDATE_MUST = null;
	public final static String LOGIN_UPDATE_NONEED = null;
	public final static String LOGIN_UPDATE_NOTICE = null;
	public final static String LOGIN_UPDATE_OPTIONAL = null;
	public static final int ABOUT_UPDATE_MUST = 0;
	public static final int ABOUT_UPDATE_NOTICE = 0;

	static {
		// Runs after the field initializers above, in source order, once per class load.
		M.a(UpgradeConstants.class, 145);
	}

}
