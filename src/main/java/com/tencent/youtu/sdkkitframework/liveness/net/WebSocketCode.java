/*
 * Groups the string constants of a websocket protocol into nested interfaces for method names,
 * event types, log types and log value keys. Each nested interface declares its constants as null
 * and then a field whose initializer calls loadStrings, which passes the interface's class to
 * StringTable.init to fill them. Interface fields are initialized in declaration order, so that
 * call runs after the null defaults are assigned. Since null is not a compile-time constant, code
 * that reads these fields loads them at run time instead of inlining a value.
 */
package com.tencent.youtu.sdkkitframework.liveness.net;

import app.scanner.StringTable;

public interface WebSocketCode {
    interface WebSocketMethodName {
        String NET_WS_LOG = null;
        String NET_WS_INIT = null;
        String NET_WS_LIVE_CONFIG = null;
        String NET_WS_FRAME_CONF = null;
        String NET_WS_SEND_EXTRA_DATA = null;
        String NET_WS_SEND_TEST_FRAME = null;
        String NET_WS_SEND_FAR_CLOSE_FRAME = null;
        String NET_WS_SEND_FAR_CLOSE_FRAME_END = null;
        String NET_WS_ACTION_FRAME = null;
        String NET_WS_ACTION_FRAME_END = null;
        String NET_WS_REFLECT_FRAME = null;
        String NET_WS_REFLECT_FRAME_END = null;
        String NET_WS_BEST_FRAME = null;
        String NET_WS_END_LIVE = null;

        // Declared last so that the string fields above are filled in after their defaults
        boolean stringsLoaded = loadStrings();

        /**
         * A static interface method, called once during initialization through stringsLoaded.
         */
        static boolean loadStrings() {
            StringTable.init(WebSocketMethodName.class, 1071);
            return true;
        }
    }

    interface WebSocketEventType {
        String MESSAGE = null;
        String MAKE_DATA_ERROR = null;
        String NET_FRAMEWORK_ERROR = null;
        String NET_FRAMEWORK_FAIL = null;

        /**
         * Must stay below the constants, as in the other nested interfaces, or the null
         * initializers would run afterward and overwrite the loaded strings.
         */
        boolean stringsLoaded = loadStrings();

        static boolean loadStrings() {
            StringTable.init(WebSocketEventType.class, 1476);
            return true;
        }
    }

    interface WebSocketLogType {
        String WS_LOG_TYPE_KEY = null;
        String WS_LOG_TYPE_USE_TIME_VALUE = null;
        String WS_LOG_TYPE_CRASH_INFO_VALUE = null;

        /**
         * Same ordering rule: the load runs only after all three fields are set to null.
         */
        boolean stringsLoaded = loadStrings();

        static boolean loadStrings() {
            StringTable.init(WebSocketLogType.class, 1344);
            return true;
        }
    }

    interface WebSocketLogValue {
        String WS_USE_TIME_MS_KEY = null;
        String WS_USE_TIME_STATE_KEY = null;
        String WS_NET_FETCH_STATE_VALUE = null;
        String WS_QUALITY_BEST_IMAGE_STATE_VALUE = null;
        String WS_LIVE_DETECT_STATE_VALUE = null;
        String WS_ACTION_LIVE_STATE_VALUE = null;
        String WS_REFLECT_LIVE_STATE_VALUE = null;
        String WS_NET_END_LIVE_STATE_VALUE = null;
        String WS_CRASH_INFO_KEY = null;
        String WS_NET_FETCH_TEST_FRAME_TO_FRAME_CONFIG_RSP_VALUE = null;

        /**
         * Same ordering rule as above for the ten log value keys.
         */
        boolean stringsLoaded = loadStrings();

        static boolean loadStrings() {
            StringTable.init(WebSocketLogValue.class, 1671);
            return true;
        }
    }
}
