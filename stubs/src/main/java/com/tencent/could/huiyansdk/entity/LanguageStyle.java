// Stands in for the face-liveness SDK's UI language choice.
package com.tencent.could.huiyansdk.entity;

public enum LanguageStyle {
    AUTO,
    SIMPLIFIED_CHINESE,
    TRADITIONAL_CHINESE,
    ENGLISH,
    CUSTOMIZE_LANGUAGE
}
