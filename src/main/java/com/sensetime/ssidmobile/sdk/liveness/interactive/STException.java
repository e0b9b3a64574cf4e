/*
 * Unchecked exception for SDK failures that carries an integer code next to the message, plus
 * named code constants grouped by the area that failed. It extends RuntimeException, so callers
 * need not catch it even where a method declares it. initWithConfig throws it with -1002 when the
 * native library did not load and with -1000 for a null config. StreamReader.readStream uses 2
 * when reading fails. Callers tell causes apart by the code, not by the class.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive;

import app.scanner.StringTable;

public class STException extends RuntimeException {

  // === 成功 ===
  public static final int ERR_OK = 0;

  // === 官方错误码定义 ===
  // 传入参数为null，或者传入错误参数
  public static final int ERR_INVALID_PARAM = 0;

  // SDK未初始化，开启事件检测前未调用init
  public static final int ERR_UNINITIALIZED = 0;

  // 开启/初始化事件检测时初始化错误
  public static final int ERR_INITIALIZING = 0;

  public static final int ERR_NO_TARGET = 0;

  // 参数或者配置组合不正确
  public static final int ERR_INVALID_NODE_CONFIG = 0;
  public static final int ERR_INVALID_PIPELINE_CONFIG = 0;
  public static final int ERR_INVALID_PIPELINE_HANDLE = 0;
  public static final int ERR_INVALID_ROI_PARAM = 0;

  // 步骤创建失败
  public static final int ERR_CREATE_PIPELINE_NODE_FAILED = 0;

  // 初始化失败
  public static final int ERR_CREATE_ANNOTATOR_FAILED = 0;
  public static final int ERR_INVALID_ANNOTATOR_HANDLE = 0;

  // 解析模型和检测过程失败
  public static final int ERR_PARSE_MODEL_FAILED = 0;
  public static final int ERR_EXTRACT_PARAM_FAILED = 0;
  public static final int ERR_EXTRACT_FEATURE_TABLE_FAILED = 0;

  // 无法打开从文件系统读取模型的handle
  public static final int ERR_OPEN_ANNOTATOR_FAILED = 0;

  // 内存不足
  public static final int ERR_OUT_OF_MEMORY = 0;

  public static final int ERR_ENV_EXCEPTION = 0;

  public static final int ST_ERR_DEPRECATED = 0;

  public static final int ST_ERR_UNREADY = 0;
  public static final int ST_ERR_ARGUMENTS = 0;
  public static final int ST_ERR_CONFIG_NULL = 0;

  // licence 禁止使用
  public static final int ERR_LICENSE_DISABLED = 0;

  // 当前版本不支持ABIS
  public static final int ST_ERR_ABIS_NOT_SUPPORTED = 0;

  // 不支持当前能力
  public static final int ERR_LICENSE_NOT_SUPPORT_CAPABILITY = 0;

  // === kestrel 在线鉴权错误码定义 ===
  public static final int ERR_KESTREL_FAIL = 0;
  public static final int ERR_KESTREL_ACTIVE_FAIL = 0;
  public static final int ERR_KESTREL_INVALID_APPID = 0;
  public static final int ERR_KESTREL_UUID_MISMATCH = 0;
  public static final int ERR_KESTREL_FILE_NOT_FOUND = 0;
  public static final int ERR_KESTREL_INVALID_FILE_FORMAT = 0;
  public static final int ERR_KESTREL_FILE_EXPIRE = 0;
  public static final int ERR_KESTREL_HANDLE = 0;
  public static final int ERR_KESTREL_INVALIDARG = 0;
  public static final int ERR_KESTREL_AUTH_EXPIRE = 0;
  public static final int ERR_KESTREL_VERIFY_REG_FAIL = 0;
  public static final int ERR_KESTREL_HW_REG_FAIL = 0;
  public static final int ERR_KESTREL_READ_FILE_FAIL = 0;
  public static final int ERR_KESTREL_INVALID_AUTH = 0;
  public static final int ERR_KESTREL_HW_AUTH_INIT_FAIL = 0;
  public static final int ERR_KESTREL_HW_AUTH_FAIL = 0;
  public static final int ERR_KESTREL_PRODUCT_VERSION_MISMATCH = 0;
  public static final int ERR_KESTREL_OUTOFMEMORY = 0;
  public static final int ERR_KESTREL_NO_LICENSE = 0;
  public static final int ERR_KESTREL_PLATFORM_NOTSUPPORTED = 0;
  public static final int ERR_KESTREL_DELNOTFOUND = 0;
  public static final int ERR_KESTREL_INVALID_PIXEL_FORMAT = 0;
  public static final int ERR_KESTREL_LICENSE_IS_NOT_ACTIVABLE = 0;
  public static final int ERR_KESTREL_ACTIVE_CODE_INVALID = 0;
  public static final int ERR_KESTREL_ONLINE_ACTIVATE_FAIL = 0;            // 联网激活失败，具体原因请查看详细原因
  public static final int ERR_KESTREL_ONLINE_ACTIVATE_CODE_INVALID = 0;    // 联网激活，无效的激活码
  public static final int ERR_KESTREL_ONLINE_ACTIVATE_CONNECT_FAIL = 0;    // 激活授权失败，检查网络连接
  public static final int ERR_KESTREL_ONLINE_ACTIVATE_NO_NEED = 0;         // 设备已激活且授权正常，无需重新激活
  public static final int ERR_KESTREL_ONLINE_AUTH_CONNECT_FAIL = 0;
  public static final int ERR_KESTREL_ONLINE_AUTH_TIMEOUT = 0;             // 联网授权失败，请检查网络和时间
  public static final int ERR_KESTREL_ONLINE_AUTH_INVALID = 0;          // 在线授权失败，无效的鉴权文件或已过期

  /**
   * Set by either constructor and final after that, so an instance always reports the code it was
   * created with.
   */
  public final int code;

  static {
    // Registers the class with StringTable under a fixed index during class initialization, which
    // runs before any constructor.
    StringTable.register(STException.class, 60);
  }

  public STException(int code, String errMsg) {
    super(errMsg);
    this.code = code;
  }

  /**
   * Same as the code-first constructor with the arguments swapped. initWithConfig and StreamReader
   * use this message-first order, as in new STException(msg, -1000).
   */
  public STException(String errMsg, int code) {
    super(errMsg);
    this.code = code;
  }

  /**
   * Native, so its result comes from a loaded library rather than the code field. If no library
   * has bound it, the call throws UnsatisfiedLinkError, while the public code field stays
   * readable.
   */
  public native int getCode();
}
