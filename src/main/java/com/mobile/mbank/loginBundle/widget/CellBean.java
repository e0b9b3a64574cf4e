package com.mobile.mbank.loginBundle.widget;

/**
 * One cell of the pattern-lock grid: its centre and radius in view pixels.
 */
public class CellBean {
    public float x;
    public float y;
    public float radius;
}
