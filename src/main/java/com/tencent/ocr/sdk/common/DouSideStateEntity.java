/*
 * Keeps the state of a two-sided ID card capture: an integer side state, the base64 image stored
 * for side 1 and for side 2, and the DoubleSideConfig in use. Callers set the side with
 * updateState, and then setBase64Image files an image under the side that the current state names.
 * getBase64Image reads a side back by its state number. reset returns to state 0 with no images
 * and no config before a new capture.
 */
package com.tencent.ocr.sdk.common;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

/**
 * 二代证正反面状态识别缓存类
 */
public class DouSideStateEntity {

    public static final String TAG = null;
    /**
     * 初始状态，无状态
     */
    public static final int NO_STATE = 0;
    public static final int CURRENT_FIRST_STATE = 0;
    public static final int CURRENT_SECOND_STATE = 0;

    public String secondBase64Image;
    public String firstBase64Image;
    /**
     * 当前正反面的识别状态(初始为无状态)
     */
    public int currentState = NO_STATE;

    public DoubleSideConfig doubleSideConfig;

    static {
        StringTable.register(DouSideStateEntity.class, 1280);
    }

    public String getBase64Image(int lastState) {
        // State 0 and any unknown state return this table value; 1 returns the first-side image
        // and 2 the second, and either of those is null until it is set.
        String base64Image = StringTable.get(46140);
        switch (lastState) {
            case DouSideStateEntity.NO_STATE:
                break;
            // 正面
            case 1:
                base64Image = firstBase64Image;
                break;
            // 反面
            case 2:
                base64Image = secondBase64Image;
                break;
            default:
                if (DebugConfig.Holder.INSTANCE.isLogEnable) {
                    AiLog.error(StringTable.get(46141), StringTable.get(46142));
                }
                break;
        }
        return base64Image;
    }

    public void reset() {
        this.currentState = NO_STATE;
        this.doubleSideConfig = null;
        this.firstBase64Image = null;
        this.secondBase64Image = null;
    }

    /**
     * 仅在正面或反面状态时设置对应的图片数据
     *
     * @param base64 图片的 base64 数据
     */
    public void setBase64Image(final String base64) {
        // In state 0 the image is dropped, so updateState(1) or updateState(2) must come first.
        if (currentState == NO_STATE) {
            return;
        }
        if (currentState == 1) {
            this.firstBase64Image = base64;
            return;
        }
        // Every non-zero state other than 1 ends here, so state 2 and any other value store the
        // second-side image.
        this.secondBase64Image = base64;
    }

    public int getCurrentState() {
        return currentState;
    }

    public DoubleSideConfig getDoubleSideConfig() {
        return doubleSideConfig;
    }

    public void setDoubleSideConfig(DoubleSideConfig doubleSideConfig) {
        this.doubleSideConfig = doubleSideConfig;
    }

    /**
     * 更新二代证的识别状态
     *
     * @param newState 新的状态
     */
    public void updateState(int newState) {
        this.currentState = newState;
    }

}
