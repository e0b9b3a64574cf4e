package com.mobile.mbank.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.launcher.view.IPrivacyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The walk from the start on a 360 x 740 dp phone. The launcher's privacy dialog can't be built
 * (PrivacyDialog looks up its layout inflater by a hidden service name), so the walk does what its
 * "agree" does, as StartChainTest does. The home screen then stops in init() (NetWorkUtil asks for the
 * connectivity service by a hidden name) before its tabs and floors are filled, so it is laid out as
 * far as it got: the tab bar and the home floors' frame above it must each have a size, lie on the
 * screen and take a touch at their centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {

    @Test
    public void theHomeScreenReachedFromTheStartShowsItsTabBarAndFloors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = StartRun.launch(app);
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(app);
        MyApplication.getInstance().setPrivacyActivity((IPrivacyActivity) launcher);
        shadowOf(Looper.getMainLooper()).idle();
        Activity home = StartRun.start(shadowOf(launcher).getNextStartedActivity());

        View window = home.getWindow().getDecorView();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        for (int id : new int[] {R.id.tab_layout_view, R.id.fl_home_fragment}) {
            View view = home.findViewById(id);
            String name = app.getResources().getResourceEntryName(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is 0 px", shows(view) && view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= width && at[1] + view.getHeight() <= height);
            assertTrue(name + " is not reached by a touch",
                    touchReaches(window, view, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f));
        }
    }

    private static boolean shows(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /**
     * A touch down at x, y of the window, then cancelled: whether it reached the view, that is, the view
     * or a view in it took it, or no view took it. It enters at the screen's content, as the window was
     * never shown.
     */
    private static boolean touchReaches(View window, View view, float x, float y) {
        View content = window.findViewById(android.R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        boolean taken = content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout()));
        boolean reached = !taken || pressed(view);
        content.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x - at[0], y - at[1], 0));
        return reached;
    }

    private static boolean pressed(View view) {
        if (view.isPressed()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressed(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
