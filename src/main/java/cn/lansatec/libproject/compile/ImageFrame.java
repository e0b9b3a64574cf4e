/*
 * Holds one image buffer with its width, height and stride, each set and read through plain
 * accessors. Nothing relates the length of data to the three dimensions, and setData keeps the
 * caller's array rather than a copy.
 */
package cn.lansatec.libproject.compile;

import app.scanner.M;

import java.io.Serializable;

public class ImageFrame implements Serializable
{
    public static final int TYPE_NONE = 0;
    public static final int STATE_NONE = 0;

    public byte[] data;
    public int height;

    public int width;
    public int stride;

    static
    {
        M.a(ImageFrame.class, 2951);
    }

    public void setHeight(int param)
    {
        this.height = param;
    }

    public void setData(byte[] param)
    {
        this.data = param;
    }

    public byte[] getData()
    {
        return this.data;
    }

    public int getHeight()
    {
        return this.height;
    }

    public void setWidth(int param)
    {
        this.width = param;
    }

    public int getWidth()
    {
        return this.width;
    }

    public void setStride(int param)
    {
        this.stride = param;
    }

    public int getStride()
    {
        return this.stride;
    }
}
