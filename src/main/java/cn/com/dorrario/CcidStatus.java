/*
 * Lists the CCID and pre-fetch expiry states plus device verification, each with a numeric code
 * from -1 to 3 and a Chinese description.
 */
package cn.com.dorrario;

public enum CcidStatus {

    CCID_NO_EXPIRE_DFP_COUNTED(-1, "CCID未过期且预取号过期"), CCID_NO_EXPIRE(0, "CCID未过期"), CCID_EXPIRE(1, "CCID过期"), CODE_CCID_EXPIRE(2, "外码和CCID都过期"), DEVICE_VERIFICATION(3, "设备认证");

    public final int code;
    public final String message;

    CcidStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static CcidStatus[] getAll() {
        return new CcidStatus[]{CCID_NO_EXPIRE_DFP_COUNTED, CCID_NO_EXPIRE, CCID_EXPIRE, CODE_CCID_EXPIRE, DEVICE_VERIFICATION};
    }

    /**
     * Looks up a constant by its name; an unknown name throws IllegalArgumentException.
     */
    public static CcidStatus fromName(String name) {
        return Enum.valueOf(CcidStatus.class, name);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
