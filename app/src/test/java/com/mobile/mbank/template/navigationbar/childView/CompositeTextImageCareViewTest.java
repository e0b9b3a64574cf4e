package com.mobile.mbank.template.navigationbar.childView;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import com.mobile.mbank.fixedtemplate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scanner.StringTable;

/** The title bar's care view, as NavigationBar.setChildViewAlpha drives it while the home list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class CompositeTextImageCareViewTest {

    /** Scrolled back to the top, the title bar gives the view a key other than its scrolled one. */
    @Test
    public void iconTurnsOpaqueAgainWhenTheScrolledLookIsRestored() {
        CompositeTextImageCareView view = new CompositeTextImageCareView(RuntimeEnvironment.getApplication());

        view.setViewAlpha(StringTable.get(113016), 128);
        view.setViewAlpha(null, 255);

        assertEquals(255, ((ImageView) view.findViewById(R.id.im_icon)).getImageAlpha());
    }
}
