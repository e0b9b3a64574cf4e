/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.provider;

import com.alipay.mobile.nebula.provider.H5FallbackStreamProvider;

import java.io.InputStream;

/** A resource's fallback stream, loaded through the kernel's network stack; no kernel here, so none. */
public class UCFallbackStreamProvider implements H5FallbackStreamProvider {

    @Override
    public InputStream getFallbackInputStream(String url) {
        return null;
    }
}
