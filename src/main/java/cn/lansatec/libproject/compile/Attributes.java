package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * Image-quality attributes of a tracked face.
 */
public class Attributes implements Serializable {
    public long id;
    public float blur;
    public float brightness;
    public float exposure;
    public float noise;
    public float saturation;
    public float sharpness;
    public float glare;
}
