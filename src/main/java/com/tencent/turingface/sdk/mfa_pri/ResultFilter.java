/*
 * Asks for a retry on any non-zero code except -7, so 0 and -7 give false while -1 gives true.
 */
package com.tencent.turingface.sdk.mfa_pri;

import com.tencent.turingcam.Signer2;

public class ResultFilter implements Signer2 {

    @Override
    public boolean shouldRetry(Response2 response) {
        if (response.code == -7) {
            return false;
        }
        return !response.isSuccess();
    }

}
