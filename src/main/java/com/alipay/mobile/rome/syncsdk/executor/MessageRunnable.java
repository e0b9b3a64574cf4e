package com.alipay.mobile.rome.syncsdk.executor;

/**
 * A task that carries a message: what to do (action), its object and an int argument.
 */
public abstract class MessageRunnable implements Runnable {
    public int action;
    public Object obj;
    public int arg1;

    protected MessageRunnable(int action, Object obj, int arg1) {
        this.action = action;
        this.obj = obj;
        this.arg1 = arg1;
    }
}
