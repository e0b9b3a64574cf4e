/*
 * Groups four enums used as constants: the two card kinds, the result statuses, the recognition
 * status codes and the animation directions. None of them carries fields or logic. Reordering
 * constants changes their ordinal() values and their order in values().
 */
package com.vellalor.ocr.util;

public final class DSLHKCardType {

    /**
     * Declaration order puts 2018 first, so DSLHKIDCardType_2018.ordinal() is 0 and
     * DSLHKIDCardType_2003.ordinal() is 1.
     */
    public enum DSLHKIDCardType {
        DSLHKIDCardType_2018, //2018
        DSLHKIDCardType_2003, //2003
    }
    public enum DSLHKIDCardResult{
        //success
        DSLHKIDCardResultStatus_Success,
        DSLHKIDCardResultStatus_FirstActionOver,
        DSLHKIDCardResultStatus_Exposure,
        // can not detect card  situation
        DSLHKIDCardResultStatus_Lost,
        // cost 30s
        DSLHKIDCardResultStatus_Overtime,
        DSLHKIDCardResultStatus_Dark,
        DSLHKIDCardResultStatus_VideoFail,
        //need action again
        DSLHKIDCardResultStatus_Invalid,
    }

    /**
     * Besides the general status codes, this enum has _HALF variants of ORTH, LEFTDOWN and RESET,
     * five DIRECTION_ values and three STOP values.
     */
    public enum  DSLHKIDCardRecStatus{
        DSLHKIDCardOperation_BEGIN,
        DSLHKIDCardOperation_ORTH,
        DSLHKIDCardOperation_LEFTDOWN,
        DSLHKIDCardOperation_RESET,
        DSLHKIDCardOperation_COMPLETE,
        DSLHKIDCardOperation_VALID,
        DSLHKIDCardOperation_INVALID,
        DSLHKIDCardOperation_BLUR,
        DSLHKIDCardOperation_FAR,
        DSLHKIDCardOperation_OUT_OF_RANGE,
        DSLHKIDCardOperation_NO_PARALLEL_TO_MOBILEPHONE,
        DSLHKIDCardOperation_ORTH_HALF,
        DSLHKIDCardOperation_LEFTDOWN_HALF,
        DSLHKIDCardOperation_RESET_HALF,
        DSLHKIDCardOperation_DIRECTION_UP,
        DSLHKIDCardOperation_DIRECTION_BOTTOM,
        DSLHKIDCardOperation_DIRECTION_RIGHT,
        DSLHKIDCardOperation_DIRECTION_LEFT,
        DSLHKIDCardOperation_DIRECTION_TILT,
        DSLHKIDCardOperation_STOP1,
        DSLHKIDCardOperation_STOP2,
        DSLHKIDCardOperation_STOP3,
        DSLHKIDCardOperation_OCCLUSION,
    }
    /**
     * Four directional animations and one reset.
     */
    public enum  DSLHKIDCardPlayOpAnimation{
        DSLHKIDCardPlayOpAnimation_Up,
        DSLHKIDCardPlayOpAnimation_Down,
        DSLHKIDCardPlayOpAnimation_Right,
        DSLHKIDCardPlayOpAnimation_Left,
        DSLHKIDCardPlayOpAnimation_Reset,
    }

}
