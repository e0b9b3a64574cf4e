/*
 * Holds one string, right_y, initialised from the string table on construction.
 */
package com.mobile.mbank.common.api.model;

import app.scanner.StringTable;

public class DefaultRight {
    public String right_y = StringTable.get(30002);

    public DefaultRight() {
    }
}
