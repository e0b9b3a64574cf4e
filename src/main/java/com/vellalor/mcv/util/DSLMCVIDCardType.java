package com.vellalor.mcv.util;

/**
 * States the ID-card recogniser reports, shown to the user as prompts.
 */
public final class DSLMCVIDCardType {
    private DSLMCVIDCardType() {
    }

    public enum DSLMCVIDCardRecStatus {
        DSLMCVIDCardOperation_BEGIN,
        DSLMCVIDCardOperation_ORTH,
        DSLMCVIDCardOperation_UP,
        DSLMCVIDCardOperation_BACK,
        DSLMCVIDCardOperation_VALID,
        DSLMCVIDCardOperation_COMPLETE,
        DSLMCVIDCardOperation_INVALID,
        DSLMCVIDCardOperation_INVALID_CARD,
        DSLMCVIDCardOperation_BLUR,
        DSLMCVIDCardOperation_Dark,
        DSLMCVIDCardOperation_Exposure,
        DSLMCVIDCardOperation_FLASH,
        DSLMCVIDCardOperation_FAR,
        DSLMCVIDCardOperation_LESS_ROTATE,
        DSLMCVIDCardOperation_MORE_ROTATE,
        DSLMCVIDCardOperation_DIRECTION_UP,
        DSLMCVIDCardOperation_DIRECTION_BOTTOM,
        DSLMCVIDCardOperation_DIRECTION_LEFT,
        DSLMCVIDCardOperation_DIRECTION_RIGHT,
        DSLMCVIDCardOperation_DIRECTION_TILT,
        DSLMCVIDCardOperation_EXCEED_TOP,
        DSLMCVIDCardOperation_EXCEED_BOTTOM,
        DSLMCVIDCardOperation_EXCEED_LEFT,
        DSLMCVIDCardOperation_EXCEED_RIGHT,
    }
}
