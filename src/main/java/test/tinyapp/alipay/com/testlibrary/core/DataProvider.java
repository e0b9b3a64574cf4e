package test.tinyapp.alipay.com.testlibrary.core;

/**
 * Supplies the items a debug panel shows, for the user action that asked for them.
 */
public interface DataProvider<T> {
    T loadItems(UserAction action);

    enum UserAction {
        ACTION_NORMAL,
        ACTION_SWITCH_PAGE,
        ACTION_SWITCH_TAB
    }
}
