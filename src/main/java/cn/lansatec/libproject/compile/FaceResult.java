package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * One tracked face as CwLiveApi.detectAndTrack reads it from the engine's result map.
 */
public class FaceResult implements Serializable {
    public int trackId;
    public int status;
    public Rect rect;
    public DetectResult detectResult;
    public Angles angles;
    public ImageFrame frame;
    public Pose pose;
    public Attributes attributes;
}
