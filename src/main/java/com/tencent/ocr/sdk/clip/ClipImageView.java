package com.tencent.ocr.sdk.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the image to clip, fitted into the view, with its crop boxes on top. A replaced bitmap is
 * handed to the recycler.
 */
public class ClipImageView extends ImageView {
    public final ArrayList<Logger2> cropBoxes = new ArrayList<>();
    public ClipImageActivity host;
    private ImageRecycler recycler;
    private Poller image = new Poller(null, 0);

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(ImageRecycler recycler) {
        this.recycler = recycler;
    }

    public void setImage(Poller poller, boolean fit) {
        Bitmap old = image.bitmap;
        image = poller;
        setImageBitmap(poller.bitmap);
        setImageMatrix(getUnrotatedMatrix());
        if (old != null && old != poller.bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    /**
     * Image to view: the image's rotation, then a fit into the view, centred.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix matrix = image.getRotateMatrix();
        float width = getWidth();
        float height = getHeight();
        if (image.bitmap != null && width > 0 && height > 0) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, width, height),
                    Matrix.ScaleToFit.CENTER);
            matrix.postConcat(fit);
        }
        return matrix;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            Matrix matrix = getUnrotatedMatrix();
            setImageMatrix(matrix);
            for (Logger2 box : cropBoxes) {
                box.matrix = new Matrix(matrix);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Logger2 box : cropBoxes) {
            box.draw(canvas);
        }
    }
}
