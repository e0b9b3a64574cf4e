package com.mobile.mbank.template.magiccube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of square cells, cubeNumX wide; each child covers the cells its MagicCubeLayoutParams' cube
 * names (x, y, w, h in cells).
 */
public class MagicCube extends ViewGroup {
    private int cubeNumX = 1;
    private int cubeNumY = 1;

    public MagicCube(Context context) {
        super(context);
    }

    public MagicCube(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCubeNumX(int cubeNumX) {
        this.cubeNumX = cubeNumX;
    }

    public void setCubeNumY(int cubeNumY) {
        this.cubeNumY = cubeNumY;
    }

    private float cellSize(int width) {
        return cubeNumX > 0 ? (float) width / cubeNumX : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float cell = cellSize(width);
        float rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cube cube = ((MagicCubeLayoutParams) child.getLayoutParams()).cube;
            rows = Math.max(rows, cube.y + cube.h);
            child.measure(MeasureSpec.makeMeasureSpec((int) (cube.w * cell), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (cube.h * cell), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize((int) (rows * cell), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Cube cube = ((MagicCubeLayoutParams) child.getLayoutParams()).cube;
            int left = (int) (cube.x * cell);
            int top = (int) (cube.y * cell);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MagicCubeLayoutParams;
    }
}
