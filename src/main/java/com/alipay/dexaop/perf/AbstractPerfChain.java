/*
 * Base for interception chains. Each instance fills its interceptor list through
 * PerfPointsRegistry and registers itself in a global list. Through interceptors it exposes either
 * that full list or an empty one, so setAllPerfChainEnable can switch every chain at once. Each
 * proceedN default throws ParamSizeErrorException; a subclass overrides the one that matches its
 * parameter count.
 */
package com.alipay.dexaop.perf;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPerfChain implements PerfChain {
    /**
     * Holds every chain ever constructed and also serves as the lock for allChainsEnabled.
     */
    private static final List<AbstractPerfChain> allChains;
    private static boolean allChainsEnabled;
    private List<PerfInterceptor> allInterceptors;
    protected String[] PARAM_EMPTY;
    protected List<PerfInterceptor> interceptors;

    static {
        allChains = new ArrayList<AbstractPerfChain>();
        AbstractPerfChain.allChainsEnabled = true;
    }

    protected AbstractPerfChain() {
        this.PARAM_EMPTY = new String[0];
        // initInterceptors replaces this list right away. proxyMethodName is called during
        // construction, before subclass fields are initialized, so it must not depend on them.
        this.interceptors = this.allInterceptors = new ArrayList<PerfInterceptor>();
        this.initInterceptors();
        synchronized (AbstractPerfChain.allChains) {
            AbstractPerfChain.allChains.add(this);
        }
    }

    /**
     * Runs under the same lock as initInterceptors, so a chain built concurrently either reads the
     * new flag or is updated by this loop.
     */
    static void setAllPerfChainEnable(final boolean enable) {
        synchronized (AbstractPerfChain.allChains) {
            final Iterator<AbstractPerfChain> iterator = AbstractPerfChain.allChains.iterator();
            while (iterator.hasNext()) {
                iterator.next().setInterceptorsEnable(enable);
            }
            AbstractPerfChain.allChainsEnabled = enable;
        }
    }

    void initInterceptors() {
        this.allInterceptors = new ArrayList<PerfInterceptor>();
        PerfPointsRegistry.initInterceptors(this, this.proxyMethodName(), this.allInterceptors);
        synchronized (AbstractPerfChain.allChains) {
            this.setInterceptorsEnable(AbstractPerfChain.allChainsEnabled);
        }
    }

    protected int expectParamSize() {
        return this.paramTypes().length;
    }

    /**
     * Collections.emptyList returns the shared EMPTY_LIST, so an identity check identifies the
     * disabled state.
     */
    synchronized boolean isInterceptorsEnable() {
        return this.interceptors != Collections.EMPTY_LIST;
    }

    public Object proceed0(final Object thisObject, final int index) throws Throwable {
        this.throwParamSizeErrorException(0);
        return null;
    }

    public Object proceed1(final Object thisObject, final Object arg0, final int index) throws Throwable {
        this.throwParamSizeErrorException(1);
        return null;
    }

    public Object proceed2(final Object thisObject, final Object arg0, final Object arg1, final int index) throws Throwable {
        this.throwParamSizeErrorException(2);
        return null;
    }

    public Object proceed3(final Object thisObject, final Object arg0, final Object arg1, final Object arg2, final int index) throws Throwable {
        this.throwParamSizeErrorException(3);
        return null;
    }

    public Object proceed4(final Object thisObject, final Object arg0, final Object arg1, final Object arg2, final Object arg3, final int index) throws Throwable {
        this.throwParamSizeErrorException(4);
        return null;
    }

    /**
     * The message holds the expected size twice and the actual size once: expected 2 with proceed3
     * reports 2 and 3.
     */
    protected void throwParamSizeErrorException(final int paramSize) throws ParamSizeErrorException {
        throw new ParamSizeErrorException(new StringBuilder(M.b(120463)).append(this.expectParamSize()).append(M.b(120464)).append(paramSize).append(M.b(120465)).append(this.expectParamSize()).append(M.b(120466)).toString());
    }

    synchronized void setInterceptorsEnable(final boolean enable) {
        if (enable) {
            this.interceptors = this.allInterceptors;
        }
        else {
            this.interceptors = Collections.emptyList();
        }
    }
}
