/*
 * Request body for UR0040 describing the device by brand, model, OS, browser, main board, screen,
 * network and flags; only operationSystem gets a value at construction, read from the string
 * table.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import app.scanner.StringTable;

public class UR0040ReqBody {
    public String deviceBrand;
    public String deviceModel;
    public String isCommon;
    public String operationSystem;//操作系统
    public String browser;
    public String browserVersion;
    public String mainBoard;
    public String screenSize;
    public String networkType;
    public String isCrack;
    public UR0040ReqBody() {
        this.operationSystem = StringTable.lookup(121141);
    }
}
