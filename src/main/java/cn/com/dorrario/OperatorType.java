/*
 * Carrier identifiers with numeric codes 1 to 7 and Chinese display names; the code is what
 * CarrierNetworkCallback reports on success.
 */
package cn.com.dorrario;

public enum OperatorType {

    XTY_CMCC(1, "信通院-中国移动"),
    XTY_CUCC(2, "信通院-中国联通"),
    XTY_CTCC(3, "信通院-中国电信"),
    CMCC(4, "中国移动"),
    CUCC(5, "中国联通"),
    CTCC(6, "中国电信"),
    YD_CUCC(7, "移动-中国联通");

    public final int code;
    public final String displayName;

    OperatorType(int code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public static OperatorType[] allValues() {
        return new OperatorType[]{XTY_CMCC, XTY_CUCC, XTY_CTCC, CMCC, CUCC, CTCC, YD_CUCC};
    }

    public static OperatorType parse(String name) {
        return Enum.valueOf(OperatorType.class, name);
    }

    /**
     * Linear search over values(); any code outside 1–7 falls back to XTY_CMCC instead of failing.
     */
    public static OperatorType fromCode(int code) {
        OperatorType[] values = OperatorType.values();
        for (OperatorType e : values) {
            if (code == e.getCode()) {
                return e;
            }
        }
        return XTY_CMCC;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }
}
