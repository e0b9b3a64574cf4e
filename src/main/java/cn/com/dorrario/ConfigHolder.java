/*
 * Holds one shared NetworkInfoProvider, created when the class first loads.
 */
package cn.com.dorrario;

public class ConfigHolder {

    public static final NetworkInfoProvider instance = new NetworkInfoProvider();
}
