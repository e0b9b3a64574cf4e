/* Stand-in for the risk-data SDK client: only its debug flag is asked for (release build: off). */
package com.alipay.alipaysecuritysdk.rds.v2.face;

public class RDSClient {
    public static boolean isDebug() {
        return false;
    }
}
