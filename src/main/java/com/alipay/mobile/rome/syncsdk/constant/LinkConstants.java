/*
 * Shared constants for the long link: keys and values for versions, device fields, host settings,
 * connect parameters, message fields and error codes, plus a few mutable flags. Every field is
 * declared with null, 0 or false. The static block at the end runs after those initializers,
 * because static initializers run in textual order. It passes this class and a number to
 * StringTable.a.
 */
package com.alipay.mobile.rome.syncsdk.constant;

import app.scanner.StringTable;

/**
 * 长连接常量值
 *
 * */
public class LinkConstants {
    /**
     * SDK 长连接版本号key
     */
    public static final String LINK_VERSION_KEY = null;
    /**
     * SDK 长连接版本号
     */
    public static final String LINK_VERSION_VALUE = null;
    public static final String OSTYPE = null;
    public static final String LINK_VERSION_VALUE_GZIP = null;

    public static final String USERID_VERSION = null;

    /**
     * An int initialized with a constant expression is a compile-time constant, so code that reads
     * it has the value inlined, and a change here needs those readers recompiled.
     */
    public static final int MAX_DATA_SIZE = 0;

    public static final String NEW_SYNC_VERSION = null;

    public static final String DEVICE_OLD_VERSION = null;

    public static final String USER_OLD_VERSION = null;

    public static final String OLD_PRODUCT_VERSION = null;

    public static final String UTDID_VERSION = null;

    public static final String PRODUCTVERSION = null;


	/*
     * 下面是设备常量
	 */

    /* 设备OS版本 */
    public static final String OS_VERSION   = null;
    /* 设备制造商 */
    public static final String MOBILE_MANUFACTURER = null;
    public static final String MOBILE_MODEL = null;
	
	/*
	 * 请求地址
	 */

    /** 长连接地址 */
    public static final String LONGLINK_HK_HOST = null;

    /** 长连接默认主机 */
    public static final String LONGLINK_DEAFULT_HOST = null;
    /** 长连接默认端口 */
    public static final int LONGLINK_DEAFULT_PORT = 0;
    /** 长连接默认是否使用SSL */
    public static final boolean LONGLINK_DEAFULT_SSL = false;

    /*
	 * 长连接Action Begin
	 */
    /** Action:数据传输 */
    public static final String LONGLINK_ACTION_CMD_TRANSFER = null;
    /*
	 * 长连接Action End
	 */

    public static final String CONNECT_ACTION = null;
    /**
     * These String keys are initialized with null, which is not a constant expression, so unlike
     * the int and boolean fields they are not inlined into readers and are read from this class at
     * run time.
     */
    public static final String CONNECT_ACTION_SWITCH = null;
    public static final String CONNECT_ACTION_ACTIVE = null;
    public static final String CONNECT_ACTION_RECONNECT = null;
    public static final String CONNECT_TYPE_OS = null;
    public static final String CONNECT_TYPE_NETWORK = null;
    public static final String CONNECT_IMSI = null;
    public static final String CONNECT_IMEI = null;
    public static final String CONNECT_DEVICE_ID = null;
    public static final String CONNECT_CDID = null;
    public static final String CONNECT_TID = null;
    public static final String CONNECT_APP_NAME = null;
    public static final String CONNECT_APP_VERSION = null;
    public static final String CONNECT_OS_NAME = null;
    public static final String CONNECT_LANGUAGE = null;
    public static final String CONNECT_KEEPLIVE_TIME = null;
    public static final String CONNECT_FLOW_CONTROL = null;
    public static final String CONNECT_SESSIONID = null;
    public static final String CONNECT_EXT_PARAMS = null;

    public static final String CONNECT_ACTION_BINDUSER = null;
    public static final String CONNECT_ACTION_UNBINDUSER = null;
    public static final String CONNECT_TOKEN_USER = null;
    public static final String CONNECT_TOKEN_SESSION = null;

    public static final String CONNECT_HEART_TIMEOUT = null;
    public static final String CONNECT_SYNC_IS_NEW = null;
    public static final String CONNECT_SYNC_APP_NAME = null;
    public static final String CONNECT_CKEY = null;
    public static final String CONNECT_PRODUCT_ID = null;
    public static final String CONNECT_SYNCVERSION = null;
    public static final String HEAD_PRODUCT_ID_KEY = null;
    public static final String HEAD_CLIENT_VERSION_KEY = null;
    public static final String HEAD_DID_KEY = null;
    public static final String HEAD_COOKIE_KEY = null;

    /*
     * 回包结构
     */
    /** 消息key */
    public static final String MSG_KEY = null;
    /** 消息的具体内容 */
    public static final String MSG_PAYLOAD = null;
    /** 消息里要求客户端回传的数据 */
    public static final String MSG_DATA = null;
    /** 消息里对应的Appid */
    public static final String MSG_APPID = null;
    /** 消息的时间戳 */
    public static final String MSG_TIMESTAMP = null;

    /*
     * 异常码
     */
    public static final String ERROR_CODE_DOWNSTREAM_EXCEPTION = null;
    /**
     * Each error code is a separate field, so nothing here stops two codes from holding equal
     * values.
     */
    public static final String ERROR_CODE_CHANGE_FUNC = null;
    public static final String ERROR_CODE_DATA_FUNC = null;
    public static final String ERROR_CODE_REPORT_FUNC = null;
    public static final String ERROR_CODE_CALLBACK_IS_NULL = null;
    public static final String ERROR_CODE_ONCREATE_FUNC = null;
    public static final String ERROR_CODE_BIZ_CALLBACK_FUNC = null;
    public static final String ERROR_CODE_COLLECT_FUNC = null;
    public static final String ERROR_CODE_BIZ_EVENT_FUNC = null;
    public static final String ERROR_CODE_DB_FILE_RENAME = null;
    public static final String ERROR_CODE_UPDATE_TUNNEL_FUNC = null;

    /**
     * ERROR_REASON
     */
    public static final String ERROR_REASON_CALLBACK_IS_NULL = null;

    /**
     * The same compile-time constant rule as MAX_DATA_SIZE applies here.
     */
    public static final int TIMEOUT_CHECK_TIME = 0;

    public static final String LONGLINK_APPDATA = null;

    /**
     * Mutable shared state, false until assigned; this class adds no synchronization or volatile,
     * so passing a value between threads depends on the callers.
     */
    public static boolean IS_LINK_TIMEOUT;

    /**
     * Follows the same threading rule as IS_LINK_TIMEOUT and also defaults to false.
     */
    public static boolean IS_ACCEPT_DATA;

    /**
     * A timestamp slot that defaults to 0, with the same threading rule as the flags above.
     */
    public static long DATA_PARSE_START_TIME;

    static {
        // 从字符串表加载本类的常量值
        StringTable.a(LinkConstants.class, 1076);
    }
}
