/*
 * Holds the single LocationProvider returned by LocationProvider.getInstance.
 */
package cn.com.dorrario;

public class ProviderHolder {
    public static final LocationProvider provider = new LocationProvider();
}
