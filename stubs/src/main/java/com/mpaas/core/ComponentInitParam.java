/* Stand-in for the mPaaS start-up's per-component settings base, filed under its name. */
package com.mpaas.core;

public abstract class ComponentInitParam {
    public abstract String getName();
}
