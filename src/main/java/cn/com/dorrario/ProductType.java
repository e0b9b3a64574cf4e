/*
 * Lists two product types, each with a numeric code and a display label.
 */
package cn.com.dorrario;

/**
 * 产品类型
 *
 */
public enum ProductType {

    /**
     * 指纹PRO
     */
    DFP_PRO(0, "指纹PRO"),

    /**
     * 设备认证
     */
    DEVICE_VERIFICATION(1, "设备认证");

    public final int code;
    public final String label;

    ProductType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Builds a new array on each call, so changes a caller makes do not affect other callers.
     */
    public static ProductType[] allValues() {
        return new ProductType[]{
                DFP_PRO,
                DEVICE_VERIFICATION
        };
    }

    public static ProductType parse(String name) {
        // Throws IllegalArgumentException for a name matching no constant and NullPointerException
        // for null.
        return valueOf(ProductType.class, name);
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
