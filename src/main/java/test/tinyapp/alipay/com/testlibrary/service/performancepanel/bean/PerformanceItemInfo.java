package test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean;

/**
 * One figure of the performance panel: its group, name and value.
 */
public class PerformanceItemInfo {
    private final String group;
    private final String name;
    private final String value;

    private PerformanceItemInfo(String group, String name, String value) {
        this.group = group;
        this.name = name;
        this.value = value;
    }

    public static PerformanceItemInfo create(String group, String name, String value) {
        return new PerformanceItemInfo(group, name, value);
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
