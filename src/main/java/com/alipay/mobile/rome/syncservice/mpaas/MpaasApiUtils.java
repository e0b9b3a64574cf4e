/*
 * Converts long-link SyncCommand and SyncMessage objects into their mPaaS counterparts and
 * dispatches them through SyncMpaasApi. init registers the mPaaS callback, and the two receive
 * methods convert and then dispatch.
 */
package com.alipay.mobile.rome.syncservice.mpaas;

import com.alipay.mobile.rome.mpaasapi.SyncMpaasApi;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public class MpaasApiUtils {

    private static final String LOGTAG = null;

    static {
        // Runs once, when the class is initialised, before any of its static methods execute.
        StringTable.load(MpaasApiUtils.class, 1931);
    }

    private static SyncCommand convertCmd2Mpaas(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand lSyncCmd) {
        // A null input yields an empty command rather than null, so the dispatch below always gets
        // an object.
        SyncCommand msCmd = new SyncCommand();
        if (lSyncCmd == null) {
            return msCmd;
        }
        String lLog = new StringBuilder(StringTable.get(130398)).append(lSyncCmd.biz).toString();
        LogUtils.i(StringTable.get(130399), lLog);

        // Copies five fields one by one; the field values themselves are shared with the source,
        // not copied.
        msCmd.biz = lSyncCmd.biz;
        msCmd.command = lSyncCmd.command;
        msCmd.commandData = lSyncCmd.commandData;
        msCmd.id = lSyncCmd.id;
        msCmd.userId = lSyncCmd.userId;
        return msCmd;
    }

    private static SyncMessage convertMsg2Mpaas(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage lSyncMsg) {
        // As with commands, a null input returns an empty message instead of null.
        SyncMessage msMsg = new SyncMessage();
        if (lSyncMsg == null) {
            return msMsg;
        }
        String lLog = new StringBuilder(StringTable.get(130400)).append(lSyncMsg.biz).toString();
        LogUtils.i(StringTable.get(130401), lLog);

        // Copies biz, hasMore, id, msgData and userId from the long-link message.
        msMsg.biz = lSyncMsg.biz;
        msMsg.hasMore = lSyncMsg.hasMore;
        msMsg.id = lSyncMsg.id;
        msMsg.msgData = lSyncMsg.msgData;
        msMsg.userId = lSyncMsg.userId;
        return msMsg;
    }

    public static void init() {
        // Any Throwable from creating or registering the callback is caught and logged, so init
        // never throws.
        try {
            SyncToMpaasCallbackImpl syncToImpl = new SyncToMpaasCallbackImpl();
            SyncMpaasApi.getInstance().registerSyncToMpaasCallback(syncToImpl);
        } catch (Throwable t) {
            String lLog = StringTable.get(130402).concat(String.valueOf(t));
            LogUtils.i(StringTable.get(130403), lLog);
        }
    }

    public static void onReceiveCommand(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand lSyncCmd) {
        // Converts the command first, then dispatches it; a null command is sent as an empty one.
        SyncMpaasApi.getInstance().syncDispatchCmd2Mpaas(convertCmd2Mpaas(lSyncCmd));
    }

    public static void onReceiveMessage(com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage lSyncMsg) {
        // Converts the message first, then dispatches it; a null message is sent as an empty one.
        SyncMpaasApi.getInstance().syncDispatchMsg2Mpaas(convertMsg2Mpaas(lSyncMsg));
    }
}
