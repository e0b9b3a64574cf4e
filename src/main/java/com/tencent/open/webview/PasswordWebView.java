/*
 * Makes a SecureWebView send typed printable characters to the page as star key presses while a
 * password field is being edited. onCreateInputConnection records in the static imeActive flag
 * whether the IME got a connection, and wraps that connection in a SecureInputConnection. The key
 * handlers check that flag together with SecureJsInterface.isPWDEdit. Both onKeyDown and
 * dispatchKeyEvent apply the same rules. A Delete press sets SecureInputConnection.deleteSeen so
 * the connection class can see it.
 */
package com.tencent.open.webview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.open.log.SLog;
import com.tencent.open.web.security.SecureInputConnection;
import com.tencent.open.web.security.SecureJsInterface;

import app.scanner.StringTable;

public class PasswordWebView extends SecureWebView {
    /**
     * Static, so the state of one view's input connection is seen by every instance; it stays
     * false until a connection is first created.
     */
    public static boolean imeActive = false;
    private SecureInputConnection inputConnection;
    /**
     * Holds the most recent substitute star event and is written only by the key handlers.
     */
    private KeyEvent pendingKeyEvent;

    public PasswordWebView(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        SLog.i(StringTable.get(85794), StringTable.get(85793) + SecureJsInterface.isPWDEdit);
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        SLog.v(StringTable.get(85794), StringTable.get(85795) + String.valueOf(inputConnection));
        // A null connection means the view takes no text input, so the flag is cleared and later
        // key events pass through unchanged.
        if (inputConnection != null) {
            PasswordWebView.imeActive = true;
            // The IME is handed the wrapper rather than the platform connection, and the wrapper
            // is also kept in the field.
            this.inputConnection = new SecureInputConnection(super.onCreateInputConnection(outAttrs), false);
            return this.inputConnection;
        } else {
            PasswordWebView.imeActive = false;
            return inputConnection;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        SLog.d(StringTable.get(85797), StringTable.get(85796) + imeActive);
        if (!imeActive) {
            return super.onKeyDown(keyCode, event);
        }
        // Only key-down events are examined; key-up and other actions fall through to the final
        // return unchanged.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        return super.onKeyDown(keyCode, event);
                    case KeyEvent.KEYCODE_ENTER:
                        return super.onKeyDown(keyCode, event);
                    case KeyEvent.KEYCODE_DEL:
                        SecureInputConnection.deleteSeen = true;
                        return super.onKeyDown(keyCode, event);
                    default:
                        break;
                }

                // A zero Unicode value marks a key with no character, such as a modifier, so it is
                // passed on as it is.
                if (event.getUnicodeChar() == 0) {
                    return super.onKeyDown(keyCode, event);
                }

                if (SecureJsInterface.isPWDEdit) {
                    int c = event.getUnicodeChar();
                    // Covers '!' (33) through '_' (95) and 'a' (97) through '}' (125), while space
                    // (32), '`' (96) and '~' (126) are not masked; for example 'a' becomes a star
                    // press and a space goes through.
                    if (c >= 33 && c <= 95 || c >= 97 && c <= 125) {
                        // The substitute carries only the action and KEYCODE_STAR, not the
                        // original event's meta state or timing.
                        pendingKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
                        return super.onKeyDown(pendingKeyEvent.getKeyCode(), pendingKeyEvent);
                    }
                }
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        SLog.d(StringTable.get(85792), StringTable.get(85791) + imeActive);
        if (!imeActive) {
            return super.dispatchKeyEvent(event);
        }
        // Repeats the onKeyDown rules so that events reaching the view through this path are
        // handled the same way.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_ENTER:
                        return super.dispatchKeyEvent(event);
                    case KeyEvent.KEYCODE_DEL:
                        SecureInputConnection.deleteSeen = true;
                        return super.dispatchKeyEvent(event);
                    default:
                        break;
                }

                if (event.getUnicodeChar() == 0) {
                    return super.dispatchKeyEvent(event);
                }

                if (SecureJsInterface.isPWDEdit) {
                    int c = event.getUnicodeChar();
                    if (c >= 33 && c <= 95 || c >= 97 && c <= 125) {
                        pendingKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
                        return super.dispatchKeyEvent(pendingKeyEvent);
                    }
                }
                return super.dispatchKeyEvent(event);
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }
}
