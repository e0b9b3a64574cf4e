package com.mobile.mbank.template.hk.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The text view sized by its glyph bounds, measured with wrapped width and height. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoPaddingTextViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private NoPaddingTextView measured(NoPaddingTextView view, String text) {
        view.setText(text);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view;
    }

    private NoPaddingTextView newView() {
        NoPaddingTextView view = new NoPaddingTextView(context, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Test
    public void firstMeasureTakesTheHeightAtTheViewsTextSize() {
        NoPaddingTextView view = newView();
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        TextPaint paint = new TextPaint();
        paint.setTextSize(60);
        Rect bounds = new Rect();
        paint.getTextBounds("Hello", 0, 5, bounds);

        assertEquals(bounds.height(), measured(view, "Hello").getMeasuredHeight());
    }

    @Test
    public void longerTextSetLaterWidensTheView() {
        int width = measured(newView(), "Hello, world").getMeasuredWidth();

        assertEquals(width, measured(measured(newView(), "Hi"), "Hello, world").getMeasuredWidth());
    }
}
