/*
 * Declares envelope encryption and decryption with optional AAD, using the parameter and result
 * holders below. The algorithm constants are the values for the masterAlgo and sessionAlgo fields.
 */
package com.alipay.blueshield;

import app.scanner.StringTable;

public interface IEvelopeCryptoModule extends ITrustedModule {



    int MASTER_ALGORITHM_SM2_PUBLIC_KEY         = 0;
    int SESSION_ALGORITHM_SM4_GCM_NONE_PADDING  = 0;
    int MASTER_ALGORITHM_SM4_ECB_NONE_PADDING   = 0;

    boolean STRINGS_REGISTERED = registerStrings();

    static boolean registerStrings() {
        StringTable.register(IEvelopeCryptoModule.class, 3630);
        return true;
    }


    /**
     * In EvelopeCryptoModule, masterKey, sessionKey and seesionIV are sent for both directions,
     * while sessionFactor is sent only when decrypting.
     */
    class EvelopeCryptoParams {
        public int      masterAlgo;
        public int      sessionAlgo;
        public byte[]   masterKey;
        public byte[]   sessionKey;
        public byte[]   sessionFactor;
        public byte[]   seesionIV;
    }

    /**
     * errorCode 0 means success; in EvelopeCryptoModule, encryption fills all three arrays, but
     * decryption fills only cryptoData.
     */
    class EvelopeCryptoResult {
        public int      errorCode;
        public byte[]   cryptoData;
        public byte[]   sessionKey;
        public byte[]   seesionIV;
    }

    /**
     *
     * @param params : 加密参数
     * @param data : 待加密数据
     * @return 加密返回结构
     */
    EvelopeCryptoResult encrypt(EvelopeCryptoParams params,
                                byte[] data);

    EvelopeCryptoResult encrypt(EvelopeCryptoParams params,
                                String aad,
                                byte[] data);
    /**
     *
     * @param params : 加密参数
     * @param data : 待解密数据
     * @return 解密返回结构
     */
    EvelopeCryptoResult decrypt(EvelopeCryptoParams params,
                                byte[] data);

    EvelopeCryptoResult decrypt(EvelopeCryptoParams params,
                                String aad,
                                byte[] data);
}
