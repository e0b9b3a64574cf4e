package com.alipay.android.phone.mobilesdk.storage.database;

import android.content.Context;

import com.alibaba.j256.ormlite.field.encrypt.OrmLiteEncryptionAgent;

/**
 * The storage SDK's agent for OrmLite's encrypted fields; one per process.
 */
public class TaobaoOrmLiteEncryptionAgent implements OrmLiteEncryptionAgent {
    private static TaobaoOrmLiteEncryptionAgent instance;
    private final Context context;

    private TaobaoOrmLiteEncryptionAgent(Context context) {
        this.context = context;
    }

    public static synchronized TaobaoOrmLiteEncryptionAgent getInstance(Context context) {
        if (instance == null) {
            instance = new TaobaoOrmLiteEncryptionAgent(context.getApplicationContext());
        }
        return instance;
    }
}
