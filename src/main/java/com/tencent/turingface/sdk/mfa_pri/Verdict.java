/*
 * Declares an Outcome subtype that adds no methods, so implementers supply only send.
 */
package com.tencent.turingface.sdk.mfa_pri;

public interface Verdict extends Outcome {
}
