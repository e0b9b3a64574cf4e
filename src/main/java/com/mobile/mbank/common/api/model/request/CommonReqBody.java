/*
 * Request body whose srcChannel and tranCode both start as table entry 34986.
 */
package com.mobile.mbank.common.api.model.request;

import app.scanner.StringTable;

public class CommonReqBody {
    public String srcChannel = StringTable.get(34986);

    public String tranCode = StringTable.get(34986);

}
