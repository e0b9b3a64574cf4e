package com.vellalor.ocrdemo.guide.guideanim;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Animations of the scan guide: views fade in one after another.
 */
public final class GuideAnimUtil {
    private static final long STEP = 600L;

    private GuideAnimUtil() {
    }

    private static void fadeIn(Handler handler, final View view, long delay) {
        if (view == null) {
            return;
        }
        view.setAlpha(0F);
        view.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> view.animate().alpha(1F).setDuration(STEP).start(), delay);
    }

    public static void playAlphaAnim(Handler handler, ImageView first, ImageView second) {
        fadeIn(handler, first, 0L);
        fadeIn(handler, second, STEP);
    }

    public static void step2Anim(Activity activity, Handler handler, ImageView hand, ImageView card, ImageView light) {
        fadeIn(handler, card, 0L);
        fadeIn(handler, hand, STEP);
        fadeIn(handler, light, STEP * 2);
    }

    public static void step3Anim(Activity activity, Handler handler, ImageView hand, RelativeLayout parent,
                                 ImageView light, ImageView line, ImageView direction, int step, String cardVersion) {
        fadeIn(handler, parent, 0L);
        fadeIn(handler, hand, STEP);
        fadeIn(handler, line, STEP * 2);
        fadeIn(handler, direction, STEP * 2);
        fadeIn(handler, light, STEP * 3);
    }

    public static void step4Anim(Activity activity, Handler handler, ImageView hand, RelativeLayout parent,
                                 ImageView light, ImageView line, ImageView direction, int step, String cardVersion) {
        step3Anim(activity, handler, hand, parent, light, line, direction, step, cardVersion);
    }
}
