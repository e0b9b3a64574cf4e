package cn.dalrelia;

/**
 * Run when the keyboard shows or hides (CONFIG_KEY.KEYBOARD_SHOW_ACTION / KEYBOARD_HIDE_ACTION).
 */
public interface doAction {
    void doActionFunction();
}
