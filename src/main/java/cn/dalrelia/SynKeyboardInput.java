package cn.dalrelia;

/**
 * Told of every key the keyboard types (CONFIG_KEY.SYN_KEYBOARD_INPUT).
 */
public interface SynKeyboardInput {
    void synKeyboardInput(String inputValue);
}
