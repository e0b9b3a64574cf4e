/* Stand-in for the framework's mini-program kinds of a WeChat share. */
package com.alipay.mobile.common.share;

public class MiniProgramType {
    public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
    public static final int MINIPROGRAM_TYPE_TEST = 1;
    public static final int MINIPROGRAM_TYPE_PREVIEW = 2;
}
