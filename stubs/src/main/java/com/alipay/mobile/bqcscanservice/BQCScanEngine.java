/* Stand-in for the scan SDK's engine base (its native sharpness and auto-focus routines are not
 * here): subclasses are the SDK's engines. */
package com.alipay.mobile.bqcscanservice;

public abstract class BQCScanEngine {
    /** Sharpness of the given area of a luminance frame. */
    public abstract int focusSharpness(byte[] frame, int width, int left, int top, int right, int bottom, int mode);

    public abstract void antAfOpen(int width, int height, float initialFocus);

    /** One step of the auto-focus routine: command, frame, parameters in, results out. */
    public abstract void antAfCmd(int command, byte[] frame, double[] params, float[] output);
}
