/*
 * Carries one face's data as public fields: bounding edges and size, head angles, image-quality
 * scores, landmark and shape point arrays, a template byte array and assorted integer states. Some
 * fields have a getter and setter pair, and the rest are reached only by direct field access. No
 * method checks or derives a value, so each field holds its default or whatever a caller last
 * assigned.
 */
package cn.lansatec.libproject.compile;

import app.scanner.M;

import java.io.Serializable;

public class FaceInfo2 implements Serializable
{
    public static final int MODE_NONE = 0;
    public static final int CODE_NONE = 0;
    public float sharpness;
    public int flags;
    public long timestamp;
    /**
     * Serializing this object also serializes pose and the point arrays, so any non-null value
     * here must be of a serializable type or writeObject throws NotSerializableException.
     */
    public Pose pose;
    /**
     * setTemplate and getTemplate pass the array reference through without copying, so later
     * changes the caller makes to that array show up here too.
     */
    public byte[] template;
    public Point[] landmarks;
    public float contrast;
    /**
     * The four edge fields and width, height and area are each set on their own. Nothing here
     * computes width as right minus left or area as width times height, so whoever fills the
     * object must keep them consistent.
     */
    public int left;
    public float pitch;
    public int status;
    public float roll;
    public int angle;
    public float yaw;
    public int type;
    public int area;
    public int width;
    public int bottom;
    public int top;
    public int right;
    public int height;
    public int quality;
    public String tag;
    public int index;
    // Written by LivenessResultMapper.fillLivenessResult from the engine's sample map.
    public int stride;
    public byte[] data;
    public String description;
    public long id;
    /**
     * These nine states, and the fields from stride down to shape, have no accessors. They are
     * read and written only as public fields.
     */
    public int state0, state1, state2, state3, state4, state5, state6, state7, state8;
    public float confidence;
    public float score;
    public int count;
    public Point[] shape;

    static
    {
        // Runs once, when the class is first initialized, before any instance is created.
        M.a(FaceInfo2.class, 2957);
    }

    public float getSharpness()
    {
        return this.sharpness;
    }

    public void setSharpness(float param)
    {
        this.sharpness = param;
    }

    public void setFlags(int param)
    {
        this.flags = param;
    }

    public void setTimestamp(long param)
    {
        this.timestamp = param;
    }

    public void setPose(Pose param)
    {
        this.pose = param;
    }

    public void setTemplate(byte[] param)
    {
        this.template = param;
    }

    public void setLandmarks(Point[] param)
    {
        this.landmarks = param;
    }

    public int getFlags()
    {
        return this.flags;
    }

    public void setContrast(float param)
    {
        this.contrast = param;
    }

    public void setLeft(int param)
    {
        this.left = param;
    }

    public void setPitch(float param)
    {
        this.pitch = param;
    }

    public void setStatus(int param)
    {
        this.status = param;
    }

    public byte[] getTemplate()
    {
        return this.template;
    }

    public int getLeft()
    {
        return this.left;
    }

    public void setRoll(float param)
    {
        this.roll = param;
    }

    public void setAngle(int param)
    {
        this.angle = param;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setYaw(float param)
    {
        this.yaw = param;
    }

    public void setType(int param)
    {
        this.type = param;
    }

    public int getAngle()
    {
        return this.angle;
    }

    public void setArea(int param)
    {
        this.area = param;
    }

    public float getContrast()
    {
        return this.contrast;
    }

    public void setWidth(int param)
    {
        this.width = param;
    }

    public void setBottom(int param)
    {
        this.bottom = param;
    }

    public Point[] getLandmarks()
    {
        return this.landmarks;
    }

    public int getType()
    {
        return this.type;
    }

    public void setTop(int param)
    {
        this.top = param;
    }

    public float getPitch()
    {
        return this.pitch;
    }

    public void setRight(int param)
    {
        this.right = param;
    }

    public Pose getPose()
    {
        return this.pose;
    }

    public void setHeight(int param)
    {
        this.height = param;
    }

    public int getArea()
    {
        return this.area;
    }

    public void setQuality(int param)
    {
        this.quality = param;
    }

    public int getWidth()
    {
        return this.width;
    }

    public void setIndex(int param)
    {
        this.index = param;
    }

    public int getBottom()
    {
        return this.bottom;
    }

    public int getTop()
    {
        return this.top;
    }

    public int getRight()
    {
        return this.right;
    }

    public float getRoll()
    {
        return this.roll;
    }

    public int getHeight()
    {
        return this.height;
    }

    public long getTimestamp()
    {
        return this.timestamp;
    }

    public int getQuality()
    {
        return this.quality;
    }

    public float getYaw()
    {
        return this.yaw;
    }

    public int getIndex()
    {
        return this.index;
    }
}
