package com.mobile.mbank.template.hk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/** The text view sized by its glyph bounds, measured with wrapped or full width and wrapped height. */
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

    /** Measured at a full width of 200 and laid out, as a pass with no layout requested leaves it. */
    private NoPaddingTextView laidOutAtFullWidth(NoPaddingTextView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private NoPaddingTextView fullWidthView(String text) {
        NoPaddingTextView view = new NoPaddingTextView(context, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(text);
        return laidOutAtFullWidth(view);
    }

    private Bitmap drawn(NoPaddingTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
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

    @Test
    public void newTextOnOneLineIsDrawnInAFullWidthView() {
        NoPaddingTextView view = fullWidthView("Hi");
        view.setText("Yo");

        assertTrue(drawn(fullWidthView("Yo")).sameAs(drawn(laidOutAtFullWidth(view))));
    }
}
