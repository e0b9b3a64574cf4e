/*
 * Holds process-wide static settings: a string array and one string, both read from StringTable
 * when the class initializes, plus two adapter slots that start out null. Every field is public,
 * static and non-final, so any code may read or replace them, and nothing here synchronizes access
 * or checks the values.
 */
package com.mpaas.myweb.api;

import androidx.annotation.Keep;

import app.scanner.StringTable;

/**
 * Keep stops code shrinking from removing or renaming the class, so its fields stay reachable by
 * their names at runtime.
 */
@Keep
public class MYWebInitConfig {

    /**
     * Filled once at class initialization with 55 strings looked up by consecutive ids in id
     * order; callers can later swap the array or change its elements.
     */
    public static String[] sDisableFeatureModels = {
            StringTable.getString(0x10EC2),
            StringTable.getString(0x10EC3),
            StringTable.getString(0x10EC4),
            StringTable.getString(0x10EC5),
            StringTable.getString(0x10EC6),
            StringTable.getString(0x10EC7),
            StringTable.getString(0x10EC8),
            StringTable.getString(0x10EC9),
            StringTable.getString(0x10ECA),
            StringTable.getString(0x10ECB),
            StringTable.getString(0x10ECC),
            StringTable.getString(0x10ECD),
            StringTable.getString(0x10ECE),
            StringTable.getString(0x10ECF),
            StringTable.getString(0x10ED0),
            StringTable.getString(0x10ED1),
            StringTable.getString(0x10ED2),
            StringTable.getString(0x10ED3),
            StringTable.getString(0x10ED4),
            StringTable.getString(0x10ED5),
            StringTable.getString(0x10ED6),
            StringTable.getString(0x10ED7),
            StringTable.getString(0x10ED8),
            StringTable.getString(0x10ED9),
            StringTable.getString(0x10EDA),
            StringTable.getString(0x10EDB),
            StringTable.getString(0x10EDC),
            StringTable.getString(0x10EDD),
            StringTable.getString(0x10EDE),
            StringTable.getString(0x10EDF),
            StringTable.getString(0x10EE0),
            StringTable.getString(0x10EE1),
            StringTable.getString(0x10EE2),
            StringTable.getString(0x10EE3),
            StringTable.getString(0x10EE4),
            StringTable.getString(0x10EE5),
            StringTable.getString(0x10EE6),
            StringTable.getString(0x10EE7),
            StringTable.getString(0x10EE8),
            StringTable.getString(0x10EE9),
            StringTable.getString(0x10EEA),
            StringTable.getString(0x10EEB),
            StringTable.getString(0x10EEC),
            StringTable.getString(0x10EED),
            StringTable.getString(0x10EEE),
            StringTable.getString(0x10EEF),
            StringTable.getString(0x10EF0),
            StringTable.getString(0x10EF1),
            StringTable.getString(0x10EF2),
            StringTable.getString(0x10EF3),
            StringTable.getString(0x10EF4),
            StringTable.getString(0x10EF5),
            StringTable.getString(0x10EF6),
            StringTable.getString(0x10EF7),
            StringTable.getString(0x10EF8),
    };
    /**
     * Resolved once from StringTable at class initialization and not looked up again afterwards.
     */
    public static String sSupportAbi = StringTable.getString(0x10EF9);
    /**
     * Stays null until outside code assigns an adapter, so any reader must check for null first.
     */
    public static MYWebConfigAdapter sConfigAdapter = null;
    /**
     * Also null by default, with the same null check needed before use.
     */
    public static MYWebAuthorizeAdapter sAuthorizeAdapter = null;

}
