package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * A face box in image pixels.
 */
public class Rect implements Serializable {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
