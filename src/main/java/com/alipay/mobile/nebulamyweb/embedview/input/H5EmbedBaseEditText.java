/*
 * Provides an EditText whose settings arrive as strings (colors, text size, alignment, action key,
 * selection, length limit) and are turned into the matching widget calls. Input-method traffic
 * goes through an inner connection wrapper, which removes text itself on backspace instead of
 * passing the key on. A back-key press seen before the input method gets it is reported to the
 * listener set with setOnSoftKeyboardListener. setCanPaste can block menu pastes, and each
 * setMaxLength call replaces the whole filter list.
 */
package com.alipay.mobile.nebulamyweb.embedview.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5EmbedBaseEditText extends EditText {

    private static final String TAG = null;

    /**
     * Stays null until setOnSoftKeyboardListener is called, so onKeyPreIme checks it before each
     * use.
     */
    private H5OnSoftKeyboardListener mOnSoftKeyboardListener;

    // 原生属性设置
    private InputFilter inputFilter;

    /**
     * Starts true; only onTextContextMenuItem reads it, and only to block the two paste menu ids.
     */
    private boolean mCanPaste = true;

    static {
        StringTable.load(H5EmbedBaseEditText.class, 3857);
    }

    public H5EmbedBaseEditText(Context context) {
        super(context);
    }

    public H5EmbedBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5EmbedBaseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the input method gets is wrapped, so its delete and key calls reach the
        // inner class below before they reach the widget's own connection.
        return new H5EmbedEditTextInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Forwards all calls to the wrapped connection except two: a one-character backward delete and
     * a DEL key-down, which are reworked so they follow the widget's selection rules.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private class H5EmbedEditTextInputConnection extends InputConnectionWrapper {

        public H5EmbedEditTextInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            H5Log.e(StringTable.get(34581), StringTable.get(34579) + beforeLength + StringTable.get(34580) + afterLength);
            // A one-character backward delete is turned into a DEL down/up pair sent through the
            // wrapper's base class, which skips this class's sendKeyEvent override; because of the
            // &&, the up event is sent only if the down event succeeds.
            if (beforeLength == 1 && afterLength == 0) {
                return super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            H5Log.e(StringTable.get(34584), StringTable.get(34582) + event.getAction() + StringTable.get(34583) + event.getKeyCode());
            // On DEL key-down the text is edited here and false is returned, so the event is never
            // forwarded; up events and all other keys go to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                EditText editText = H5EmbedBaseEditText.this;
                Editable text = editText.getText();
                if (text != null) {
                    String textStr = text.toString();
                    int textLenght = textStr.length();
                    int selectedStartPosition = editText.getSelectionStart();
                    int selectedEndPosition = editText.getSelectionEnd();
                    // A reversed selection is put back in order, so it is removed like a
                    // forward one.
                    if (selectedStartPosition > selectedEndPosition) {
                        int swapPosition = selectedStartPosition;
                        selectedStartPosition = selectedEndPosition;
                        selectedEndPosition = swapPosition;
                    }

                    // A bare cursor removes the character before it. For example, with "abc" and
                    // the cursor at 2, the start becomes 1, the text becomes "a" + "c" = "ac", and
                    // the cursor moves to 1.
                    if (selectedStartPosition > 0 && selectedStartPosition == selectedEndPosition) {
                        --selectedStartPosition;
                    }

                    // A negative position, as when there is no selection, becomes the text length.
                    // If both ends are negative they both land at the end, nothing is removed and
                    // the cursor goes to the end.
                    if (selectedStartPosition < 0) {
                        selectedStartPosition = textLenght;
                    }

                    if (selectedEndPosition < 0) {
                        selectedEndPosition = textLenght;
                    }

                    // The whole text is replaced with the rebuilt string, and the cursor is placed
                    // where the removed range began; for a reversed selection 3..1 on "abc" this
                    // gives "a" with the cursor at 1.
                    String newText = textStr.substring(0, selectedStartPosition) + textStr.substring(selectedEndPosition);
                    text.replace(0, text.length(), newText);
                    Selection.setSelection(editText.getText(), selectedStartPosition);
                    return false;
                }
            }
            return super.sendKeyEvent(event);
        }
    }


    /**
     * Any exception from setSelection, such as one caused by a position outside the text, is
     * logged and ignored, so callers can pass unchecked positions.
     */
    private void safeSetSelection(int selection) {
        try {
            setSelection(selection);
        } catch (Throwable e) {
            H5Log.e(StringTable.get(63653), StringTable.get(63654), e);
        }
    }

    /**
     * A selectionEnd of -1 puts the cursor at cursor; a non-negative end puts it at the smaller of
     * the two (cursor 5, end 3 gives 3); any other negative end passes -1 on to safeSetSelection.
     */
    public void setCursor(int cursor, int selectionEnd) {
        int finalCursor = -1;
        if (selectionEnd < 0) {
            if (selectionEnd == -1) {
                finalCursor = cursor;
            }
        } else {
            finalCursor = Math.min(cursor, selectionEnd);
        }
        safeSetSelection(finalCursor);
    }

    public void setHintTextColor(String hexColorStr) {
        int hintTextColor = convertRGBStr2Color(hexColorStr);
        setHintTextColor(hintTextColor);
    }

    /**
     * Drops the first four characters and the last one, splits the rest with a separator from the
     * string table, and parses the first three parts as red, green and blue.
     */
    private int convertRGBStr2Color(String hexColor){
        int color = Color.BLACK;
        try{
            String rgbSubStr = hexColor.substring(4, hexColor.length() - 1);
            String[] split = rgbSubStr.split(StringTable.get(63647));
            int r = Integer.parseInt(split[0]);
            int g = Integer.parseInt(split[1]);
            int b = Integer.parseInt(split[2]);
            color = Color.rgb(r, g, b);
        }catch (Throwable e){
            H5Log.e(StringTable.get(63648), StringTable.get(63649), e);
            color = Color.parseColor(StringTable.get(63650));
        }
        return color;
    }

    /**
     * Five table values each map to an action; the last of them and any unmatched or null value
     * both give IME_ACTION_DONE.
     */
    public void setImeOption(String imeOption) {
        if (TextUtils.equals(imeOption, StringTable.get(63658))) {
            setImeOptions(EditorInfo.IME_ACTION_SEND);
        } else if (TextUtils.equals(imeOption, StringTable.get(63659))) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else if (TextUtils.equals(imeOption, StringTable.get(63660))) {
            setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (TextUtils.equals(imeOption, StringTable.get(63661))) {
            setImeOptions(EditorInfo.IME_ACTION_GO);
        } else if (TextUtils.equals(imeOption, StringTable.get(63662))) {
            setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }


    /**
     * 软键盘事件，原生输入框功能实现
     */
    public void setOnSoftKeyboardListener(H5OnSoftKeyboardListener onSoftKeyboardListener) {
        this.mOnSoftKeyboardListener = onSoftKeyboardListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        String msg = StringTable.get(63655) + keyCode + StringTable.get(63656) + event;
        H5Log.d(StringTable.get(63657), msg);
        // Only the back key's down event notifies the listener. The event still goes on to the
        // superclass, so the usual back handling, such as closing the keyboard, still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mOnSoftKeyboardListener != null) {
                mOnSoftKeyboardListener.onKeyPreIme();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setCanPaste(boolean canPaste) {
        this.mCanPaste = canPaste;
    }

    /**
     * When the page disallows pasting, a paste from the menu, a shortcut or the input method does nothing.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false reports the item as not handled. Plain and plain-text pastes are dropped
        // while pasting is off, and every other menu item is passed on.
        if (!mCanPaste && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    public void setMaxLength(int maxLength) {
        if (inputFilter == null) {
            // If the incoming text carries an UnderlineSpan, the filter returns a string from the
            // table in its place. Returning null keeps the input unchanged.
            inputFilter = new InputFilter() {
                public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
                    SpannableString ss = new SpannableString(source);
                    int start = 0;
                    int end = ss.length();
                    Object[] spans = ss.getSpans(start, end, Object.class);
                    if (spans != null && spans.length > 0) {
                        for (Object span : spans) {
                            if (span instanceof UnderlineSpan) {
                                return StringTable.get(6);
                            }
                        }
                    }
                    return null;
                }
            };
        }

        // The length filter runs before the span filter. A negative maxLength drops the length
        // limit but keeps the span filter, and each call replaces any filters set before.
        if (maxLength >= 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), inputFilter});
        } else {
            setFilters(new InputFilter[]{inputFilter});
        }
    }

    public void setSelection(int textLength, int selectionStart, int selectionEnd) {
        // When both ends are -1 the call does nothing; when only the start is -1, the cursor goes
        // to textLength.
        if (selectionStart != -1 || selectionEnd != -1) {
            if (selectionStart == -1) {
                safeSetSelection(textLength);
                return;
            }
            // Clamps the range: a negative start becomes 0, and an end that is -1 or past
            // textLength becomes textLength. For example, textLength 10, start 4 and end 20
            // selects 4..10, while start 8 and end 3 leaves only a cursor at 3.
            int selection_start = selectionStart < 0 ? 0 : selectionStart;
            int selection_end = (selectionEnd == -1 || selectionEnd > textLength) ? textLength : (selectionEnd < 0 ? 0 : selectionEnd);

            if (selection_start >= selection_end) {
                safeSetSelection(selection_end);
            } else {
                // This two-argument call reaches EditText's own setSelection, not this
                // three-argument overload.
                setSelection(selection_start, selection_end);
            }

        }
    }

    public void setTextAlign(String textAlign) {
        // Two table values select centered or right alignment; any other value, null included,
        // aligns left. The last two both keep vertical centering.
        if (TextUtils.equals(StringTable.get(63663), textAlign)) {
            setGravity(Gravity.CENTER);
        } else if (TextUtils.equals(StringTable.get(63664), textAlign)) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    public void setTextColor(String textColorStr) {
        int textColor = convertRGBStr2Color(textColorStr);
        setTextColor(textColor);
    }

    public void setTextSize(String textSize) {
        float textSizePixel = getTextSizeInPx(textSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePixel);
    }

    private float getTextSizeInPx(String textSize) {
        // Defaults to 17 dip converted to pixels, which is kept for a null or empty string, a
        // string of two characters or fewer, or any parsing error.
        float fontSize = H5DimensionUtil.dip2px(H5Utils.getContext(), 17);
        try {
            if (!TextUtils.isEmpty(textSize)) {
                int len = textSize.length();
                if (len > 2) {
                    // Drops the last two characters and reads the rest as a dip value; for
                    // example, a four-character value whose first two characters are "20" gives 20
                    // dip in pixels.
                    String subSize = textSize.substring(0, len - 2);
                    fontSize = H5DimensionUtil.dip2px(H5Utils.getContext(), H5Utils.parseFloat(subSize));
                }
            }
        } catch (Throwable e) {
            H5Log.e(StringTable.get(63651), StringTable.get(63652), e);
        }
        return fontSize;
    }
}
