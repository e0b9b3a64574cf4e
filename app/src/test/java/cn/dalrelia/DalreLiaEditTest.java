package cn.dalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The login field's keyboard runs its licence check (refused: no vendor key) and then stops where
 * it looks up the accessibility service by its hidden name, which the string stand-in leaves a token.
 * Without its keyboard the field matches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DalreLiaEditTest {

    @Test
    public void keyboardRefusesLicenceThenStopsAtHiddenServiceName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DalreLiaEdit.setLicense("bm90IGEgbGljZW5jZQ==");
        DalreLiaEdit edit = new DalreLiaEdit(activity, null);

        assertThrows(NullPointerException.class, edit::StartDalreLiaKeyBoard);
        assertFalse(DalreLiaVerify.getInstance().getVerify());
        assertFalse(edit.isKeyBoardShowing());
        // With no keyboard there is no pattern to match typed text against.
        edit.setText("abc123");
        assertFalse(edit.isMachReg2());
    }

    @Test
    public void noReorderMatchesNoShuffleMode() {
        // Building the keyboard and a key press compare the mode with ==, showing it tests the
        // switch-view bit with &.
        for (int shuffle : new int[]{DalreLiaKeyBoard.KEY_CHAOS_SWITCH_VIEW, DalreLiaKeyBoard.KEY_CHAOS_PRESS_KEY,
                DalreLiaEdit.KEY_CHAOS_SWITCH_Number}) {
            assertNotEquals(DalreLiaEdit.KEY_NONE_CHAOS, shuffle);
        }
        assertEquals(0, (DalreLiaKeyBoard.KEY_CHAOS_PRESS_KEY | DalreLiaEdit.KEY_CHAOS_SWITCH_Number)
                & DalreLiaKeyBoard.KEY_CHAOS_SWITCH_VIEW);
    }
}
