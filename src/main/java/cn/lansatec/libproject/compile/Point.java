package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * One landmark point of a face, as the engine's result map gives it.
 */
public class Point implements Serializable {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
