package com.alipay.instantrun;

/**
 * Whether a patch took the call, and what it returned.
 */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
