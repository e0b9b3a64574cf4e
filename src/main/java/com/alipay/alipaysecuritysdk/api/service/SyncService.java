package com.alipay.alipaysecuritysdk.api.service;

/** The sync channel's hand-over of pushed security commands. */
public interface SyncService {
    interface SyncListener {
        void handle(String type, String json);
    }
}
