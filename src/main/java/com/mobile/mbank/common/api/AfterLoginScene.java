/*
 * Declares eleven public String constants, each null in source; the static block passes this class
 * and a fixed index to StringTable.initClass during class initialization, which completes before
 * any of these fields is first read from another class.
 */
package com.mobile.mbank.common.api;

import app.scanner.StringTable;

public class AfterLoginScene {
    public static final String SCENE_TO_9_ELEMENT = null;

    public static final String SCENE_TO_9_ELEMENT_USER_INFO = null;

    public static final String SCENE_TO_9_ELEMENT_ID_CARD = null;

    public static final String SCENE_TO_RPC_USER_INFO = null;

    public static final String SCENE_TO_VERIFY_MAILBOX = null;

    public static final String SCENE_TO_INIT_XDKJ = null;

    public static final String SCENE_TO_YUNDUN_INSTALL = null;

    public static final String SCENE_TO_CORRECT_LOGIN_PASSWORD = null;

    public static final String SCENE_TO_DEVICE_BIND = null;

    public static final String REGIST_0_TO_INDEX_PAGE = null;

    public static final String SCENE_PROPERTY_SAVE = null;

    static {
        StringTable.initClass(AfterLoginScene.class, 1508);
    }
}
