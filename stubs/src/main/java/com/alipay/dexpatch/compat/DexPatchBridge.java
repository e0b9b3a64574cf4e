/* Stand-in for the host's DexPatch bridge class (loaded to tell where a module's original dex is).
 * The host's lookup method is named by a hidden string and is not here. */
package com.alipay.dexpatch.compat;

public class DexPatchBridge {
    public static int INIT_FLAG = 1;
}
