package com.tencent.could.huiyansdk.enums;

/**
 * Background style of the check page.
 */
public enum PageColorStyle {
    Light,
    Dark
}
