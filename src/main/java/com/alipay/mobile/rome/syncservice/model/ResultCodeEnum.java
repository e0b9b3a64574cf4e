package com.alipay.mobile.rome.syncservice.model;

/**
 * Outcome of storing or handling a sync item.
 */
public enum ResultCodeEnum {
    SUCCESS, ERROR, DB_CRUPT, REPEATED_ITEM, MSG_ID_NULL
}
