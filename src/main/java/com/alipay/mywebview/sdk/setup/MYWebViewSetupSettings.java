/*
 * Mutable public-field settings that the caller fills in and passes to MYWebViewSdkLoader, which
 * also writes back into them. The loader reads LOG_PROXY, PROCESS_TYPE and MYWEB_SETUP_TRACE,
 * fills in CMD_LINE_SWITCH, and sets FORCE_UNZIP_SO to true when it retries.
 */
package com.alipay.mywebview.sdk.setup;

import android.app.Application;
import android.os.Bundle;

import com.alipay.mywebview.sdk.extension.ICrashHandler;
import com.alipay.mywebview.sdk.extension.IMYWebSetupTrace;
import com.alipay.mywebview.sdk.extension.ISdkNetworkDecider;
import com.alipay.mywebview.sdk.extension.OnNoRespondingListener;
import com.alipay.mywebview.sdk.extension.OnTraceEventListener;

import app.scanner.M;

import java.util.Map;
import java.util.Set;

public class MYWebViewSetupSettings {
    /*
     * Application settings.
     */
    public Application             APPLICATION;
    /**
     * May be left null; the loader then creates the map and adds defaults without overriding keys
     * already present.
     */
    public Map<String, String>     CMD_LINE_SWITCH;
    /*
     * Feature Flags.
     */
    public boolean                 XRIVER_SUPPORT                     = true;
    public String                  SANDBOXED_SERVICES_NAME;
    public String                  SANDBOXED_PRIVILEGED_SERVICES_NAME;
    public int                     SANDBOXED_PRIVILEGED_NUM;
    public Set<String>             ACTIVATION_CODE;
    public String                  DATA_DIRECTORY_PREFIX;
    public Set<String>             ENABLED_FEATURE_LIST, DISABLE_FEATURE_LIST;
    /*
     * Crash Handler.
     */
    public ICrashHandler           CRASH_HANDLER;
    public ISdkNetworkDecider      NETWORK_DECIDER;
    public MYWebViewLog.Proxy      LOG_PROXY;
    public OnNoRespondingListener  ON_NO_RESPONDING_LISTENER;
    public OnTraceEventListener    TRACE_EVENT_LISTENER;
    public String                  OVERRIDE_VERSION;
    public IMYWebSetupTrace        MYWEB_SETUP_TRACE;
    public boolean                 LOG_VERBOSE;
    /**
     * The values do not follow declaration order: sandbox is 2 and privileged sandbox is 1. The
     * loader compares only against 2.
     */
    public static final int        PROCESS_TYPE_BROWSER             = 0;
    public static final int        PROCESS_TYPE_SANDBOX             = 2;
    public static final int        PROCESS_TYPE_SANDBOX_PRIVILEGE   = 1;
    public int                     PROCESS_TYPE                     = PROCESS_TYPE_BROWSER;
    public boolean                 INIT_JSI_ON_UNZIP;
    /**
     * When true, the loader ignores a finished extraction and extracts again; the loader also sets
     * this itself before its retry.
     */
    public boolean                 FORCE_UNZIP_SO;

    public Bundle                  BIND_SERVICE_BUNDLE;

    public boolean HARDWARE_ACCLERATE = true;

    static {
        M.a(MYWebViewSetupSettings.class, 3620);
    }

    public MYWebViewSetupSettings() {
    }
    
    /**
     * Includes only six fields: hardware acceleration, process type, enabled features, both
     * service names and the bind bundle.
     */
    @Override
    public String toString() {
        return M.b(53404)
               + HARDWARE_ACCLERATE
               + M.b(53405) + PROCESS_TYPE
               + M.b(53406) + ENABLED_FEATURE_LIST
               + M.b(53407) + SANDBOXED_SERVICES_NAME
               + M.b(53408) + SANDBOXED_PRIVILEGED_SERVICES_NAME
               + M.b(53409) + BIND_SERVICE_BUNDLE
               + "}";
    }
}
