/*
 * Mutable pair of float coordinates whose toString joins x and y between table strings for
 * logging.
 */
package com.tencent.could.huiyansdk.animator;

import app.scanner.StringTable;

public class FloatPoint {
    public float x;

    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {

        return StringTable.get(62254)
                + this.x + StringTable.get(62255)
                + this.y + "}";
    }
}
