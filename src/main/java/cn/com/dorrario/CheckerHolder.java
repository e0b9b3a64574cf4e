/*
 * Holds the one shared NetworkTypeChecker returned by NetworkTypeChecker.getInstance.
 */
package cn.com.dorrario;

public class CheckerHolder {
    public static final NetworkTypeChecker checker = new NetworkTypeChecker();
}
