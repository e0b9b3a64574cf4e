package cn.com.dorrario;

public class SharedHolder {
    /**
     * One instance, created when this class is first initialised.
     */
    public static final DeviceInfoProvider sharedInstance = new DeviceInfoProvider();
}
