/*
 * Bridges androidx lifecycle events to a BannerLifecycleObserver. The three annotated methods fire
 * on ON_START, ON_STOP and ON_DESTROY, and each forwards to the observer together with the owner
 * given at construction.
 */
package com.mobile.mbank.common.widget.banner.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * <pre>
 *     desc   : Banner 感知生命周期回调
 * </pre>
 */
public class BannerLifecycleObserverAdapter implements LifecycleObserver {

    private final LifecycleOwner lifecycleOwner;
    private final BannerLifecycleObserver observer;

    public BannerLifecycleObserverAdapter(LifecycleOwner lifecycleOwner, BannerLifecycleObserver observer) {
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The observer is told before the removal step runs; a null owner still reaches the
        // callback but skips removal.
        observer.onDestroy(lifecycleOwner);
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(observer);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        observer.onStart(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        observer.onStop(lifecycleOwner);
    }
}
