package com.alipay.blueshield;

import app.scanner.StringTable;

/**
 * 静态加密服务
 */
public interface IStaticCryptoModule extends ITrustedModule {
  /**
   * Values for the type argument of every encrypt and decrypt method below.
   */
  int CRYPTO_MODE_DJY_FEATURE = 0;
  int CRYPTO_MODE_SG_AES_128 = 0;
  int CRYPTO_MODE_BS_AES_128 = 0;
  int CRYPTO_MODE_BS_SM4_GCM = 0;

  /**
   * Forces string registration when the interface is initialised.
   */
  boolean STRINGS_REGISTERED = registerStrings();

  static boolean registerStrings() {
    StringTable.register(IStaticCryptoModule.class, 1850);
    return true;
  }

  /**
   * 加密
   * @param type 使用的类型
   * @param name 密钥索引
   * @param src 需要加密的数据
   * @param param 加密的辅助信息
   * @return  返回加密后的数据
   */
  byte[] encrypt(int type, String name, byte[] src, String param);

  /**
   * 解密
   * @param type 解密的类型
   * @param name 密钥索引
   * @param src 需要解密的数据
   * @param param 解密的辅助信息
   * @return  返回解密后的数据
   */
  byte[] decrypt(int type, String name, byte[] src, String param);

  /**
   * 加密，Base64编码
   */
  byte[] encryptBase64(int type, String name, byte[] src, String param);

  /**
   * 解密，Base64编码
   */
  byte[] decryptBase64(int type, String name, byte[] src, String param);

  /**
   * 加解密为字符串 String.
   */
  String encryptStringBase64(int type, String name, String src, String param);

  /**
   * Counterpart of encryptStringBase64, taking and returning Strings.
   */
  String decryptStringBase64(int type, String name, String src, String param);

}
