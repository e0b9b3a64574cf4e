/*
 * An ImageView that spins its image by redrawing itself in a loop. Each onDraw advances the angle
 * 15 degrees around the view's center and posts an invalidate 30 ms later. startRotate only
 * requests the first redraw; after that the loop continues as long as the view keeps drawing.
 */
package com.mobile.mbank.common.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class RotateImageView extends ImageView {

    /**
     * Bound to the looper of the thread that constructs the view.
     */
    private final Handler handler = new Handler();
    private float angle;
    private final Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    public RotateImageView(Context context) {
        super(context);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The modulo keeps the angle between 0 and 345; 24 steps make one turn, about 720 ms plus
        // frame time.
        angle = (angle + 15) % 360;
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
        handler.postDelayed(rotateTask, 30);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRotate() {
        invalidate();
    }
}
