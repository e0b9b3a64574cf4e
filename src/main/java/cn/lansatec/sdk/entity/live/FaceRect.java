package cn.lansatec.sdk.entity.live;

import java.io.Serializable;

/**
 * A face box: origin and size in image pixels.
 */
public class FaceRect implements Serializable {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public FaceRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
