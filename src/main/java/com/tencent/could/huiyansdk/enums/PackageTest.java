package com.tencent.could.huiyansdk.enums;

/**
 * Size of the SDK package in use; the bigger ones capture at 30 fps.
 */
public enum PackageTest {
    BIG,
    MEDIUM,
    SMALL
}
