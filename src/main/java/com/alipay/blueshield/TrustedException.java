package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;

/** Error of a trusted-terminal module, with its error code (an engine error, so callers catching EdgeException see it). */
public class TrustedException extends EdgeException {
    public TrustedException(int errorCode) {
        super(errorCode);
    }

    public TrustedException(int errorCode, String msg) {
        super(errorCode, msg);
    }
}
