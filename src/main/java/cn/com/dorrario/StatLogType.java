/*
 * Enumerates three kinds of statistics log, each with a fixed numeric code from 1 to 3 and a
 * descriptive label.
 */
package cn.com.dorrario;

public enum StatLogType {

    FINGER(1, "指纹统计日志"),
    CCID(2, "CCID统计日志"),
    VERIFICATION(3, "设备认证码统计日志"),
    ;
    public final int code;
    public final String label;

    StatLogType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
