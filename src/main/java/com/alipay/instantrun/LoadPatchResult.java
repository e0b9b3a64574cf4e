package com.alipay.instantrun;

/**
 * The outcome of loading a bundle's patch: its id, name and result flags.
 */
public class LoadPatchResult {
    public final String patchId;
    public final String patchName;
    public final int resultMask;

    public LoadPatchResult(String patchId, String patchName, int resultMask) {
        this.patchId = patchId;
        this.patchName = patchName;
        this.resultMask = resultMask;
    }
}
