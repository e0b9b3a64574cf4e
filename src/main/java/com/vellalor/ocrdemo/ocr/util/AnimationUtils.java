package com.vellalor.ocrdemo.ocr.util;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * Tilt animation of the card frame that shows the user how to turn the card: rotation about the
 * vertical axis (horizontal turn) or the horizontal axis. getDegrees is the angle reached.
 */
public final class AnimationUtils {
    private static final AnimationUtils INSTANCE = new AnimationUtils();
    private ObjectAnimator animator;
    private float degrees;
    private boolean prepared;

    private AnimationUtils() {
    }

    public static AnimationUtils getInstance() {
        return INSTANCE;
    }

    public void animationPrepare() {
        prepared = true;
        degrees = 0F;
    }

    public float getDegrees() {
        return degrees;
    }

    public void startRotation(ImageView view, float from, float to, boolean horizontal, int direction) {
        if (!prepared) {
            return;
        }
        run(view, from, to, horizontal, true);
    }

    public void endRotation(ImageView view, float from, float to, boolean horizontal, int direction) {
        run(view, to, from, horizontal, false);
    }

    private void run(ImageView view, float from, float to, boolean horizontal, boolean repeat) {
        animationStop();
        degrees = to;
        animator = ObjectAnimator.ofFloat(view, horizontal ? "rotationY" : "rotationX", from, to);
        animator.setDuration(800L);
        if (repeat) {
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        animator.start();
    }

    public void animationStop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void animationClosed() {
        animationStop();
        prepared = false;
        degrees = 0F;
    }
}
