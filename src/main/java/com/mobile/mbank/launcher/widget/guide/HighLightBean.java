/*
 * Describes one hole in the guide mask: a view plus a shape type, with the rectangle and radii
 * measured from the view each time they are requested.
 */
package com.mobile.mbank.launcher.widget.guide;

import android.graphics.RectF;
import android.view.View;

import app.scanner.StringTable;

public class HighLightBean {
    static {
        StringTable.init(HighLightBean.class, 1056);
    }

    public static final int TYPE_RECTANGLE = 1;
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_RECTANGLE = 3;
    public static final int TYPE_OVAL = 2;
    private final int type;
    private final View view;

    public HighLightBean(View view, int type) {
        this.view = view;
        this.type = type;
    }

    /**
     * Rectangle in screen coordinates at call time. A null view gives an empty rect at the origin.
     */
    public RectF getRectF() {
        RectF rectF = new RectF();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rectF.left = location[0];
            rectF.top = location[1];
            rectF.right = location[0] + view.getWidth();
            rectF.bottom = location[1] + view.getHeight();
        }
        return rectF;
    }

    /**
     * Half the longer side, so a 120x60 view gets radius 60 and the circle spans the view's full
     * width.
     */
    public int getRadius() {
        return view != null ? Math.max(view.getHeight(), view.getWidth()) / 2 : 0;
    }

    /**
     * A quarter of the shorter side with integer truncation, so 120x60 gives 15.
     */
    public int getRoundRadius() {
        return view != null ? Math.min(view.getHeight(), view.getWidth()) / 4 : 0;
    }

    public int getType() {
        return type;
    }
}
