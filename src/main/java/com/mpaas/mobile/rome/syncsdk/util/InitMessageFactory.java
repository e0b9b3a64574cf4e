/*
 * Builds the link init message, with a field set that depends on action. One string-table action
 * gets only the link version and action; a second also gets the link token and session id from
 * SyncConfig. Any other action gets the client profile, a timestamp, a signature, a device id, and
 * either DeviceIdentity values or the configured link extension info. A full build also calls
 * SyncConfig.refreshSession, changing shared configuration as a side effect.
 */
package com.mpaas.mobile.rome.syncsdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.mpaas.mobile.rome.syncsdk.config.SyncConfig;
import com.mpaas.msync.server.model.MsyncInitMessage;

import app.scanner.StringTable;

import java.util.Locale;

public final class InitMessageFactory  {

    public static MsyncInitMessage buildInitMessage(Context context, String action) {
        MsyncInitMessage initMessage = new MsyncInitMessage();
        initMessage.linkVersion = StringTable.get(130740);
        initMessage.action = action;

        if (TextUtils.equals(action, StringTable.get(130741))) {
            return initMessage;
        }

        initMessage.linkToken = SyncConfig.getInstance().getLinkToken();
        initMessage.sessionId = SyncConfig.getInstance().getSessionId();

        if (TextUtils.equals(action, StringTable.get(130742))) {
            return initMessage;
        }

        initMessage.osType = StringTable.get(130743);
        initMessage.network = NetworkUtil.getNetworkType(context);
        initMessage.appVersion = SyncConfig.getInstance().getAppVersion();
        initMessage.productId = SyncConfig.getInstance().getProductId();
        initMessage.language = Locale.getDefault().getLanguage();

        initMessage.appId = SyncConfig.getInstance().getAppId();
        initMessage.appKey = SyncConfig.getInstance().getAppKey();

        // The timestamp is taken before signing because the signed content is the app key followed
        // by it; key "k" with timestamp 123 signs "k123".
        initMessage.timeStamp = System.currentTimeMillis();

        // The session id copied into the message earlier is the value from before this refresh.
        SyncConfig.getInstance().refreshSession();

        initMessage.signature = TextUtil.signContent(context,
                    initMessage.appKey, (initMessage.appKey + initMessage.timeStamp));

        initMessage.workspaceId = SyncConfig.getInstance().getWorkspaceId();

        String deviceId = SyncConfig.getInstance().getDeviceId();
        // Starts from a string-table default that is replaced only by a non-empty configured
        // device id.
        initMessage.deviceId = StringTable.get(130744);
        if (!TextUtils.isEmpty(deviceId)) {
            initMessage.deviceId = deviceId;
        }

        initMessage.network = NetworkUtil.getNetworkType(context);

        String extInfo = SyncConfig.getInstance().getLinkExtInfo(context);

        // Without extension info, the message carries imei, imsi and cKey from DeviceIdentity.
        // With it, those fields stay unset and the extension info is read again into linkExtInfo.
        if (TextUtils.isEmpty(extInfo)) {
            DeviceIdentity deviceIdentity = DeviceIdentity.getInstance(context);

            String iMei = deviceIdentity.getImei();
            String iMsi = deviceIdentity.getImsi();
            String cKey = deviceIdentity.getCKey();

            initMessage.imei = iMei;
            initMessage.imsi = iMsi;
            initMessage.cKey = cKey;
        } else {
            initMessage.linkExtInfo = SyncConfig.getInstance().getLinkExtInfo(context);
        }

        return initMessage;
    }
}
