package com.alipay.mobile.rome.syncsdk.config;

/**
 * How a switch's configured value is read.
 */
enum SwitchType {
    BOOL, GRAY, LIST, NUMBER, STRING
}
