package cn.lansatec.libproject.compile;

import java.io.Serializable;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

/**
 * One image handed to the detector: pixels, geometry and the action it belongs to.
 */
public class CompileTask implements Serializable {
    public byte[] data;
    public int length;
    public int width;
    public int height;
    public int stride;
    public CwImageFormat format;
    public CwImageFormat colorSpace = new CwImageFormat(0);
    public CwImageAngle angle;
    public CwImageAngle orientation = new CwImageAngle(0);
    public CwImageMirror mirror;
    public int mode;
    public int detectFlags;
    public float scale = 1.0F;
    public int sequence;
    public long timestamp;
    public int reserved;
    public int stage;
    public int index;
    public int action;
    public int channelR;
    public int channelG;
    public int channelB;
}
