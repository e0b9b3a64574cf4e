package com.alipay.mobile.rome.syncsdk.config;

/**
 * When a changed switch takes effect: DELAY keeps the first value read until the next start.
 */
enum SwitchEffectRule {
    DELAY, IMMEDIATE
}
