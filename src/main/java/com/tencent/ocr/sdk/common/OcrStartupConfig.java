/*
 * Holds the capture thresholds that decide when a frame is output as a card image: sharpness, the
 * lower and upper card-to-viewfinder ratios, the count of consecutive valid frames, and the edge
 * crop padding. Values are set on the mutable Builder returned by builder() and are copied into a
 * new config by build(). Every default is 0 except edgeDetectInnerPadding, which is 2 on both the
 * Builder and the config, so a config built with no setters matches the field defaults.
 */
package com.tencent.ocr.sdk.common;

import app.scanner.StringTable;

/**
 * Ocr拍摄出图相关可配置的信息，如清晰度、大小等
 */

public class OcrStartupConfig {
    /**
     * 清晰度阈值，值越大，要求拍摄画面越清晰，才能出图，默认值为0
     */
    public float blurThreshold = 0;
    /**
     * 卡片和取景框的比例下限，值越大，要求拍摄透视程度越小，才能出图，默认值为0
     */
    public float targetAreaLowerRatio = 0;
    /**
     * 卡片和取景框的比例上限，值越小，要求用户拍摄时离物体越远，才能出图，默认值为0
     */
    public float targetAreaUpperRatio = 0;
    /**
     * 连续有效帧阈值，值越大，连续帧要求越长，越不容易出图，默认值为0
     */
    public int validCountThreshold = 0;
    /**
     * 图片边缘裁剪强度，用于优化图片裁剪效果的，默认为 2 px，如果想加大裁剪幅度，将该值相对调大即可
     */
    public int edgeDetectInnerPadding = 2;

    /**
     * Copies the five primitive values, so the config is a snapshot: later Builder changes do not
     * reach it, though its public fields can still be written directly.
     */
    public OcrStartupConfig(Builder builder) {
        this.blurThreshold = builder.blurThreshold;
        this.targetAreaLowerRatio = builder.targetAreaLowerRatio;
        this.targetAreaUpperRatio = builder.targetAreaUpperRatio;
        this.validCountThreshold = builder.validCountThreshold;
        this.edgeDetectInnerPadding = builder.edgeDetectInnerPadding;
    }

    public static Builder builder() {
        return new Builder();
    }

    public float getBlurThreshold() {
        return blurThreshold;
    }

    public int getEdgeDetectInnerPadding() {
        return edgeDetectInnerPadding;
    }

    public float getTargetAreaLowerRatio() {
        return targetAreaLowerRatio;
    }

    public float getTargetAreaUpperRatio() {
        return targetAreaUpperRatio;
    }

    public int getValidCountThreshold() {
        return validCountThreshold;
    }

    @Override
    public String toString() {
        // Each table entry is the label placed before one value, and the text ends with a closing
        // brace; an unset float prints as 0.0.
        return StringTable.get(17633) + blurThreshold
                + StringTable.get(17634) + targetAreaLowerRatio
                + StringTable.get(17635) + targetAreaUpperRatio
                + StringTable.get(17636) + validCountThreshold
                + StringTable.get(17637) + edgeDetectInnerPadding
                + "}";
    }

    /**
     * Setters return this so calls chain; e.g.
     * builder().setBlurThreshold(0.5f).setValidCountThreshold(3).build() yields blur 0.5, count 3,
     * both ratios 0 and padding 2.
     */
    public static class Builder {
        public float blurThreshold = 0;
        public float targetAreaLowerRatio = 0;
        public float targetAreaUpperRatio = 0;
        public int validCountThreshold = 0;
        public int edgeDetectInnerPadding = 2;

        public OcrStartupConfig build() {
            return new OcrStartupConfig(this);
        }

        /**
         * 设置清晰度阈值
         *
         * @param blurThreshold 清晰度阈值，值越大，要求拍摄画面越清晰，才能出图
         * @return OcrStartupConfig.Builder
         */
        public Builder setBlurThreshold(float blurThreshold) {
            this.blurThreshold = blurThreshold;
            return this;
        }

        /**
         * 图片边缘裁剪强度
         *
         * @param padding 图片边缘裁剪强度，用于优化图片裁剪效果的，默认为 2 px，如果想加大裁剪幅度，将该值相对调大即可
         * @return OcrStartupConfig.Builder
         */
        public Builder setEdgeDetectInnerPadding(int padding) {
            this.edgeDetectInnerPadding = padding;
            return this;
        }

        /**
         * 设置卡片和取景框的比例下限
         *
         * @param lowerRatio 卡片和取景框的比例下限，值越大，要求拍摄透视程度越小，才能出图
         * @return OcrStartupConfig.Builder
         */
        public Builder setTargetAreaLowerRatio(float lowerRatio) {
            // Stored as given; nothing here checks this value against the upper ratio.
            this.targetAreaLowerRatio = lowerRatio;
            return this;
        }

        /**
         * 设置卡片和取景框的比例上限
         *
         * @param upperRatio 卡片和取景框的比例上限，值越小，要求用户拍摄时离物体越远，才能出图
         * @return OcrStartupConfig.Builder
         */
        public Builder setTargetAreaUpperRatio(float upperRatio) {
            this.targetAreaUpperRatio = upperRatio;
            return this;
        }

        /**
         * 设置连续有效帧阈值
         *
         * @param validCountThreshold 值越大，连续帧要求越长，越不容易出图
         * @return OcrStartupConfig.Builder
         */
        public Builder setValidCountThreshold(int validCountThreshold) {
            this.validCountThreshold = validCountThreshold;
            return this;
        }
    }
}
