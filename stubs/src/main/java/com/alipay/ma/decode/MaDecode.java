/* Stand-in for the scan SDK's native decoder entry. No decoder here; the camera API the scan
 * engine would record stays unset. */
package com.alipay.ma.decode;

public class MaDecode {
    public static String cameraAPI;
}
