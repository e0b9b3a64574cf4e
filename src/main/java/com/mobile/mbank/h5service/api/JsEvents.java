/*
 * Declares public static final String fields named after H5 events and actions, plus several
 * unprefixed actions such as LOGIN. Every field is written with a null initializer, and the real
 * values are put in place when the static initializer calls StringTable.load with this class and
 * the number 51. No other behavior is defined here, so the class only supplies names that other
 * code compares or sends.
 */
package com.mobile.mbank.h5service.api;

import app.scanner.StringTable;

public class JsEvents {
    /**
     * A null initializer is not a constant expression, so this field is not a compile-time
     * constant. Code that reads it fetches the value at run time after class initialization,
     * rather than having null inlined.
     */
    public static final String H5_EVENT_CLOSE_TO_PAGE = null;
    public static final String H5_EVENT_UPDATE_ACCOUNT_LIST = null;
    public static final String H5_EVENT_GET_SERVERDATE = null;
    public static final String H5_EVENT_RIGHT_MENU_SET = null;
    public static final String H5_EVENT_MIDDLE_TITLE_SET = null;
    public static final String H5_EVENT_GET_STORAGE_CACHE = null;
    public static final String H5_EVENT_SET_STORAGE_CACHE = null;
    public static final String H5_EVENT_SHARE_ACTIVITY = null;
    public static final String H5_EVENT_TRACK_EVENT_DATE = null;
    public static final String H5_EVENT_GET_SESSIONID = null;
    public static final String H5_EVENT_GET_MEMORY_CACHE = null;
    public static final String H5_EVENT_SET_MEMORY_CACHE = null;
    public static final String H5_EVENT_START_OTHER_APP = null;
    public static final String H5_EVENT_START_ALL_APP = null;
    public static final String H5_EVENT_GET_SYSTEM_INFO = null;
    public static final String H5_EVENT_PLAY_OCR_VIDEO = null;
    public static final String H5_EVENT_POP_TO_HOME_PAGE = null;
    public static final String H5_EVENT_SCREENSHOTS = null;
    public static final String H5_EVENT_GET_NETWORK_TYPE = null;
    public static final String H5_EVENT_DEBUG_MODE = null;
    public static final String H5_EVENT_SHARE_PDF = null;

    /**
     * This group and the ones below follow the same pattern: declared null here and assigned
     * during class initialization along with the rest.
     */
    public static final String H5_EVENT_CHANGE_LAN = null;
    public static final String H5_EVENT_VIDEO_START_PLAYING = null;
    public static final String H5_EVENT_CLOSE_VIDEO_WINDOW = null;
    public static final String H5_EVENT_SHOW_VIDEO_WINDOW = null;
    public static final String H5_EVENT_GET_FINGERPRINT_TOKEN = null;
    public static final String H5_EVENT_SET_FINGERPRINT_TOKEN = null;
    public static final String H5_EVENT_SETTING_GESTURE_PWD = null;
    public static final String H5_EVENT_SHOW_KEYBOARD = null;
    public static final String H5_EVENT_HIDE_KEYBOARD = null;
    public static final String H5_EVENT_HKE_DOWNLOAD_CERT = null;
    public static final String H5_EVENT_HKE_CHECK_ID = null;
    public static final String H5_EVENT_HKE_GET_NUMBER = null;
    public static final String H5_EVENT_HKE_SIGN = null;
    public static final String H5_EVENT_LOCAL_AUTHENTICATION = null;
    public static final String H5_EVENT_SET_GESTURE_TOKEN = null;
    public static final String H5_EVENT_GET_GESTURE_STATE = null;
    public static final String H5_EVENT_CREATE_GESTURE = null;
    public static final String H5_EVENT_CLOSE_GESTURE = null;
    public static final String H5_EVENT_SET_GESTURE_PATH_STATE = null;
    public static final String H5_EVENT_GET_GESTURE_PATH_STATE = null;
    public static final String H5_EVENT_UPDATE_USER_STATE = null;

    public static final String H5_EVENT_BIOMETRIC_SUPPORT = null;
    public static final String H5_EVENT_OPEN_BIOMETRIC_ACCOUNT = null;
    public static final String H5_EVENT_BIOMETRIC_STATUS = null;

    public static final String H5_EVENT_CHINESE_2_MANDARIN_LATIN = null;
    public static final String H5_EVENT_GET_OCR_ID_CARD = null;

    public static final String H5_EVENT_SHOW_LOADING = null;
    public static final String H5_EVENT_HIDE_LOADING = null;

    public static final String H5_EVENT_SHOW_FILE_PICKER = null;
    public static final String H5_EVENT_SHOW_BOTTOM_UP_PHOTO_PICKER = null;
    public static final String H5_EVENT_SHOW_BOTTOM_UP_SELECTVIEW = null;
    public static final String H5_EVENT_SET_BARBOTTOM_LINECOLOR = null;
    public static final String H5_EVENT_SHOW_SHARE_PAD = null;
    public static final String H5_EVENT_UPLOAD_OCR_VIDEO = null;
    public static final String H5_EVENT_COUNTER_ALERT = null;
    public static final String H5_EVENT_GET_IMAGE_SERVER_URL = null;
    public static final String H5_EVENT_VOICE_VERIFY = null;
    public static final String H5_EVENT_GET_DEVICE_AND_APP_INFO = null;

    public static final String H5_EVENT_STOP_PULLDOWNREFRESH = null;
    public static final String H5_EVENT_START_PULLDOWNREFRESH = null;

    public static final String H5_EVENT_ERROR_ALERT = null;
    public static final String H5_EVENT_SHOW_ADDRESS_LIST = null;
    public static final String H5_EVENT_SET_LOCAL_AUTHENTICATION_CHCHE = null;
    public static final String H5_EVENT_GET_LOCAL_AUTHENTICATION_CHCHE = null;
    public static final String H5_EVENT_CLEAR_LOCAL_AUTHENTICATION_CHCHE = null;
    public static final String H5_EVENT_FACE_RECOGNITION = null;
    public static final String H5_EVENT_OPEN_HUIYAN_FACE_RECOGNITION = null;
    public static final String H5_EVENT_OPEN_CW_FACE_RECOGNITION = null;
    public static final String H5_EVENT_PUSH_VIDEO_PAGE = null;
    public static final String H5_EVENT_IS_OPEN_GPS = null;
    public static final String H5_EVENT_OPEN_LOCATION_SETTINGS = null;
    public static final String H5_EVENT_GET_LOCATION = null;

    public static final String H5_EVENT_HIDE_TITLE_BAR = null;
    public static final String H5_EVENT_SHOW_TITLE_BAR = null;
    public static final String H5_EVENT_SHOW_TOAST = null;
    public static final String H5_EVENT_GET_PHONE_NUMBER = null;
    public static final String H5_EVENT_USER_DEVICE_MAUTH_QUERY = null;
    public static final String H5_EVENT_USER_DEVICE_MAUTH_OPEN = null;
    public static final String H5_EVENT_USER_DEVICE_MAUTH_CLOSE = null;
    public static final String H5_EVENT_USER_DEVICE_MAUTH_RESET = null;
    public static final String H5_EVENT_BLUE_KEY_CHANGE_PINCODE = null;
    public static final String H5_EVENT_COPY_TO_CLIPBOARD = null;
    public static final String H5_EVENT_GET_BATTERY_INFO = null;
    public static final String H5_EVENT_IS_INSTALLAPP = null;
    public static final String H5_EVENT_PLAY_TU_VIDEO = null;
    public static final String H5_EVENT_OPEN_PERMISSION_PAGE = null;
    public static final String H5_EVENT_OPEN_NAVIGATION_APP = null;
    public static final String H5_EVENT_GET_NOTIFICATION_STATUS = null;
    public static final String H5_EVENT_OPEN_PRIVACY_PAGE = null;
    public static final String H5_EVENT_CALL_PHONE_NUMBER = null;
    public static final String H5_EVENT_RECOVER_BRIGHTNESS = null;
    public static final String H5_EVENT_SEND_MAIL = null;

    public static final String H5_EVENT_HTTP_REQUEST = null;
    public static final String H5_EVENT_SAVE_LOGIN_STATUS = null;
    public static final String H5_EVENT_UNION_PAY_BIND_CARD = null;
    public static final String H5_EVENT_GET_CORPORATEBANK = null;
    public static final String H5_EVENT_OPEN_KEFU = null;
    public static final String H5_EVENT_CLOSE_KEFU = null;
    public static final String H5_EVENT_HIDE_ID_KEYBOARD = null;
    public static final String H5_EVENT_SHOW_ID_KEYBOARD = null;
    public static final String H5_EVENT_CLOSE_TO_LOGIN = null;
    public static final String H5_EVENT_BLUE_KEY_CONNECTUKEY = null;
    public static final String H5_EVENT_BLUE_KEY_VERIFYPINCODE = null;
    public static final String H5_EVENT_BLUE_KEY_DISCONNECTUKEY = null;
    public static final String H5_EVENT_BLUE_KEY_SIGNUKEY = null;
    public static final String H5_EVENT_IS_SUPPORT_APPLE_PAY = null;
    public static final String H5_EVENT_SEND_SMS = null;
    public static final String H5_EVENT_GET_VERSIONINFO = null;
    public static final String H5_EVENT_SHOW_NEW_VERSION_HK = null;
    public static final String H5_EVENT_PAGE_ABOUT_US = null;
    public static final String H5_EVENT_PDF_DOWNLOAD = null;

    /**
     * The mixed-case spelling is part of the field name, so code that refers to it must use
     * OpenAppLink exactly as written.
     */
    public static final String H5_EVENT_OpenAppLink = null;
    public static final String H5_EVENT_CLEAN_USER_INFO = null;
    public static final String H5_EVENT_REVERT_PROTOCOL = null;
    public static final String H5_EVENT_CLOSE_PAGE = null;
    public static final String H5_EVENT_SET_AUTO_KEYBOARD = null;
    public static final String H5_EVENT_OPEN_MINI_APP = null;
    public static final String H5_EVENT_GET_HK_CUSTOMER = null;

    public static final String H5_EVENT_PEEK_PAGE = null;
    public static final String H5_EVENT_CHECK_VERSION = null;
    public static final String H5_EVENT_CHANGE_PIN = null;
    public static final String H5_EVENT_SHOW_SHADE_VIEW = null;
    public static final String H5_EVENT_HIDE_SHADE_VIEW = null;
    public static final String H5_EVENT_OPEN_NATIVE_WEBBROWSER = null;
    public static final String H5_EVENT_NOTIFY_AFTER_LOGIN_EVENT = null;
    public static final String H5_EVENT_OPEN_WX_MINI_PROGRAM = null;
    public static final String H5_EVENT_GET_USER_INFO = null;

    public static final String H5_EVENT_CHECK_ROUTE = null;
    public static final String H5_EVENT_CHECK_VPN_PROXY = null;
    public static final String H5_EVENT_SEND_SMS_EX = null;
    public static final String H5_EVENT_SET_SCREEN_SHOT = null;
    public static final String H5_EVENT_ENABLE_LOCATION_SERVICES = null;
    public static final String H5_EVENT_CHECK_VERSION_HK = null;
    public static final String H5_EVENT_OPEN_TENCENT_OCR = null;
    public static final String H5_EVENT_ENCRYPTED_TRANSACTION_INFO = null;
    public static final String H5_EVENT_ALERT = null;
    public static final String H5_EVENT_SAVE_IMAGE_TO_ALBUM = null;
    public static final String H5_EVENT_GET_USER_INFO_EX = null;
    public static final String H5_EVENT_SET_USERINFO = null;
    public static final String H5_EVENT_SHARE_TO = null;
    public static final String H5_EVENT_GET_ALL_SHARE_CHANNELS = null;
    public static final String H5_EVENT_GET_ALL_SHARE_TO_A_CAHNNEL = null;

    public static final String H5_EVENT_SET_SESSIONID = null;
    public static final String H5_EVENT_OPEN_ACCOUNT_LOGIN = null;
    public static final String H5_EVENT_CLOSE_VC = null;
    public static final String H5_EVENT_GENERATE_OTP = null;

    public static final String H5_EVENT_OPEN_BIOMETRIC = null;
    public static final String H5_EVENT_CLOSE_BIOMETRIC = null;

    public static final String H5_EVENT_UPDATE_FLOOR_PAGE = null;
    public static final String H5_EVENT_UPDATE_HOME_PAGE = null;

    public static final String H5_EVENT_SET_BRIGHTNESS = null;

    public static final String H5_EVENT_GET_LOGIN_TYPE_AND_STATUS = null;
    public static final String H5_EVENT_LEFT_MENU_SET = null;
    public static final String H5_EVENT_LEFT_MENU_SHOW = null;
    public static final String H5_EVENT_LOCAL_DFP = null;
    public static final String H5_EVENT_SUPPORT_LOCAL_AUTHENTICATION = null;

    /**
     * These names have no H5_EVENT_ prefix but are declared and loaded the same way as the fields
     * above.
     */
    public static final String CLEAR_HISTORY = null;
    public static final String GET_STATUS_BAR_HEIGHT = null;
    public static final String GET_TITLE_BAR_HEIGHT = null;
    public static final String LOGIN = null;
    public static final String OPEN_QR_CODE_SCANNER = null;
    public static final String SET_STATUS_BAR_STYLE = null;
    public static final String SET_TITLE_BAR_COLOR = null;
    public static final String SHOW_OCR_CARD = null;
    public static final String SHOW_OCR_ID_CARD = null;

    // constant values are assigned at runtime from the string table
    static {
        // Static initializers run in textual order, so this call runs after every null initializer
        // above and its assignments are not overwritten. A field declared below this block would
        // have its null initializer run after the load.
        StringTable.load(JsEvents.class, 51);
    }
}
