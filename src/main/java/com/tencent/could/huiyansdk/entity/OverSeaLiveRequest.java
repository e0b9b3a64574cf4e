/*
 * Request holding a platform number and select data, with select_data as the JSON key for the
 * latter; toString prints both after table labels.
 */
package com.tencent.could.huiyansdk.entity;

import com.tencent.youtu.sdkkitframework.liveness.common.WeJsonSerializedName;

import app.scanner.StringTable;

public class OverSeaLiveRequest {
    /**
     * Starts at 2, the same starting value that LiveTypeRequest uses.
     */
    public int platform = 2;
    @WeJsonSerializedName("select_data")
    public String selectData = StringTable.get(39067);

    public OverSeaLiveRequest() {
    }

    public int getPlatform() {
        return this.platform;
    }

    public String getSelectData() {
        return this.selectData;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSelectData(String selectData) {
        this.selectData = selectData;
    }

    @Override
    public String toString() {
        return StringTable.get(39068) + this.platform + StringTable.get(39069) + this.selectData + '\'' + '}';
    }
}
