/*
 * Gson-mapped recognized value together with the polygon of Coord points around it. toString
 * returns only the value, so the polygon never appears when the object is printed.
 */
package com.tencent.ocr.sdk.entity;

import com.google.gson.annotations.SerializedName;

import app.scanner.StringTable;

import java.util.List;

public class TextDetectionResult {
    @SerializedName("Value")
    public String value = StringTable.get(95805);

    /**
     * polygon has no initializer and stays null until set or filled from a Polygon key, so
     * getPolygon callers must handle null.
     */
    @SerializedName("Polygon")
    public List<Coord> polygon;

    public List<Coord> getPolygon() {
        return polygon;
    }

    public String getValue() {
        return value;
    }

    public void setPolygon(List<Coord> polygon) {
        this.polygon = polygon;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
