package com.alipay.instantrun;

import java.util.Map;

/**
 * One patched class: its name, the patch class that redirects it and, for runtime-AOP patches,
 * the patched methods' descriptions.
 */
public class PatchedClassInfo {
    public String patchedClassName;
    public String patchClassName;
    public boolean isRuntimeAOPPatch;
    public Map<String, String> patchedMethodDescMap;

    public PatchedClassInfo(String patchedClassName, String patchClassName) {
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }
}
