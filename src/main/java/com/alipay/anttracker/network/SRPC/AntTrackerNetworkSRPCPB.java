package com.alipay.anttracker.network.SRPC;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The RPC network report as a protobuf message: one field per reporter field, tagged in the order the
 * reporter copies them.
 */
public final class AntTrackerNetworkSRPCPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String protocol;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String targetHost;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long cid;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String mTag;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer reqSize;
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double rpcAllTime;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String qos;
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long rpcId;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer headLen;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer wuaLen;
    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public Double utcTime;
    @ProtoField(tag = 12, type = Message.Datatype.DOUBLE)
    public Double wuaTime;
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public Integer resSize;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String uuid;
    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public Boolean result;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String cip;
    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public Integer uct;
    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public Integer dct;
    @ProtoField(tag = 19, type = Message.Datatype.DOUBLE)
    public Double qoeCur;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String error;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String networkType;
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean dgHttp1;
    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
    public Boolean scRPC;
    @ProtoField(tag = 24, type = Message.Datatype.DOUBLE)
    public Double airTime;
    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String api;
    @ProtoField(tag = 26, type = Message.Datatype.INT32)
    public Integer libv;
    @ProtoField(tag = 27, type = Message.Datatype.BOOL)
    public Boolean prio;
    @ProtoField(tag = 28, type = Message.Datatype.BOOL)
    public Boolean ground;
    @ProtoField(tag = 29, type = Message.Datatype.BOOL)
    public Boolean tryIPv6;
    @ProtoField(tag = 30, type = Message.Datatype.BOOL)
    public Boolean isSoft;
    @ProtoField(tag = 31, type = Message.Datatype.BOOL)
    public Boolean isRetry;
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String lbs;
    @ProtoField(tag = 33, type = Message.Datatype.BOOL)
    public Boolean onShort;
    @ProtoField(tag = 34, type = Message.Datatype.STRING)
    public String targetHostShort;
    @ProtoField(tag = 35, type = Message.Datatype.BOOL)
    public Boolean fetch;
    @ProtoField(tag = 36, type = Message.Datatype.BOOL)
    public Boolean ignErr;
    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public String bizLog;
    @ProtoField(tag = 38, type = Message.Datatype.DOUBLE)
    public Double signTime;
    @ProtoField(tag = 39, type = Message.Datatype.INT32)
    public Integer hrc;
    @ProtoField(tag = 40, type = Message.Datatype.BOOL)
    public Boolean netAva;
    @ProtoField(tag = 41, type = Message.Datatype.STRING)
    public String tag;
    @ProtoField(tag = 42, type = Message.Datatype.BOOL)
    public Boolean cps;
    @ProtoField(tag = 43, type = Message.Datatype.BOOL)
    public Boolean cancel;
    @ProtoField(tag = 44, type = Message.Datatype.BOOL)
    public Boolean multiMain;
    @ProtoField(tag = 45, type = Message.Datatype.BOOL)
    public Boolean localAmnet;
    @ProtoField(tag = 46, type = Message.Datatype.INT32)
    public Integer ipStack;
    @ProtoField(tag = 47, type = Message.Datatype.BOOL)
    public Boolean multiLink;
    @ProtoField(tag = 48, type = Message.Datatype.BOOL)
    public Boolean proxy;
    @ProtoField(tag = 49, type = Message.Datatype.BOOL)
    public Boolean slen;
    @ProtoField(tag = 50, type = Message.Datatype.DOUBLE)
    public Double trx;
    @ProtoField(tag = 51, type = Message.Datatype.DOUBLE)
    public Double ttx;
    @ProtoField(tag = 52, type = Message.Datatype.DOUBLE)
    public Double tmrx;
    @ProtoField(tag = 53, type = Message.Datatype.DOUBLE)
    public Double tmtx;
    @ProtoField(tag = 54, type = Message.Datatype.DOUBLE)
    public Double tts;
    @ProtoField(tag = 55, type = Message.Datatype.BOOL)
    public Boolean rCookie;
    @ProtoField(tag = 56, type = Message.Datatype.INT32)
    public Integer gwRs;
    @ProtoField(tag = 57, type = Message.Datatype.STRING)
    public String url;
    @ProtoField(tag = 58, type = Message.Datatype.STRING)
    public String channelSelect;
    @ProtoField(tag = 59, type = Message.Datatype.STRING)
    public String netTunnel;
    @ProtoField(tag = 60, type = Message.Datatype.BOOL)
    public Boolean isZeroRTT;
    @ProtoField(tag = 61, type = Message.Datatype.BOOL)
    public Boolean isZeroRTTWork;
    @ProtoField(tag = 62, type = Message.Datatype.DOUBLE)
    public Double psInitTime;
    @ProtoField(tag = 63, type = Message.Datatype.BOOL)
    public Boolean quicSmart;
    @ProtoField(tag = 64, type = Message.Datatype.BOOL)
    public Boolean supportShortAll;
    @ProtoField(tag = 65, type = Message.Datatype.BOOL)
    public Boolean forceRPCV2;
    @ProtoField(tag = 66, type = Message.Datatype.BOOL)
    public Boolean bindCellular;
    @ProtoField(tag = 67, type = Message.Datatype.STRING)
    public String rpcSource;
    @ProtoField(tag = 68, type = Message.Datatype.BOOL)
    public Boolean h2Long;
    @ProtoField(tag = 69, type = Message.Datatype.BOOL)
    public Boolean dataEnabled;
    @ProtoField(tag = 70, type = Message.Datatype.DOUBLE)
    public Double readTime;
    @ProtoField(tag = 71, type = Message.Datatype.DOUBLE)
    public Double saTime;
    @ProtoField(tag = 72, type = Message.Datatype.DOUBLE)
    public Double stalledTime;
    @ProtoField(tag = 73, type = Message.Datatype.BOOL)
    public Boolean isNewPro;
    @ProtoField(tag = 74, type = Message.Datatype.DOUBLE)
    public Double aixCost;
    @ProtoField(tag = 75, type = Message.Datatype.INT32)
    public Integer aixSize;
    @ProtoField(tag = 76, type = Message.Datatype.STRING)
    public String uErrCode;
}
