/*
 * Carries one language-type code, set at construction and publicly writable, as an event value.
 */
package com.mobile.mbank.common.api.languagelib;

/** @noinspection ALL*/
public class OnChangeLanguageEvent {

    public int languageType;

    public OnChangeLanguageEvent(int languageType) {
        this.languageType = languageType;
    }
}
