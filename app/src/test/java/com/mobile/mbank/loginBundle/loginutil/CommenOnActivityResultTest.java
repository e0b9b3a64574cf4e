package com.mobile.mbank.loginBundle.loginutil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;
import com.mobile.mbank.loginBundle.LoginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.scanner.StringTable;

/** The login screens' failure dialogs show what they are handed. */
@RunWith(RobolectricTestRunner.class)
public class CommenOnActivityResultTest {

    /** A screen that hands out its layout inflater under the dialog's hidden name (its token). */
    public static class Screen extends Activity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(StringTable.getString(116015).equals(name) ? Context.LAYOUT_INFLATER_SERVICE : name);
        }
    }

    @Test
    public void wrongPasswordDialogShowsThePasswordFailureTitle() {
        LoginHost.start();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        CommenOnActivityResult.commenDetailLoginFailedDialog(screen, StringTable.get(10692), "wrong",
                "", StringTable.get(10691), null);

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title_name);
        assertEquals(screen.getString(R.string.login_pwdfail), title.getText().toString());
    }
}
