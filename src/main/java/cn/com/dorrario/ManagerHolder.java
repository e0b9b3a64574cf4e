/*
 * Holds a single LocalDataStore instance and returns it from getInstance.
 */
package cn.com.dorrario;

public class ManagerHolder {
    public static final LocalDataStore instance = new LocalDataStore();

    public static LocalDataStore getInstance() {
        return instance;
    }
}
