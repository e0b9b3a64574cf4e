package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * Head angles of a tracked face, in degrees.
 */
public class Angles implements Serializable {
    public float pitch;
    public float yaw;
    public float roll;
}
