package com.alipay.mobile.nebulamyweb.embedview.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The embedded input's own backspace: a selection made backwards (handle dragged to the left) is
 * removed as a whole, like one made forwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5EmbedBaseEditTextTest {

    @Test
    public void backspaceRemovesABackwardSelection() {
        H5EmbedBaseEditText editText = new H5EmbedBaseEditText(RuntimeEnvironment.getApplication());
        editText.setText("abcd");
        Selection.setSelection(editText.getText(), 3, 1);

        InputConnection connection = editText.onCreateInputConnection(new EditorInfo());
        connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));

        assertEquals("ad", editText.getText().toString());
        assertEquals(1, editText.getSelectionStart());
    }
}
