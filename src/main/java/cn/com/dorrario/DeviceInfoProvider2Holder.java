package cn.com.dorrario;

public class DeviceInfoProvider2Holder {
    public static final DeviceInfoProvider2 instance = new DeviceInfoProvider2();
}
