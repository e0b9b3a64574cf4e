/*
 * Holds one downlink sync message as stored in the local database. Its public mutable fields cover
 * identity (id, sKey), ownership (userId, biz, appName), platform and body (pf, md, hm), push data
 * in reserv1, and delivery bookkeeping such as sendNum and needDispatch. The dispatch and
 * conversion code reads and writes these fields directly. For example, sendNum is reset to 0 on
 * every dispatchMsgAndReport call, reserv1 is forwarded as push data, and id together with sKey
 * forms the outgoing message id. The string fields start from the same StringTable entry rather
 * than null.
 */
package com.alipay.mobile.rome.syncservice.sync.model;

import app.scanner.StringTable;

/**
 * 数据库存储的消息
 *
 */
public class SyncMsgDbModel {

    public static final String ID_KEY = null;// 主键ID

    public static final String BIZ_KEY = null;// 业务类型

    public static final String USERID_KEY = null;// 用户ID

    public static final String SKEY_KEY = null;// 消息序列号

    public static final String PF_KEY = null;

    public static final String HM_KEY = null;// 是否还有更多数据

    public static final String MD_KEY = null;// 消息体数据

    public static final String LOCALTIME_KEY = null;// 本地时间

    public static final String SENDNUM_KEY = null;// 已发送次数

    public static final String RESERV1_KEY = null;// 预留字段1

    public static final String RESERV2_KEY = null;// 预留字段2

    static {
        // The static initializer runs on first use of the class, so the table is set up before any
        // instance field initializer calls StringTable.get.
        StringTable.init(SyncMsgDbModel.class, 1517);
    }

    /**
     * 是否需要分发
     */
    public boolean needDispatch = false;

    /**
     * 当前业务是否未注册
     */
    public boolean bizUnknown = false;

    /**
     * 消息ID，用于组成SyncMessage.id
     */
    public int id;

    /**
     * 消息序列号
     */
    public String sKey;

    /**
     * 消息所属用户
     */
    public String userId = StringTable.get(94789);

    /**
     * 业务类型
     */
    public String biz = StringTable.get(94789);

    /**
     * 消息平台类型，决定转换成的命令类型
     */
    public String pf = StringTable.get(94789);

    /**
     * 是否有更多内容标志
     */
    public String hm = StringTable.get(94789);

    /**
     * 消息包的业务数据
     */
    public String md = StringTable.get(94789);

    /** 已经发送次数 */
    public int sendNum;

    /**
     * Printed by toString; the conversions in SyncMsgHelper do not copy it.
     */
    public long localTime;

    /** 预留字段 */
    public String reserv1 = StringTable.get(94789);// 存放PushData字段

    public String reserv2 = StringTable.get(94789);

    public boolean deliverWithNoSeq;// 是否直接分发，无需考虑seq

    /** 长链消息的opcode */
    public int sOpcode;

    public String topicId;

    /** 应用名称 */
    public String appName = StringTable.get(94789);

    /**
     * Includes md and reserv1, so logging this object exposes the full message content; reserv2,
     * topicId and bizUnknown are left out.
     */
    public String toString() {
		return new StringBuilder(StringTable.get(94790)).append(userId).append(StringTable.get(94791)).append(biz).append(StringTable.get(94792)).append(sKey).append(StringTable.get(94793)).append(pf).append(StringTable.get(94794))
				.append(hm).append(StringTable.get(94795)).append(md).append(StringTable.get(94796)).append(sendNum).append(StringTable.get(94797)).append(localTime).append(StringTable.get(94798)).append(id)
				.append(StringTable.get(94799)).append(reserv1).append(StringTable.get(94800)).append(sOpcode).append(StringTable.get(94801)).append(needDispatch).append(StringTable.get(94802))
				.append(deliverWithNoSeq).append(StringTable.get(94803)).append(appName).append(StringTable.get(94804)).toString();
	}
}
