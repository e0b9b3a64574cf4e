package com.alipay.mobile.rome.syncsdk.zlink2;

import com.alipay.mobile.rome.syncsdk.ICommonCallback;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;

import java.util.Map;

/**
 * The sync service's side of the MMTP link (LongLinkManager2.init).
 */
public interface ILongLinkCallBack2 extends ICommonCallback {
    void onLinkState(LinkState state);

    void onLinkOk();

    void processPacketSync(byte[] data, String flag);

    void processPacketSyncDirect(byte[] data);

    String queryUserId();

    void openShortLinkMode();

    Map<String, String> collectInitMergeInfo();

    void collectOldVersion(Map<String, String> map);

    void dynamicBizConfigSwitchChanged(boolean on);
}
