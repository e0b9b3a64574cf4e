/*
 * Declares the string ids for links, their phases and one param as public static fields named with
 * LINK_, PHASE_ and PARAM_ prefixes, with values supplied when the class initializes.
 */
package com.alipay.mobile.android.security.upgrade.log.mainlink;

import app.scanner.StringTable;

/**
 * A null initializer is not a compile-time constant, so other classes read these fields at run
 * time instead of inlining them, and they see the values set by the static block.
 */
public class MainLinkConstants {

    /**
     * 登录-链路
     */
    public static final String LINK_LOGIN = null;

    /**
     * 付款码-阶段
     */
    public static final String PHASE_PAY_CODE_LAUNCH_ONLINE   = null;
    public static final String PHASE_PAY_CODE_LAUNCH_OFFLINE  = null;
    public static final String PHASE_PAY_CODE_FRAGMENT_LAUNCH_ONLINE   = null;
    public static final String PHASE_PAY_CODE_FRAGMENT_LAUNCH_OFFLINE  = null;
    public static final String PHASE_CASHIER = null;
    public static final String PHASE_CASHIER_EXTERNAL = null;
    public static final String PHASE_PAY_CODE_SCAN            = null;
    public static final String PHASE_PAY_CODE_AUTO_PAY        = null;
    public static final String PHASE_PAY_CODE_PAY             = null;

    /**
     * 扫一扫-链路
     */
    public static final String LINK_SCAN_CODE       = null;

    /**
     * 扫一扫-阶段
     */
    public static final String PHASE_SCAN_CODE_LAUNCH       = null;
    public static final String PHASE_SCAN_CODE_SCAN         = null;
    public static final String PHASE_SCAN_CODE_SCAN_RPC     = null;
    public static final String PHASE_SCAN_CODE_USER_PROFILE = null;

    /**
     * MainLinkRecorder keys phase start stamps by link id followed directly by phase id, so any
     * link and phase pair used together must concatenate to a string no other pair produces, or
     * two phases would share one stamp.
     */
    public static final String LINK_SCAN_CODE_IND = null;

    public static final String PHASE_SCAN_CODE_IND_LAUNCH = null;
    public static final String PHASE_SCAN_CODE_IND_SCAN   = null;
    public static final String PHASE_SCAN_CODE_IND_SCAN_RPC   = null;

    /**
     * If used as a param name with LinkRecord.addParam, an empty value is ignored, and in param3
     * any ',', '^' or '=' in the name or value becomes a space.
     */
    public static final String PARAM_SCAN_CODE_IND_SCAN_RESULT = null;

    /**
     * 账单-阶段
     */
    public static final String PHASE_BILL_LIST_LAUNCH    = null;

    /**
     * 资金-链路
     */
    public static final String LINK_FUND = null;

    /**
     * 资金-阶段
     */
    public static final String PHASE_FUND_LAUNCH = null;
    public static final String PHASE_FUND_SHOW_DATA = null;

    /**
     * 扫码支付-链路
     */
    public static final String LINK_SCAN_PAY = null;

    /**
     * 扫码支付-阶段
     */
    public static final String PHASE_SCAN_PAY_LAUNCH = null;
    public static final String PHASE_SCAN_PAY_INPUT_CONF = null;
    public static final String PHASE_SCAN_PAY_PAY = null;

    /**
     * 扫码支付（固定金额）-链路
     */
    public static final String LINK_SCAN_PAY_FIXED = null;

    /**
     * 扫码支付（固定金额）-阶段
     */
    public static final String PHASE_SCAN_PAY_FIXED_PAY = null;

    /**
     * Nothing in this class ties a phase id to its link id; the pairing exists only in the calls
     * that pass both ids together.
     */
    public static final String LINK_BILL = null;

    public static final String LINK_TRANSFER = null;

    public static final String PHASE_TRANSFER_LAUNCH = null;
    public static final String PHASE_TRANSFER_SELECT_FRIEND = null;
    public static final String PHASE_TRANSFER_FINISH_TRANSFER = null;

    /**
     * o2o-链路
     */
    public static final String LINK_O2O = null;

    // o2o-阶段
    public static final String PHASE_O2O_LAUNCH   = null;
    public static final String PHASE_O2O_SEARCH_SELECT   = null;
    public static final String PHASE_O2O_GET_CUT_OFF   = null;
    public static final String PHASE_O2O_DETAIL         = null;
    public static final String PHASE_O2O_PAY          = null;

    /**
     * 时光轴-链路
     */
    public static final String LINK_TIMELINE         = null;

    public static final String PHASE_TIMELINE_LAUNCH = null;
    public static final String PHASE_TIMELINE_REFRESH = null;

    public static final String LINK_TIMELINE_REFRESH = null;

    public static final String PHASE_DISCOUNTCARD_LIST = null;

    public static final String LINK_SOCIAL           = null;

    public static final String PHASE_SOCIAL_LAUNCH = null;
    public static final String PHASE_SOCIAL_SESSION = null;
    public static final String PHASE_SOCIAL_SEND = null;

    public static final String LINK_SOCIAL_PUSH      = null;

    public static final String PHASE_SOCIAL_PUSH_LAUNCH = null;
    public static final String PHASE_SOCIAL_PUSH_SESSION = null;

    public static final String LINK_PAY_CODE = null;
    public static final String PHASE_LINK_LOGIN_RPC   = null;

    static {
        // fills the string constants of this class from the string table
        StringTable.init(MainLinkConstants.class, 938);
    }

}
