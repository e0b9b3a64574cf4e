/*
 * Plain holder for a floor element's width, height and position, set through the constructor and
 * left public for direct change.
 */
package com.mobile.mbank.fixedtemplate.adapter;

/**
 * 楼层组件信息
 */
public class TemplateElementInfo {
    /**
     * 宽度
     */
    public float elementWidth;
    /**
     * 高度
     */
    public float elementHeight;
    /**
     * 位置
     */
    public int position;

    public TemplateElementInfo(float elementWidth, float elementHeight, int position) {
        this.elementWidth = elementWidth;
        this.elementHeight = elementHeight;
        this.position = position;
    }
}
