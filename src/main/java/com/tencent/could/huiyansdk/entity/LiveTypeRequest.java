/*
 * Request for the live type, carrying a platform number, select data, a device identifier and face
 * data; the three strings start from the same table value.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

import app.scanner.StringTable;

public class LiveTypeRequest {
    /**
     * Starts at 2 and can be changed through setPlatform.
     */
    public int platform = 2;
    /**
     * Mapped to the JSON key select_data; imei, turingFaceData and platform carry no such
     * annotation.
     */
    @WeJsonSerializedName("select_data")
    public String selectData;
    public String imei;
    public String turingFaceData;

    public LiveTypeRequest() {
        String empty = StringTable.get(122364);
        this.selectData = empty;
        this.imei = empty;
        this.turingFaceData = empty;
    }

    public String getImei() {
        return this.imei;
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getSelectData() {
        return this.selectData;
    }

    public String getTuringFaceData() {
        return this.turingFaceData;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSelectData(String selectData) {
        this.selectData = selectData;
    }

    public void setTuringFaceData(String turingFaceData) {
        this.turingFaceData = turingFaceData;
    }
}
