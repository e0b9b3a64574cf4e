package com.alipay.mobile.rome.syncsdk.util;

/**
 * Keys of a DiagnoseInfo record: its type and its common parameters.
 */
public enum DiagnoseItem {
    ITEM_TYPE_SERVICE,
    ITEM_COMMON_PARAM_ERR_CODE,
    ITEM_COMMON_PARAM_ERR_MSG
}
