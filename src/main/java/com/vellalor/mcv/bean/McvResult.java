/*
 * Holds one result with public fields and matching getters and setters: a success flag, version,
 * description, size, result code, delta string and a list of byte arrays. The constructor seeds
 * desc, resCode and delta from one shared string-table entry, so they are not null on a new
 * object, while data stays null until setData is called.
 */
package com.vellalor.mcv.bean;

import app.scanner.StringTable;

import java.util.ArrayList;

public class McvResult {
    public boolean result;
    public int version;
    public String desc;
    public int size;
    public String resCode;

    public String delta;
    public ArrayList<byte[]> data;
    public ArrayList<byte[]> getData() {
        return data;
    }

    public void setData(ArrayList<byte[]> data) {
        this.data = data;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    /**
     * version and size start at 0 and result at false by Java defaults; only the three strings are
     * set here.
     */
    public McvResult() {
        String empty = StringTable.get(107345);
        this.desc = empty;
        this.resCode = empty;
        this.delta = empty;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
