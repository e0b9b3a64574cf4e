package com.alipay.mobile.rome.syncsdk.msg;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each user's pushed message ids in the app's preferences.
 */
public class MessageStoreImpl implements MessageStore {
    private static final String PREFS = "sync_push_msg_store";
    private final SharedPreferences prefs;
    private String userId = "";

    public MessageStoreImpl(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    private String key(MsgInfo msgInfo) {
        return userId + "/" + msgInfo.getPerMsgId();
    }

    @Override
    public boolean isDuplicate(MsgInfo msgInfo) {
        return prefs.contains(key(msgInfo));
    }

    @Override
    public void save(MsgInfo msgInfo) {
        prefs.edit().putString(key(msgInfo), msgInfo.getMsgData()).apply();
    }
}
