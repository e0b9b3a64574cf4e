/*
 * Converts a stored SyncMsgDbModel into the long-link types SyncCommand and SyncMessage.
 * modelToSyncCmd maps two recognised platform values to command strings; any other pf is logged
 * and yields null. modelToSyncMsg and packetToSyncMsg both build a SyncMessage but differ in the
 * id format and in the extra fields they carry.
 */
package com.alipay.mobile.rome.syncservice.sync.model;

import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

public class SyncMsgHelper {

    /**
     * 将DbModel转换为SyncCommand，平台类型不支持时返回null
     * @param model SyncMsgDbModel
     * @return SyncCommand
     */
    public static SyncCommand modelToSyncCmd(SyncMsgDbModel model) {
        // There is no null check here, unlike the other two methods, so a null model throws
        // NullPointerException at the first field read.
        SyncCommand command = new SyncCommand();
        command.appName = model.appName;
        command.userId = model.userId;
        command.biz = model.biz;

        // Only these two pf values produce a command; anything else, including null, takes the
        // error branch.
        if (TextUtils.equals(model.pf, StringTable.get(43145))) {
            command.command = StringTable.get(43146);
        } else if (TextUtils.equals(model.pf, StringTable.get(43147))) {
            command.command = StringTable.get(43148);
        } else {
            String error = new StringBuilder(StringTable.get(43150)).append(model.pf).append(StringTable.get(43151)).toString();
            LogUtils.e(StringTable.get(43152), error);
            // Callers must check for null, which signals an unsupported platform.
            return null;
        }
        // The id joins id, pf and sKey with the same separator, so it stays unique per platform; a
        // null sKey is appended as "null".
        command.id = model.id + StringTable.get(43149) + model.pf + StringTable.get(43149) + model.sKey;
        command.commandData = model.md;
        return command;
    }

    /**
     * 将DbModel转换为SyncMessage
     * @param model SyncMsgDbModel
     * @return SyncMessage
     */
    public static SyncMessage modelToSyncMsg(SyncMsgDbModel model) {
        if (model == null) {
            return null;
        }
        SyncMessage message = new SyncMessage();
        message.userId = model.userId;
        message.biz = model.biz;
        message.msgData = model.md;
        message.pushData = model.reserv1;

        // This id leaves out pf, so the same id and sKey under two platforms give equal message
        // ids.
        message.id = model.id + StringTable.get(43153) + model.sKey;
        message.appName = model.appName;
        // hasMore is true only for these two hm values; any other value, including null, gives
        // false.
        message.hasMore = TextUtils.equals(model.hm, StringTable.get(43154)) ||
                TextUtils.equals(model.hm, StringTable.get(43155));
        return message;
    }

    /**
     * 将DbModel转换为以sKey为id的SyncMessage
     * @param model SyncMsgDbModel
     * @return SyncMessage
     */
    public static SyncMessage packetToSyncMsg(SyncMsgDbModel model) {
        if (model == null) {
            return null;
        }
        SyncMessage message = new SyncMessage();
        message.userId = model.userId;
        message.biz = model.biz;
        message.msgData = model.md;
        // The id is the sKey alone, with null becoming "null"; sOpcode is carried, but pushData
        // and hasMore are not set.
        message.id = String.valueOf(model.sKey);
        message.sOpcode = model.sOpcode;
        message.appName = model.appName;
        return message;
    }
}
