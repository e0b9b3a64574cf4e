package com.alipay.mywebview.sdk.embedview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An embedded view sits where the page put it, wherever the container itself sits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedViewContainerTest {

    @Test
    public void embedViewIsPlacedAtItsPageSpotInAnOffsetContainer() {
        EmbedViewContainer container = new EmbedViewContainer(RuntimeEnvironment.getApplication());
        View embedView = new View(RuntimeEnvironment.getApplication());
        container.addEmbedView("video", embedView, 100, 50, 10, 20);

        container.layout(30, 40, 330, 440);

        assertEquals(10, embedView.getLeft());
        assertEquals(20, embedView.getTop());
    }
}
