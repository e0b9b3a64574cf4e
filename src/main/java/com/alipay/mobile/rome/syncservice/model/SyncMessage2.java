package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobilesync.core.model.spcode.pb.ProtoBizSyncData;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOnlineMsg;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoOplog;
import com.alipay.mobilesync.core.model.spcode.pb.ProtoTopicSyncData;

import java.util.Collections;
import java.util.List;

/**
 * One biz's downstream data in one form, whichever message carried it (biz sync data, an online
 * message or a topic's data).
 */
public class SyncMessage2 {
    public Integer bizType;
    public Long syncKey;
    public List<ProtoOplog> oplogs;
    public Integer platform;
    public Boolean hasMore;
    public boolean deliverWithNoSeq;
    public String topicId;

    public SyncMessage2(ProtoBizSyncData data) {
        this.bizType = data.biz_type;
        this.syncKey = data.sync_key;
        this.oplogs = data.oplog;
        this.platform = data.pf;
    }

    /** An online message has no sequence: it is one oplog, delivered as it comes. */
    public SyncMessage2(ProtoOnlineMsg msg) {
        ProtoOplog oplog = new ProtoOplog();
        oplog.msg_id = msg.msg_id;
        oplog.payload = msg.payload;
        oplog.binary_payload = msg.binary_payload;
        this.bizType = msg.biz_type;
        this.oplogs = Collections.singletonList(oplog);
        this.platform = msg.pf;
        this.deliverWithNoSeq = true;
    }

    public SyncMessage2(ProtoTopicSyncData data) {
        this.bizType = data.biz_type;
        this.syncKey = data.sync_key;
        this.oplogs = data.oplog;
        this.hasMore = data.has_more;
        this.topicId = data.topic_id;
    }
}
