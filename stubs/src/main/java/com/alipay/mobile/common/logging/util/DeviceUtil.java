/* Stand-in for the logging SDK's device helper. */
package com.alipay.mobile.common.logging.util;

public class DeviceUtil {
    /** Whether the ABI name is one of the 64-bit ABIs (arm64-v8a, x86_64, mips64). */
    public static boolean is64ABI(String abi) {
        return "arm64-v8a".equals(abi) || "x86_64".equals(abi) || "mips64".equals(abi);
    }
}
