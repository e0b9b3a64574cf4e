/* Stand-in for the scan SDK's kinds of decoded codes (its decoder is native, not here). */
package com.alipay.ma.common.result;

/**
 * Kinds of decoded codes, with the decoder type (and sub-type) each comes from.
 */
public enum ResultMaType {
    PRODUCT(0), QR(1), TB_ANTI_FAKE(1), EXPRESS(2), MEDICINE(2), DM(1024), PDF417(2048), GEN3(32768),
    ARCODE(65536), NARROW(131072), HMCODE(262144), WXTINYCODE(524288);

    private final int type;

    ResultMaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getDiscernType() {
        return 0;
    }
}
