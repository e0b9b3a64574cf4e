/*
 * Holds one shared CarrierAuthHelper, created when the class is first initialized.
 */
package cn.com.dorrario;

public class CarrierAuthHolder {
    public static final CarrierAuthHelper instance = new CarrierAuthHelper();
}
