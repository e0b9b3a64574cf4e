/*
 * Holds one string, left_x, initialised from the string table on construction.
 */
package com.mobile.mbank.common.api.model;

import app.scanner.StringTable;

public class DefaultLeft {

    public String left_x = StringTable.get(46362);

    public DefaultLeft() {
    }
}
