/* Stand-in for the framework logging module's MD5 helper: the same lower-case hex MD5 as the framework's MD5Util. */
package com.alipay.mobile.common.logging.util;

public class MD5Util extends com.alipay.mobile.common.utils.MD5Util {
}
