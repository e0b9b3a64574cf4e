/*
 * Collects the metrics of one RPC call as public boxed fields, so each can be null when unset, and
 * turns them into protobuf messages. A caller creates an instance, assigns the fields it knows,
 * then calls report(). The constructor gives every Boolean field FALSE and gives sampleLevel the
 * value 2. report() copies subType into an AntTrackerNetworkEventFieldsPB and most other fields,
 * under the same names, into an AntTrackerNetworkSRPCPB.
 */
package com.alipay.anttracker.network.SRPC;

import com.alipay.anttracker.event.AntTrackerNetworkEventFieldsPB;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class AntTrackerNetworkSRPCReporter {
    /**
     * The constructor sets every Boolean field to FALSE, so none of them is null unless a caller
     * assigns null.
     */
    public Boolean bindCellular;
    /**
     * Double, Integer and Long fields other than sampleLevel start null, and report() passes a
     * null straight through to the message.
     */
    public Double aixCost;
    /**
     * String fields start null; RPCSchemaConvertUtils fills them through a helper that replaces
     * empty input with a fixed table string.
     */
    public String targetHostShort;
    public Boolean quicSmart;
    public Boolean isZeroRTT;
    public Double saTime;
    public String rpcSource;
    public Boolean supportShortAll;
    public Boolean fetch;
    public Boolean ground;
    public Double airTime;
    public Boolean isSoft;
    public Boolean onShort;
    public Integer aixSize;
    public Boolean rCookie;
    public Boolean multiLink;
    public String channelSelect;
    public Integer dct;
    public Boolean tryIPv6;
    public Double readTime;
    public Double ttx;
    public Integer libv;
    public String url;
    public Double psInitTime;
    public Double tts;
    public Boolean forceRPCV2;
    public Boolean prio;
    public Integer uct;
    public Boolean ignErr;
    /**
     * The filler parses this with Long.valueOf, so a value past the int range, such as 3000000000,
     * is kept here instead of falling back to -1.
     */
    public Long cid;
    public String mTag;
    public Integer headLen;
    public Double wuaTime;
    public Double signTime;
    public Boolean isNewPro;
    public Double utcTime;
    public Boolean localAmnet;
    public Integer wuaLen;
    public Double trx;
    public Double rpcAllTime;
    public Boolean dataEnabled;
    public Integer reqSize;
    public Double tmtx;
    public Integer gwRs;
    public Boolean slen;
    public Long rpcId;
    public String api;
    public Boolean isRetry;
    public Double stalledTime;
    public Integer resSize;
    public String networkType;
    public Boolean cps;
    public Boolean isZeroRTTWork;
    public String qos;
    public String netTunnel;
    public Double qoeCur;
    public String uuid;
    public String bizLog;
    public Double tmrx;
    public String tag;
    public String targetHost;
    public Integer ipStack;
    public String cip;
    public Boolean scRPC;
    public String uErrCode;
    public String lbs;
    public Integer hrc;
    public String error;
    public Boolean h2Long;
    public Boolean cancel;
    /**
     * Defaults to 2, and the filler overwrites it from the model's logger level. report() does not
     * copy it into either message.
     */
    public Integer sampleLevel;
    public Boolean result;
    public Boolean dgHttp1;
    public Boolean proxy;
    /**
     * Goes into the AntTrackerNetworkEventFieldsPB built by report(), not into the SRPC message.
     */
    public String subType;
    public String protocol;
    public Boolean multiMain;
    public Boolean netAva;

    /**
     * Sets every Boolean field to FALSE, so a flag the caller never assigns reaches report() as
     * false rather than null. Numeric and String fields other than sampleLevel are left null.
     */
    public AntTrackerNetworkSRPCReporter() {
		this.sampleLevel = 2;
		this.result = Boolean.FALSE;
		this.dgHttp1 = Boolean.FALSE;
		this.scRPC = Boolean.FALSE;
		this.prio = Boolean.FALSE;
		this.ground = Boolean.FALSE;
		this.tryIPv6 = Boolean.FALSE;
		this.isSoft = Boolean.FALSE;
		this.isRetry = Boolean.FALSE;
		this.onShort = Boolean.FALSE;
		this.fetch = Boolean.FALSE;
		this.ignErr = Boolean.FALSE;
		this.netAva = Boolean.FALSE;
		this.cps = Boolean.FALSE;
		this.cancel = Boolean.FALSE;
		this.multiMain = Boolean.FALSE;
		this.localAmnet = Boolean.FALSE;
		this.multiLink = Boolean.FALSE;
		this.proxy = Boolean.FALSE;
		this.slen = Boolean.FALSE;
		this.rCookie = Boolean.FALSE;
		this.isZeroRTT = Boolean.FALSE;
		this.isZeroRTTWork = Boolean.FALSE;
		this.quicSmart = Boolean.FALSE;
		this.supportShortAll = Boolean.FALSE;
		this.forceRPCV2 = Boolean.FALSE;
		this.bindCellular = Boolean.FALSE;
		this.h2Long = Boolean.FALSE;
		this.dataEnabled = Boolean.FALSE;
		this.isNewPro = Boolean.FALSE;
    }

    /**
     * Builds two messages from the current field values. Each assignment copies a reference to an
     * immutable boxed value or String, so later reassignment of this reporter's fields does not
     * alter messages already built, and nulls carry over as nulls.
     */
    public void report() {
        AntTrackerNetworkEventFieldsPB antTrackerNetworkEventFieldsPB = new AntTrackerNetworkEventFieldsPB();
		antTrackerNetworkEventFieldsPB.subType = this.subType;

        // Field names match this class one for one. Adding a metric means declaring it here,
        // copying it here and filling it in RPCSchemaConvertUtils; a field left out of any step
        // stays at its default.
        AntTrackerNetworkSRPCPB antTrackerNetworkSRPCPB = new AntTrackerNetworkSRPCPB();
		antTrackerNetworkSRPCPB.protocol = this.protocol;
		antTrackerNetworkSRPCPB.targetHost = this.targetHost;
		antTrackerNetworkSRPCPB.cid = this.cid;
		antTrackerNetworkSRPCPB.mTag = this.mTag;
		antTrackerNetworkSRPCPB.reqSize = this.reqSize;
		antTrackerNetworkSRPCPB.rpcAllTime = this.rpcAllTime;
		antTrackerNetworkSRPCPB.qos = this.qos;
		antTrackerNetworkSRPCPB.rpcId = this.rpcId;
		antTrackerNetworkSRPCPB.headLen = this.headLen;
		antTrackerNetworkSRPCPB.wuaLen = this.wuaLen;
		antTrackerNetworkSRPCPB.utcTime = this.utcTime;
		antTrackerNetworkSRPCPB.wuaTime = this.wuaTime;
		antTrackerNetworkSRPCPB.resSize = this.resSize;
		antTrackerNetworkSRPCPB.uuid = this.uuid;
		antTrackerNetworkSRPCPB.result = this.result;
		antTrackerNetworkSRPCPB.cip = this.cip;
		antTrackerNetworkSRPCPB.uct = this.uct;
		antTrackerNetworkSRPCPB.dct = this.dct;
		antTrackerNetworkSRPCPB.qoeCur = this.qoeCur;
		antTrackerNetworkSRPCPB.error = this.error;
		antTrackerNetworkSRPCPB.networkType = this.networkType;
		antTrackerNetworkSRPCPB.dgHttp1 = this.dgHttp1;
		antTrackerNetworkSRPCPB.scRPC = this.scRPC;
		antTrackerNetworkSRPCPB.airTime = this.airTime;
		antTrackerNetworkSRPCPB.api = this.api;
		antTrackerNetworkSRPCPB.libv = this.libv;
		antTrackerNetworkSRPCPB.prio = this.prio;
		antTrackerNetworkSRPCPB.ground = this.ground;
		antTrackerNetworkSRPCPB.tryIPv6 = this.tryIPv6;
		antTrackerNetworkSRPCPB.isSoft = this.isSoft;
		antTrackerNetworkSRPCPB.isRetry = this.isRetry;
		antTrackerNetworkSRPCPB.lbs = this.lbs;
		antTrackerNetworkSRPCPB.onShort = this.onShort;
		antTrackerNetworkSRPCPB.targetHostShort = this.targetHostShort;
		antTrackerNetworkSRPCPB.fetch = this.fetch;
		antTrackerNetworkSRPCPB.ignErr = this.ignErr;
		antTrackerNetworkSRPCPB.bizLog = this.bizLog;
		antTrackerNetworkSRPCPB.signTime = this.signTime;
		antTrackerNetworkSRPCPB.hrc = this.hrc;
		antTrackerNetworkSRPCPB.netAva = this.netAva;
		antTrackerNetworkSRPCPB.tag = this.tag;
		antTrackerNetworkSRPCPB.cps = this.cps;
		antTrackerNetworkSRPCPB.cancel = this.cancel;
		antTrackerNetworkSRPCPB.multiMain = this.multiMain;
		antTrackerNetworkSRPCPB.localAmnet = this.localAmnet;
		antTrackerNetworkSRPCPB.ipStack = this.ipStack;
		antTrackerNetworkSRPCPB.multiLink = this.multiLink;
		antTrackerNetworkSRPCPB.proxy = this.proxy;
		antTrackerNetworkSRPCPB.slen = this.slen;
		antTrackerNetworkSRPCPB.trx = this.trx;
		antTrackerNetworkSRPCPB.ttx = this.ttx;
		antTrackerNetworkSRPCPB.tmrx = this.tmrx;
		antTrackerNetworkSRPCPB.tmtx = this.tmtx;
		antTrackerNetworkSRPCPB.tts = this.tts;
		antTrackerNetworkSRPCPB.rCookie = this.rCookie;
		antTrackerNetworkSRPCPB.gwRs = this.gwRs;
		antTrackerNetworkSRPCPB.url = this.url;
		antTrackerNetworkSRPCPB.channelSelect = this.channelSelect;
		antTrackerNetworkSRPCPB.netTunnel = this.netTunnel;
		antTrackerNetworkSRPCPB.isZeroRTT = this.isZeroRTT;
		antTrackerNetworkSRPCPB.isZeroRTTWork = this.isZeroRTTWork;
		antTrackerNetworkSRPCPB.psInitTime = this.psInitTime;
		antTrackerNetworkSRPCPB.quicSmart = this.quicSmart;
		antTrackerNetworkSRPCPB.supportShortAll = this.supportShortAll;
		antTrackerNetworkSRPCPB.forceRPCV2 = this.forceRPCV2;
		antTrackerNetworkSRPCPB.bindCellular = this.bindCellular;
		antTrackerNetworkSRPCPB.rpcSource = this.rpcSource;
		antTrackerNetworkSRPCPB.h2Long = this.h2Long;
		antTrackerNetworkSRPCPB.dataEnabled = this.dataEnabled;
		antTrackerNetworkSRPCPB.readTime = this.readTime;
		antTrackerNetworkSRPCPB.saTime = this.saTime;
		antTrackerNetworkSRPCPB.stalledTime = this.stalledTime;
		antTrackerNetworkSRPCPB.isNewPro = this.isNewPro;
		antTrackerNetworkSRPCPB.aixCost = this.aixCost;
		antTrackerNetworkSRPCPB.aixSize = this.aixSize;
		// Each assignment reads and writes a distinct field, so the order of these copies has no
		// effect.
		antTrackerNetworkSRPCPB.uErrCode = this.uErrCode;
    }
}
