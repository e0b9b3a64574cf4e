/*
 * Creates one shared DeviceInfoProvider2 during class initialization, exposed as helper.
 */
package cn.com.dorrario;

public class SingletonHolder {

    public static final DeviceInfoProvider2 helper;

    static {
        helper = new DeviceInfoProvider2();
    }

}
