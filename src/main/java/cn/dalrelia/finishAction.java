package cn.dalrelia;

/**
 * Run when the keyboard's finish key is pressed (CONFIG_KEY.KEYBOARD_FINISH_ACTION).
 */
public interface finishAction {
    void doActionFunction();
}
