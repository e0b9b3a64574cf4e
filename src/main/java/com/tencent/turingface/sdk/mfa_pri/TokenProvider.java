/*
 * Declares a source of three string values: a token, a secret and a nonce.
 */
package com.tencent.turingface.sdk.mfa_pri;

public interface TokenProvider {
    String getToken();

    String getSecret();

    String getNonce();
}
