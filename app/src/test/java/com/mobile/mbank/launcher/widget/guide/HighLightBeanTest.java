package com.mobile.mbank.launcher.widget.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The guide's mask cuts each highlight in the shape its bean names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HighLightBeanTest {

    @Test
    public void rectangleHighlightLeavesTheMaskAboveAWideView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View target = new View(activity);
        FrameLayout.LayoutParams size = new FrameLayout.LayoutParams(200, 60);
        size.setMargins(60, 200, 0, 0);
        content.addView(target, size);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();

        new NewGuide(activity).addHighLightView(target, HighLightBean.TYPE_RECTANGLE).show();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        Bitmap drawn = Bitmap.createBitmap(guide.getWidth(), guide.getHeight(), Bitmap.Config.ARGB_8888);
        guide.draw(new Canvas(drawn));
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // the view itself is cut out; 40 px above it lies inside a circle around it but outside the rectangle
        assertEquals(0, Color.alpha(drawn.getPixel(at[0] + 100, at[1] + 30)));
        assertEquals(0x88, Color.alpha(drawn.getPixel(at[0] + 100, at[1] - 40)));
    }
}
