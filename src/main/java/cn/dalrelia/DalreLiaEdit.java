package cn.dalrelia;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;

/**
 * The secure keyboard's text field. Its settings are gathered in a config map that
 * initDalreLiaKeyBoard hands to a DalreLiaKeyBoard (which runs the licence check); the field takes
 * the keyboard's keys through a DalreLiaCallBack over itself, and its outputs are the keyboard's.
 */
public class DalreLiaEdit extends EditText {
    public static final int KEYBOARD_TYPE_DONGGUAN = 1;
    public static final int KEYBOARD_TYPE_DONGGUAN_JIANTI = 2;
    public static final int KEYBOARD_TYPE_DONGGUAN_FANTI = 3;
    public static final int KEYBOARD_TYPE_DONGGUAN_YINGWEN = 4;
    public static final int NUMPAD_TYPE_PAY = 1;
    public static final int NUMPAD_TYPE_ID = 2;
    public static final int MICRODONE_ALGO_AES = 1;
    public static final int MICRODONE_ALGO_SM4 = 2;
    public static final int MICRODONE_ALGO_SM3 = 3;
    public static final int MICRODONE_ALGO_RSA = 4;
    public static final int MICRODONE_ALGO_SM2 = 5;
    public static final int MICRODONE_CODE_HEX = 1;
    public static final int MICRODONE_CODE_BASE64 = 2;
    public static final int KEY_NONE_CHAOS = DalreLiaKeyBoard.KEY_NONE_CHAOS;
    public static final int KEY_CHAOS_SWITCH_Number = DalreLiaKeyBoard.KEY_CHAOS_SWITCH_Number;

    public static boolean noOff;
    public static String lastInput;

    private final HashMap<DalreLiaKeyBoard.CONFIG_KEY, Object> config = new HashMap<DalreLiaKeyBoard.CONFIG_KEY, Object>();
    private DalreLiaKeyBoard keyBoard;
    private boolean scrollView;

    public DalreLiaEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    public static void setLicense(String license) {
        DalreLiaVerify.getInstance().setLicense(license);
    }

    public static void setNO_OFF(boolean noOff) {
        DalreLiaEdit.noOff = noOff;
    }

    public static void synKeyboardInput(String input) {
        lastInput = input;
    }

    public void initDalreLiaKeyBoard() {
        keyBoard = new DalreLiaKeyBoard(getContext(), this, new DalreLiaCallBack() {
            public void addText(String text) {
                getText().replace(getStartSelection(), getEndSelection(), text);
            }

            public void clear() {
                getText().clear();
            }

            public String getEditText() {
                return getText().toString();
            }

            public void backsapce() {
                int start = getStartSelection(), end = getEndSelection();
                if (start != end) getText().delete(start, end);
                else if (start > 0) getText().delete(start - 1, start);
            }

            public int getEndSelection() {
                return Math.max(getSelectionStart(), getSelectionEnd());
            }

            public int getStartSelection() {
                return Math.min(getSelectionStart(), getSelectionEnd());
            }

            public void moveSelectionLeft() {
                if (getStartSelection() > 0) setSelection(getStartSelection() - 1);
            }

            public void moveSelectionRight() {
                if (getEndSelection() < length()) setSelection(getEndSelection() + 1);
            }

            public void showAction() {
                doAction action = (doAction) config.get(DalreLiaKeyBoard.CONFIG_KEY.KEYBOARD_SHOW_ACTION);
                if (action != null) action.doActionFunction();
            }

            public void hideAction() {
                doAction action = (doAction) config.get(DalreLiaKeyBoard.CONFIG_KEY.KEYBOARD_HIDE_ACTION);
                if (action != null) action.doActionFunction();
            }

            public void replaceText() {
                // Masks every typed character, as the keyboard's own field does.
                int length = length(), start = getSelectionStart(), end = getSelectionEnd();
                Editable text = getText();
                text.clear();
                for (int i = 0; i != length; i++) text.append(keyBoard.show);
                setSelection(Math.min(start, length()), Math.min(end, length()));
            }

            public void setCursorSelection(int index, int end) {
                setSelection(index, end);
            }

            public void setCursorSelection(int index) {
                setSelection(index);
            }
        }, config);
    }

    public void StartDalreLiaKeyBoard() {
        if (keyBoard == null) initDalreLiaKeyBoard();
        if (!keyBoard.isShowing()) keyBoard.show();
    }

    public void StopDalreLiaKeyBoard() {
        if (keyBoard != null && keyBoard.isShowing()) keyBoard.dismiss();
    }

    public boolean isKeyBoardShowing() {
        return keyBoard != null && keyBoard.isShowing();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) StartDalreLiaKeyBoard();
        else StopDalreLiaKeyBoard();
    }

    public void clear() {
        if (keyBoard != null) keyBoard.clear();
        else getText().clear();
    }

    public void destory() {
        StopDalreLiaKeyBoard();
        if (keyBoard != null) keyBoard.uninitDalreLiaKeyBoard();
        keyBoard = null;
    }

    public int getKeyboardHeight() {
        return keyBoard == null ? 0 : keyBoard.getHeight();
    }

    public String getDESPlaintext() {
        return keyBoard == null ? null : keyBoard.getDESPlaintext();
    }

    // The numbered outputs: 0 AES, 1 RSA, 2 SM2 ciphertext, 3 the typed length, 9 SM2+SM4.
    public String getOutput0() {
        return keyBoard == null ? null : keyBoard.getAESCiphertext();
    }

    public String getOutput1() {
        return keyBoard == null ? null : keyBoard.getRSACiphertext();
    }

    public String getOutput2() {
        return keyBoard == null ? null : keyBoard.getSM2Ciphertext();
    }

    public int getOutput3() {
        return length();
    }

    public String getOutput9() {
        return keyBoard == null ? null : keyBoard.getSM2SM4Ciphertext();
    }

    public int[] getPassLevel() {
        return keyBoard == null ? new int[2] : keyBoard.getPassLevel();
    }

    public boolean[] getRegxSMatchS(String[] regex) {
        return keyBoard == null ? new boolean[regex.length] : keyBoard.getRegs(regex);
    }

    public boolean isMachReg2() {
        return keyBoard != null && keyBoard.isMachReg2();
    }

    public void needScrollView(boolean scrollView) {
        this.scrollView = scrollView;
    }

    private void set(DalreLiaKeyBoard.CONFIG_KEY key, Object value) {
        config.put(key, value);
        if (keyBoard != null) keyBoard.setConfigValue(key, value);
    }

    public void EditTextAlwaysShow(boolean show) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_PASSWORD_NEED_SHOW, show);
    }

    public void setButtonPress(boolean press) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_BUTTON_NEED_PRESS, press);
    }

    public void setButtonPressAnim(boolean anim) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM, anim);
    }

    public void setCipherKey(String key) {
        set(DalreLiaKeyBoard.CONFIG_KEY.CIPHER_KEY, key);
    }

    public void setClip(boolean clip) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_CLIP, clip);
    }

    public void setEccKey(String key) {
        set(DalreLiaKeyBoard.CONFIG_KEY.ECC_KEY, key);
    }

    public void setEncrypt(boolean encrypt) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_ENCRYPT, encrypt);
    }

    public void setIdKbIsShowChangeBtn(boolean show) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_SHOW_CHANGEBTN, show);
    }

    public void setInputRegex(String regex) {
        set(DalreLiaKeyBoard.CONFIG_KEY.INPUT_REGEX, regex);
    }

    public void setMatchRegex(String regex) {
        set(DalreLiaKeyBoard.CONFIG_KEY.MATCH_REGEX, regex);
    }

    public void setKeyBoardShowAction(doAction action) {
        set(DalreLiaKeyBoard.CONFIG_KEY.KEYBOARD_SHOW_ACTION, action);
    }

    public void setKeyBoardHideAction(doAction action) {
        set(DalreLiaKeyBoard.CONFIG_KEY.KEYBOARD_HIDE_ACTION, action);
    }

    public void setKeyBoardType(int type) {
        set(DalreLiaKeyBoard.CONFIG_KEY.KEYBOARD_TYPE, type);
    }

    public void setMaxLength(int maxLength) {
        set(DalreLiaKeyBoard.CONFIG_KEY.MAX_LENGTH, maxLength);
    }

    public void setNumberPadType(int type) {
        set(DalreLiaKeyBoard.CONFIG_KEY.NUMPAD_TYPE, type);
    }

    public void setRandKey(String key) {
        set(DalreLiaKeyBoard.CONFIG_KEY.RAND_KEY, key);
    }

    public void setReorder(int reorder) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_REORDER, reorder);
    }

    public void setSynKeyboardInput(SynKeyboardInput input) {
        set(DalreLiaKeyBoard.CONFIG_KEY.SYN_KEYBOARD_INPUT, input);
    }

    public void setWatchOutside(boolean watch) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_WATCH_OUTSIDE, watch);
    }

    public void useNumberPad(boolean numpad) {
        set(DalreLiaKeyBoard.CONFIG_KEY.IS_NUMPAD, numpad);
    }
}
