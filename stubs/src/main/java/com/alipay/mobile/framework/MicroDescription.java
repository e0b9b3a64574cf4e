/* Stand-in for the app framework's description of one registered piece (service, receiver, valve, app). */
package com.alipay.mobile.framework;

public abstract class MicroDescription<T> {
    private String mClassName;

    public String getClassName() {
        return mClassName;
    }

    @SuppressWarnings("unchecked")
    public T setClassName(String className) {
        mClassName = className;
        return (T) this;
    }
}
