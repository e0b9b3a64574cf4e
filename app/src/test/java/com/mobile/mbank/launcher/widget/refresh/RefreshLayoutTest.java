package com.mobile.mbank.launcher.widget.refresh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * An auto refresh under the layout's own default header (not a RefreshHeader): once the refresh
 * is complete and the content is back, a touch reaches the content again.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    @Test
    public void touchReachesTheContentAfterAnAutoRefreshCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshLayout layout = new RefreshLayout(activity);
        View content = new View(activity);
        final boolean[] touched = {false};
        content.setOnTouchListener((v, event) -> touched[0] = true);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final boolean[] refreshed = {false};
        layout.setRefreshListener(() -> refreshed[0] = true);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();

        layout.autoRefresh(0);
        frames(60);
        assertTrue(refreshed[0]);
        layout.refreshComplete();
        frames(120);

        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touched[0]);
    }

    /** The layout's scroll re-posts itself at once, so time goes on one 16 ms frame a task. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
