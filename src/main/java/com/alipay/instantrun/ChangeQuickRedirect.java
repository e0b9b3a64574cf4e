package com.alipay.instantrun;

/**
 * A patch class standing in for a patched class: it says which methods it replaces and runs them.
 */
public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] args);

    boolean isSupport(String methodName, Object[] args);
}
