/*
 * Decides whether an incoming long-link sync message is stored locally, and triggers dispatch to
 * the app layer. dispatchMsg is the default entry and delegates to dispatchMsgAndReport. That
 * method resets the send counter and logs the message. For system-platform messages it first
 * checks the stored row and skips duplicates by sKey. It then stores messages of a registered biz
 * that carry a body or are system messages, and reports store failures to monitoring and,
 * optionally, to the server. pushToClient is a separate path that routes a message either straight
 * to the callback or to biz dispatch, forwarding push data over IPC when present.
 */
package com.alipay.mobile.rome.syncservice.sync.dispatch2;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.thread.NwThreadUtil;
import com.alipay.mobile.rome.syncadapter.api.IPCAdapterService;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.dao.SyncMessageSender;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncTaskScheduler;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

import app.scanner.StringTable;

/**
 * 负责消息分发到入口
 *
 */
public final class SyncDispatchHelper {

    /**
     * 将收到的长链消息存库，存库失败时上报
     * @param syncMsg 长链消息
     * @return 处理结果
     */
    public static SyncResult dispatchMsg(SyncMsgDbModel syncMsg) {
        // Passing true means a failed store is also reported back over the long link through
        // SyncMessageSender, not just recorded locally.
        return dispatchMsgAndReport(syncMsg, true);
    }

    /**
     * 给本地用户发送消息
     * @param syncMsg 长链消息
     */
    public static void pushToClient(SyncMsgDbModel syncMsg) {
        // 未注册的Biz，直接分发到Client
        if (!BizRegisterFactory.forAppName(syncMsg.appName).isBizRegistered(syncMsg.biz)) {
            // A biz with no registration skips the storage-based flow and goes straight to the
            // callback path; the return keeps the allow check and IPC forwarding below from
            // running.
            SyncTaskScheduler.pushToCallback(syncMsg);
            return;
        }

        // 系统消息或带消息体的消息才抛到应用层
        if (isSyncAllowed(syncMsg.md, syncMsg.pf)) {
            // reserv1 carries the push data; only a non-empty value is forwarded over IPC.
            if (!TextUtils.isEmpty(syncMsg.reserv1)) {
                // sKey is turned into a string and the model is captured as final for the
                // anonymous Runnable; a null sKey becomes the text "null".
                final String sKeyStr = String.valueOf(syncMsg.sKey);
                final SyncMsgDbModel model = syncMsg;
                // The IPC send runs as a background task, so it may finish after dispatchBiz below
                // has already been called.
                NwThreadUtil.executeNormalTask(new Runnable() {
                    @Override
                    public final void run() {
                        IPCAdapterService.getInstance().sendMsgToPush(StringTable.get(121114), sKeyStr, model.reserv1);
                    }
                });
            }

            // Only biz and appName are passed, so the scheduler works from what is in storage
            // rather than from this message object.
            SyncTaskScheduler.dispatchBiz(syncMsg.biz, syncMsg.appName);
        }
    }

    /**
     * 存储消息到本地
     * @param syncMsg 长链消息
     * @return 存库结果
     */
    private static SyncResult storeMsg(SyncMsgDbModel syncMsg) {
        SyncDatabase dbHelper = SyncDatabase.getInstance(AppContextHelper.getApplicationContext());
        return dbHelper.saveMessage(syncMsg);
    }

    /**
     * True for a system-platform message whatever its body, otherwise only when msgData is
     * non-empty; for example a non-system pf with md "" gives false and nothing is dispatched.
     */
    private static boolean isSyncAllowed(String msgData, String platform) {
        boolean isSystemMsg = AccountIdProvider.isSystemPlatform(platform);
        return isSystemMsg || !TextUtils.isEmpty(msgData);
    }

    /**
     * 将收到的长链消息存库，存库失败时上报
     * @param syncMsg 长链消息
     * @param needNotifyServer 是否需要通知服务端
     * @return 处理结果
     */
    public static SyncResult dispatchMsgAndReport(SyncMsgDbModel syncMsg, boolean needNotifyServer) {
        // A null message yields ERROR at once, with no logging, monitoring or server report.
        if (syncMsg == null) {
            return new SyncResult(ResultCodeEnum.ERROR);
        }

        // 每次进入方法时sendNum一律清零
        syncMsg.sendNum = 0;

        // Debug builds log the whole message through toString, including md and reserv1; other
        // builds log only biz and sKey.
        if (EnvConfigHelper.isDebugMode()) {
            LogUtils.i(StringTable.get(45912), new StringBuilder(StringTable.get(45913)).append(syncMsg).append(StringTable.get(45914)).toString());
        } else {
            LogUtils.i(StringTable.get(45912), new StringBuilder(StringTable.get(45915)).append(syncMsg.biz).append(StringTable.get(45916)).append(syncMsg.sKey).toString());
        }

        // 系统消息按sKey去重
        boolean isSystemMessage = false;
        // An exception in the duplicate check is logged and recorded but does not stop processing;
        // if isSystemPlatform itself threw, isSystemMessage stays false for the store step.
        try {
            isSystemMessage = AccountIdProvider.isSystemPlatform(syncMsg.pf);
            if (isSystemMessage) {
                SyncMsgDbModel existMsg = SyncDatabase.getInstance(
                        AppContextHelper.getApplicationContext()).findMessage(syncMsg.userId, syncMsg.biz,
                        syncMsg.appName);
                // A duplicate system message is not stored again, yet dispatchBiz still runs and
                // SUCCESS is returned, so the caller treats it as handled.
                if (null != existMsg && AccountIdProvider.isDuplicateSKey(existMsg.sKey, syncMsg.sKey)) {
                    LogUtils.w(StringTable.get(45912), new StringBuilder(StringTable.get(45917)).append(syncMsg.sKey).append(StringTable.get(45918)).append(syncMsg.biz).append(StringTable.get(45911)).toString());
                    SyncFastDiagnose.addParam3ByThreadId(StringTable.get(45919));
                    SyncTaskScheduler.dispatchBiz(syncMsg.biz, syncMsg.appName);
                    return new SyncResult(ResultCodeEnum.SUCCESS);
                }
            }
        } catch (Exception e) {
            LogUtils.e(StringTable.get(45912), new StringBuilder(StringTable.get(45910)).append(e).append(StringTable.get(45911)).toString());
            SyncFastDiagnose.addExtParamByThreadId(StringTable.get(45909) + String.valueOf(e), e.getMessage());
        }

        try {
            // 只有注册过的biz的消息才存库
            if (BizRegisterFactory.forAppName(syncMsg.appName).isBizRegistered(syncMsg.biz)) {
                // For a registered biz, a message is stored when it has a body or is a system
                // message; an empty non-system message goes to the else branch.
                if (!TextUtils.isEmpty(syncMsg.md) || isSystemMessage) {
                    SyncResult syncResult = storeMsg(syncMsg);
                    // Monitoring and the strategy record happen on every ERROR; the server report
                    // is sent only when needNotifyServer is true.
                    if (syncResult.getResultCode() == ResultCodeEnum.ERROR) {
                        SyncConfigStrategy.monitor(StringTable.get(45923), 10, StringTable.get(45924));
                        SyncMonitor.recordByStrategy(StringTable.get(45925),
                                String.valueOf(System.currentTimeMillis()), syncMsg.biz, syncMsg.sKey, null);
                        // 存库失败上报到长链
                        if (needNotifyServer) {
                            SyncMessageSender.sendWithStats(syncResult.getErrorCode(), syncResult.getErrorMsg(), syncMsg.biz, syncMsg.userId, AccountIdProvider.parseSKey(syncMsg.sKey));
                        }
                    }
                    // The store result is returned unchanged, so an ERROR from saveMessage reaches
                    // the caller as is.
                    return syncResult;
                } else {
                    // A registered but empty non-system message is only logged and noted, then
                    // falls through to SUCCESS below.
                    LogUtils.i(StringTable.get(45912), StringTable.get(45920));
                    SyncFastDiagnose.addParamByThreadId(null, StringTable.get(45921), StringTable.get(45922));
                }
            }
        } catch (Exception e) {
            LogUtils.e(StringTable.get(45912), new StringBuilder(StringTable.get(45910)).append(e).append(StringTable.get(45911)).toString());
            SyncFastDiagnose.addExtParamByThreadId(StringTable.get(45909) + String.valueOf(e), e.getMessage());
            // Any exception in the registration check or store step becomes ERROR, carrying the
            // exception text and a fixed error code.
            return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e)).withErrorCode(StringTable.get(45926));
        }
        // Also reached for an unregistered biz, which returns SUCCESS without being stored.
        return new SyncResult(ResultCodeEnum.SUCCESS);
    }
}
