/*
 * Turns a pushed JSON message into a MsgInfo, drops it if the message store has already seen it,
 * saves it, and then sends a local broadcast built from the event id and content in its message
 * data. onPushMessage is the entry point, and buildMessage and storeAndDispatch run in that order.
 * A JSON error in the outer message or in its message data stops the flow after logging.
 */
package com.alipay.mobile.rome.syncsdk.transport.handshake;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.rome.syncsdk.msg.MessageStore;
import com.alipay.mobile.rome.syncsdk.msg.MessageStoreImpl;
import com.alipay.mobile.rome.syncsdk.msg.MsgInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理
 */
public final class PushMessageHandler {

    public static void onPushMessage(String dataString) {
        LogUtils.i(StringTable.get(77256), StringTable.get(77257));
        try {
            JSONObject msgJson = new JSONObject(dataString);
            MsgInfo msgInfo = buildMessage(msgJson);
            storeAndDispatch(msgInfo);
        } catch (JSONException e) {
            LogUtils.e(StringTable.get(77256),
                    StringTable.get(77258) + e + StringTable.get(77259));
        }
    }

    private static MsgInfo buildMessage(JSONObject msgJson) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setUserId(msgJson.optString(StringTable.get(77238)));
        msgInfo.setMsgData(msgJson.optString(StringTable.get(77239)));
        msgInfo.setMsgKey(msgJson.optString(StringTable.get(77240)));
        msgInfo.setTimestamp(msgJson.optString(StringTable.get(77241)));
        // The per-message id is the timestamp text followed by the key; for example, timestamp
        // "1700" and key "k9" give "1700k9".
        msgInfo.setPerMsgId(msgInfo.getTimestamp() + msgInfo.getMsgKey());

        LogUtils.d(StringTable.get(77247),
                StringTable.get(77242) + msgInfo.getMsgKey() + StringTable.get(77243) + msgInfo.getTimestamp()
                        + StringTable.get(77244) + msgInfo.getUserId() + StringTable.get(77245) + msgInfo.getMsgData() + StringTable.get(77246));
        return msgInfo;
    }

    private static void storeAndDispatch(MsgInfo msgInfo) {
        LogUtils.i(StringTable.get(77248), StringTable.get(77249));
        // 存储判重
        MessageStore store = new MessageStoreImpl(AppContextHelper.getApplicationContext());
        store.setUserId(msgInfo.getUserId());
        if (store.isDuplicate(msgInfo)) {
            LogUtils.w(StringTable.get(77248), StringTable.get(77250));
            return;
        }
        // The message is saved before its data is checked, so a message whose data lacks an event
        // id or content is still recorded, and a repeat of it is later dropped as a duplicate.
        store.save(msgInfo);

        String eventId;
        String content;
        try {
            JSONObject msgData = new JSONObject(msgInfo.getMsgData());
            eventId = msgData.optString(StringTable.get(77251));
            content = msgData.optString(StringTable.get(77252));
            if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(content)) {
                LogUtils.e(StringTable.get(77248), StringTable.get(77253));
                return;
            }
        } catch (JSONException e) {
            LogUtils.e(StringTable.get(77248),
                    StringTable.get(77254) + e + StringTable.get(77255));
            return;
        }

        broadcast(eventId, content);
    }

    private static void broadcast(String eventId, String content) {
        LogUtils.i(StringTable.get(77263), StringTable.get(77260) + eventId + StringTable.get(77261) + content + StringTable.get(77262));
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContextHelper.getApplicationContext());
        // The action is a fixed prefix plus the event id, so receivers subscribe per event;
        // LocalBroadcastManager delivers only within this process.
        Intent intent = new Intent(StringTable.get(77264) + eventId);
        intent.putExtra(StringTable.get(77265), content);
        broadcastManager.sendBroadcast(intent);
    }

}
