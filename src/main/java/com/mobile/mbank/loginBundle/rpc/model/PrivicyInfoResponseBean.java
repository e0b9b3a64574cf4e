package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

/**
 * Reply of the protocol-detail RPC: where the privacy document is and what it is called.
 */
public class PrivicyInfoResponseBean extends BaseResponseBean<PrivicyInfoResponseBean.Body> {

    public static class Body {
        public String filePath;
        public String protocolName;
    }
}
