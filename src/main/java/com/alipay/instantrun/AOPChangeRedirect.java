package com.alipay.instantrun;

/**
 * A redirect that takes the call's raw parameters and types instead of a joined method key.
 */
public interface AOPChangeRedirect extends ChangeQuickRedirect {
    Object accessDispatch(Object[] params, Object target, ChangeQuickRedirect changeRedirect, boolean isStatic,
                          String methodName, Class<?>[] parameterTypes, Class<?> returnClass);

    boolean isSupport(Object[] params, Object target, ChangeQuickRedirect changeRedirect, boolean isStatic,
                      String methodName, Class<?>[] parameterTypes, Class<?> returnClass);
}
