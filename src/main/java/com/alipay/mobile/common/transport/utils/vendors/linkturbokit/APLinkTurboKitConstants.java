/*
 * Collects the String names and int codes used with the LinkTurbo vendor kit. Every field is
 * declared with null or 0, and the static block at the end hands the class to
 * StringTable.initFields when it loads. The fields fall into groups by name prefix. The String
 * groups cover message, scene, lag, flow, QoE and fence names. The int groups cover result, event,
 * message-type, scene, QoE and capability codes.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class APLinkTurboKitConstants {

    /**
     * String names for the extra data, message type, scene, sub-scene and reason.
     */
    public static final String EXTRA = null;
    public static final String APP_MSG_TYPE = null;
    public static final String SCENE = null;
    public static final String SUB_SCENE = null;
    public static final String REASON = null;

    /**
     * String names for link status and requests, including TPL, LAT, RATE, KFD and the download
     * and upload request names BWREQ_DL and BWREQ_UL.
     */
    public static final String TPL = null;
    public static final String LAT = null;
    public static final String STATUS = null;
    public static final String ACC_STATUS = null;
    public static final String RATE = null;
    public static final String BWREQ_DL = null;
    public static final String BWREQ_UL = null;
    public static final String LATREQ = null;
    public static final String TPLREQ = null;
    public static final String KFD = null;

    /**
     * String names for lag entries: the phenomenon, its begin and end, and the domain name.
     */
    public static final String LAGPHENOMENON = null;
    public static final String LAGBEGIN = null;
    public static final String LAGEND = null;
    public static final String LAGDOMAINNAME = null;

    /**
     * String names for flow entries: FD, reset flag, bound interface, bind result and the reset
     * target interface.
     */
    public static final String FLOW_FD = null;
    public static final String FLOW_RESETFLAG = null;
    public static final String FLOW_BOUNDIFACE = null;
    public static final String FLOW_BOUNDRESULT = null;
    public static final String FLOW_RESET_TARGETNETIFACE = null;

    /**
     * String names for QoE entries: interface id, level and uid.
     */
    public static final String QOE_NETIFACEID = null;
    public static final String QOE_LEVEL = null;
    public static final String QOE_UID = null;

    /**
     * String names for fence entries (probability, action, estimated interval, lag duration),
     * followed by a general ACTION name.
     */
    public static final String FENCE_PROBABILITY = null;
    public static final String FENCE_ACTION = null;
    public static final String FENCE_ESTIMATED_INTERVAL = null;
    public static final String FENCE_LAGS_DURATION = null;
    public static final String ACTION = null;

    /**
     * Int codes begin here. Like the names above, each is declared as 0 and goes through the same
     * static initialization.
     */
    public static final int REMOTE_EXCEPTION = 0;

    /**
     * General result, state and event codes, such as bind and auth outcomes, scene enter and exit,
     * signal levels, message types and parameter errors.
     */
    public static final int BIND_SUCCESS = 0;
    public static final int BIND_FAILURE = 0;
    public static final int AUTH_FAILURE = 0;
    public static final int UNKNOWN = 0;
    public static final int PARAM_INVALID = 0;
    public static final int SCENE_ENTER = 0;
    public static final int SCENE_EXIT = 0;
    public static final int NOT_SUPPORT = 0;
    public static final int LINKTURBO_ENABLED = 0;
    public static final int LINKTURBO_DISABLED = 0;
    public static final int SEEK = 0;
    public static final int INITIAL_BUFFER = 0;
    public static final int SUCCESS = 0;
    public static final int NOT_ALLOW_CURRENT_SCENE = 0;
    public static final int SERVICE_SUSPEND = 0;
    public static final int SERVICE_RESTORE = 0;
    public static final int RESET_OCCURRED = 0;
    public static final int SIGNAL_LEVEL_GOOD = 0;
    public static final int SIGNAL_LEVEL_UNKNOWN = 0;
    public static final int SIGNAL_LEVEL_POOR = 0;
    public static final int SIGNAL_LEVEL_NORMAL = 0;
    public static final int EVENT_SOCKET_BOUND = 0;
    public static final int UNREGISTERED = 0;
    public static final int MESSAGE_LAGS_PREDICTION_NOTIFY = 0;
    public static final int MESSAGE_QOE_INFO_NOTIFY = 0;
    public static final int MESSAGE_AVAILABLE_NETIFACE_NOTIFY = 0;
    public static final int NETIFACE_STATE_AVAILABLE = 0;
    public static final int NETIFACE_STATE_UNAVAILABLE = 0;
    public static final int NETIFACE_INVALID = 0;
    public static final int EVENT_LINKTURBO_REGISTER_RESULT = 0;
    public static final int EVENT_LINKTURBO_AVAILABLE_STATE = 0;
    public static final int MESSAGE_LINKTURBO_AVAILABLE_STATE_NOTIFY = 0;
    public static final int MESSAGE_SOCKET_STATE_NOTIFY = 0;
    public static final int EVENT_SOCKET_RESET = 0;
    public static final int RESET_NEEDED = 0;
    public static final int VERSION_NOT_MATCH = 0;
    public static final int PERMISSION_ABSENCE = 0;
    public static final int PARAM_MSG_TYPE_ERROR = 0;
    public static final int PARAM_SCENE_ABSENCE = 0;

    /**
     * Codes for whether a network is in use, the interface ids and the switch-off state.
     */
    public static final int NETWORK_INUSE = 0;
    public static final int NETWORK_UNUSE = 0;

    public static final int NETIFACEID_INVALID = 0;
    public static final int NETIFACEID_DATA0 = 0;
    public static final int NETIFACEID_WIFI0 = 0;

    public static final int SWITCH_OFF = 0;

    /**
     * Scene codes; more scene codes follow further down, after the collaborative-mode, sub-scene,
     * QoE, fence and capability groups.
     */
    public static final int SCENE_UNKNOWN = 0;
    public static final int SCENE_MUSIC = 0;
    public static final int SCENE_VIDEO_CALL = 0;
    public static final int SCENE_CHAT = 0;
    public static final int SCENE_AUDIO_CALL = 0;
    public static final int SCENE_LIVE_VIDEO_UPLOAD = 0;
    public static final int SCENE_P2P_FLOW_EXISTED = 0;

    public static final int COLLABORATIVE_MODE_SYSTEM_EXECUTE = 0;
    public static final int COLLABORATIVE_MODE_APP_EXECUTE = 0;

    public static final int SUB_SCENE_HTTP_DNS = 0;

    public static final int QOE_GOOD = 0;
    public static final int QOE_BAD = 0;
    public static final int QOE_INVALID = 0;

    public static final int APPROACHING_LAGS_FENCE = 0;
    public static final int ENTERING_LAGS_FENCE = 0;
    public static final int OUT_OF_LAGS_FENCE = 0;

    /**
     * Capability codes, spelled CAPIBILITY as declared, so lookups must use that spelling.
     */
    public static final int CAPIBILITY_SOCKET_STATE_NOTIFY = 0;
    public static final int CAPIBILITY_LAGS_PREDICTION_NOTIFY = 0;
    public static final int CAPIBILITY_QOE_INFO_NOTIFY = 0;
    public static final int CAPIBILITY_APP_LAGS_INFO_RECEIVING_AND_PROCESSING = 0;
    public static final int CAPIBILITY_APP_OTHER_INFO_RECEIVING_AND_PROCESSING = 0;
    public static final int CAPIBILITY_BIND_FLOW_TO_NETWORK = 0;
    public static final int CAPIBILITY_AVAILABLE_NETIFACE_NOTIFY = 0;
    public static final int CAPIBILITY_AVAILABLE_STATE_NOTIFY = 0;

    public static final int EVENT_QOE_INFO = 0;
    public static final int EVENT_AVAILABLE_NETIFACE = 0;

    /**
     * Message-type codes, followed by the ACC state codes DEFAULT, ENTER, UPDATE and EXIT.
     */
    public static final int MSG_TYPE_LAGS_INFO = 0;
    public static final int MSG_TYPE_REALTIME_INDICATORS = 0;
    public static final int MSG_TYPE_MINIMUM_REQ = 0;

    public static final int ACC_DEFAULT = 0;
    public static final int ACC_ENTER = 0;
    public static final int ACC_UPDATE = 0;
    public static final int ACC_EXIT = 0;

    /**
     * Fence event codes for fixed areas, roads, high-speed rail, subways and elevators.
     */
    public static final int EVENT_AWAY_FROM_FIX_AREA_FENCE = 0;
    public static final int LEAVING_FROM_FIX_AREA_FENCE = 0;

    public static final int VIEW_LAGER_IMAGE = 0;

    public static final int EVENT_ROAD_LAGS_CELL_FENCE = 0;
    public static final int EVENT_HIGH_SPEED_RAIL_LAGS_CELL_FENCE = 0;
    public static final int EVENT_SUBWAY_LAGS_CELL_FENCE = 0;
    public static final int EVENT_ELEVATOR_FENCE = 0;

    /**
     * Further scene codes, continuing the scene group declared above.
     */
    public static final int SCENE_DOWNLOAD = 0;
    public static final int SCENE_UPLOAD = 0;
    public static final int SCENE_SHORT_VIDEO = 0;
    public static final int SCENE_LONG_VIDEO = 0;
    public static final int SCENE_GAME_BATTLE = 0;
    public static final int SCENE_SERVICE_RECOMMEND = 0;

    public static final int SCENE_UPDATE = 0;
    public static final int SCENE_LIVE_VIDEO_DOWNLOAD = 0;
    public static final int SCENE_LOGIN = 0;
    public static final int SCENE_NAVIGATING = 0;
    public static final int SCENE_SCANNING = 0;
    public static final int SCENE_PAGE_LOADING = 0;

    /**
     * Message types for scene, ACC and sub-scene information, with an unknown fallback.
     */
    public static final int MSG_TYPE_SCENE_INFO = 0;
    public static final int MSG_TYPE_ACC_INFO = 0;
    public static final int MSG_TYPE_SUB_SCENE_INFO = 0;
    public static final int MSG_TYPE_UNKNOWN = 0;

    // Field values are filled in when the class loads.
    static {
        StringTable.initFields(APLinkTurboKitConstants.class, 107);
    }
}
