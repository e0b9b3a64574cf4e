package com.alipay.ma.decode;

/**
 * Code types the decoder can be asked for, each with its bit in the decoder's type mask.
 */
public enum DecodeType {
    QRCODE(4);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }

    public static DecodeType getTypeFromValue(Integer value) {
        for (DecodeType type : values()) {
            if (value != null && type.codeType == value) {
                return type;
            }
        }
        return null;
    }
}
