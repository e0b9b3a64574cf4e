package cn.lansatec.libproject.compile;

import java.io.Serializable;

/**
 * The head-pose coefficients of a face, as the engine's result map gives them.
 */
public class Pose implements Serializable {
    public float coeff0, coeff1, coeff2, coeff3, coeff4, coeff5, coeff6, coeff7, coeff8, coeff9;
    public float coeff10, coeff11, coeff12, coeff13, coeff14, coeff15, coeff16, coeff17, coeff18;
}
