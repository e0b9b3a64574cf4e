package com.mobile.mbank.template.magiccube.view;

import com.alibaba.fastjson.JSONObject;

/**
 * One cell block of the magic cube: its place (x, y) and size (w, h) in grid cells of a numX by
 * numY grid, its image, click action and spoken text. Cubes sort top to bottom by y.
 */
public class Cube implements Comparable<Cube> {
    public int numX;
    public int numY;
    public float x;
    public float y;
    public float w;
    public float h;
    public int indexH;
    public int indexV;
    public float itemmargin;
    public String imageUrl;
    public JSONObject action;
    public String speech;

    @Override
    public int compareTo(Cube other) {
        return Float.compare(y, other.y);
    }
}
