/*
 * Holds the one CallbackDispatcher created when the class loads; CallbackDispatcher.getInstance
 * returns it.
 */
package cn.com.dorrario;

public class DispatcherHolder {

    public static final CallbackDispatcher dispatcher = new CallbackDispatcher();

    public static CallbackDispatcher getDispatcher() {
        return dispatcher;
    }
}
