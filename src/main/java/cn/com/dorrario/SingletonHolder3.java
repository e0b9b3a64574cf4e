package cn.com.dorrario;

/**
 * Holds the single DeviceFeatureProvider, created when this class is first loaded.
 */
public class SingletonHolder3 {
    public static final DeviceFeatureProvider features = new DeviceFeatureProvider();
}
