/*
 * An ImageView that clips its drawing to a rounded rectangle, where each of the four corners can
 * have its own radius. The radii are read once from XML in the constructor, and any corner left at
 * zero takes the shared radius. onLayout stores the view size in width and height. onDraw builds
 * the clip path from that stored size before the ImageView draws, so no clipping happens before
 * the first layout pass.
 */
package com.mobile.mbank.template.hk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mobile.mbank.fixedtemplate.R;

/**
 * 自定义ImageView加载图片
 */
public class DiffRoundImageView extends ImageView {

    /**
     * 圆角的大小
     */
    private int leftTopRadius = 0;
    private int rightTopRadius = 0;
    private int leftBottomRadius = 0;
    private int rightBottomRadius = 0;
    private int radius = 0;
    /**
     * Filled by onLayout and read by onDraw; both stay 0 until the view has been laid out.
     */
    float width, height;
    private final int placeholder;


    public DiffRoundImageView(Context context) {
        this(context, null);
    }

    public DiffRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeholder = 0;
        readAttributes(context, attrs);
    }

    /**
     * 读取圆角属性，未单独设置的角使用统一圆角
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Round_Angle_Image_View);

        radius =  array.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_radius,0);
        leftTopRadius =  array.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_left_top_radius,0);
        rightTopRadius =  array.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_right_top_radius,0);
        leftBottomRadius =  array.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_left_bottom_radius,0);
        rightBottomRadius =  array.getDimensionPixelOffset(R.styleable.Round_Angle_Image_View_right_bottom_radius,0);

        // A corner set explicitly to 0 cannot be told apart from an unset corner, so it also falls
        // back. For example, radius=8 with left_top_radius=0 gives a left-top corner of 8.
        if(leftTopRadius == 0){
            leftTopRadius = radius;
        }
        if(rightTopRadius == 0){
            rightTopRadius = radius;
        }
        if(leftBottomRadius == 0){
            leftBottomRadius = radius;
        }
        if(rightBottomRadius == 0){
            rightBottomRadius = radius;
        }
        // Returns the TypedArray to the system; every value has already been copied into fields,
        // so nothing reads the array after this.
        array.recycle();
    }

    /**
     * create path
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Views with either side at 12 px or less, including views not yet laid out, are drawn
        // without clipping.
        if (width > 12 && height > 12) {
            Path path = new Path();
            float[] radiusArray = new float[8];
            // addRoundRect takes eight values, an x and a y radius per corner, in the order
            // top-left, top-right, bottom-right, bottom-left. Giving both values of a pair the
            // same number makes each corner circular.
            radiusArray[0] = radiusArray[1] = leftTopRadius;
            radiusArray[2] = radiusArray[3] = rightTopRadius;
            radiusArray[4] = radiusArray[5] = rightBottomRadius;
            radiusArray[6] = radiusArray[7] = leftBottomRadius;
            path.addRoundRect(new RectF(0, 0, width, height), radiusArray, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image is painted only inside the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

}
