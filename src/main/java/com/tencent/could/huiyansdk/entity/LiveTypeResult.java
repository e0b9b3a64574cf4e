/*
 * Live-type response mapped from the JSON keys errorcode, errormsg, colorData, action_data and
 * select_data. The error code starts from the protobuf helper's default, the strings stay null
 * until filled, and toString prints all five fields.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.cloud.ai.protobuf.ProtobufHelper;
import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

import app.scanner.StringTable;

public class LiveTypeResult {
    @WeJsonSerializedName("errorcode")
    public int errorCode = ProtobufHelper.defaultErrorCode();
    @WeJsonSerializedName("errormsg")
    public String errorMsg;
    @WeJsonSerializedName("colorData")
    public String colorData;
    @WeJsonSerializedName("action_data")
    public String actionData;
    @WeJsonSerializedName("select_data")
    public String selectData;

    public LiveTypeResult() {
    }

    public String getActionData() {
        return this.actionData;
    }

    public String getColorData() {
        return this.colorData;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getSelectData() {
        return this.selectData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public void setColorData(String colorData) {
        this.colorData = colorData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSelectData(String selectData) {
        this.selectData = selectData;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, and a null field appears as null.
        return StringTable.get(120185) + this.errorCode + StringTable.get(120186) + this.errorMsg + '\'' + StringTable.get(120187) + this.colorData + '\'' + StringTable.get(120188) + this.actionData + '\'' + StringTable.get(120189) + this.selectData + '\'' + '}';
    }
}
