/*
 * Mutable result holder: every field is public and also has a getter and setter, so direct field
 * writes and setter calls change the same state.
 */
package com.vellalor.ocr.bean;

import app.scanner.StringTable;

import java.util.ArrayList;

public class OCRResult {
    public boolean result;
    public ArrayList<byte[]> data;
    public int version;
    public int size;
    public int[] idx;
    public String desc, resCode, delta;

    public OCRResult() {
        // All three strings start from the same table entry rather than null, so their getters
        // return a non-null value until a caller sets null.
        String initial = StringTable.get(121456);
        desc = initial;
        resCode = initial;
        delta = initial;
    }

    /**
     * get result
     */
    public boolean isResult() {
        return result;
    }

    /**
     * set result
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * get current function return data
     */
    public ArrayList<byte[]> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getData; setIdx does the same with the array.
     */
    public void setData(ArrayList<byte[]> data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int[] getIdx() {
        return idx;
    }

    public void setIdx(int[] idx) {
        this.idx = idx;
    }

    public String getDelta() {
        return delta;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
