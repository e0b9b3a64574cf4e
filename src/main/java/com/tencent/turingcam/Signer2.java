package com.tencent.turingcam;

import com.tencent.turingface.sdk.mfa_pri.Response2;

/**
 * Retry rule of the risk SDK's requests. Part of the risk SDK whose other pieces are in
 * turingface.sdk.mfa_pri; it names their Response2, so it is built with them.
 */
public interface Signer2 {
    boolean shouldRetry(Response2 response);
}
