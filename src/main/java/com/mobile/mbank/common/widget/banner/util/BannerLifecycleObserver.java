/*
 * Callbacks a banner implements to react to its lifecycle owner starting, stopping and being
 * destroyed; each callback receives that owner.
 */
package com.mobile.mbank.common.widget.banner.util;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * <pre>
 *     desc   : Banner 感知生命周期回调
 * </pre>
 */
public interface BannerLifecycleObserver extends LifecycleObserver {

    void onDestroy(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);
}
