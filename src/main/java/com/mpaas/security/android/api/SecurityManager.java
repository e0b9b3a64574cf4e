package com.mpaas.security.android.api;

import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;

/**
 * The security component's abilities (signing, encryption, device id) that MpaasSecurityUtil hands
 * on to; DefaultSecurityManager implements them.
 */
public interface SecurityManager {
    byte[] decrypt(byte[] toDecrypt);

    byte[] encrypt(byte[] toEncrypt);

    byte[] decrypt(byte[] toDecrypt, String key);

    byte[] encrypt(byte[] toEncrypt, String key);

    String decrypt(String toDecrypt);

    String encrypt(String toEncrypt);

    byte[] dynamicDecrypt(byte[] toDecrypt);

    byte[] dynamicEncrypt(byte[] toEncrypt);

    SignResult signatureExt(SignRequest signRequest);

    SignResult signature(SignRequest signRequest);

    String getAuthCodeForSecurityGuard(SignRequest signRequest);

    String getApDid();
}
