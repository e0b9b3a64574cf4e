package cn.lansatec.libproject.compile;

import app.scanner.M;

import java.io.Serializable;

/**
 * Holds a score, a count and an array of Point items. Count is set on its own, and nothing
 * here keeps it equal to items.length.
 */
public class DetectResult
        implements Serializable
{
    public static final int KIND_NONE = 0;
    public float score;
    public int count;

    public Point[] items;

    static
    {
        M.a(DetectResult.class, 2949);
    }

    public void setCount(int param)
    {
        this.count = param;
    }

    public void setItems(Point[] param)
    {
        this.items = param;
    }

    public float getScore()
    {
        return this.score;
    }

    public void setScore(float param)
    {
        this.score = param;
    }

    public int getCount()
    {
        return this.count;
    }

    public Point[] getItems()
    {
        return this.items;
    }
}
