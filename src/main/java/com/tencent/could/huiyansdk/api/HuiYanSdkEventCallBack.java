package com.tencent.could.huiyansdk.api;

import com.tencent.could.huiyansdk.enums.HuiYanAuthEvent;
import com.tencent.could.huiyansdk.enums.HuiYanAuthTipsEvent;

/**
 * Host side of the check's events: tips shown, stages reached, and the end of a page transition.
 */
public interface HuiYanSdkEventCallBack {
    void onAuthTipsEvent(HuiYanAuthTipsEvent event, boolean show);

    void onAuthEvent(HuiYanAuthEvent event);

    void onEndTransition();
}
