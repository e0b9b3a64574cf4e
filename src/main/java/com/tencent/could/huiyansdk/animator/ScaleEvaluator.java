package com.tencent.could.huiyansdk.animator;

import android.animation.TypeEvaluator;

/**
 * Moves a scale pair in a straight line from start to end.
 */
public class ScaleEvaluator implements TypeEvaluator<FloatPoint> {
    @Override
    public FloatPoint evaluate(float fraction, FloatPoint start, FloatPoint end) {
        return new FloatPoint(start.x + (end.x - start.x) * fraction, start.y + (end.y - start.y) * fraction);
    }
}
