/*
 * Holds the single VerifyManager instance, created when this class is first initialized.
 */
package cn.com.dorrario;

public class InstanceHolder {

    public static final VerifyManager instance = new VerifyManager();
}
