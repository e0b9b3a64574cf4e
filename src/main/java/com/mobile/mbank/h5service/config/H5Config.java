/*
 * Holds static configuration constants for the H5 service; each one is declared null in this
 * class.
 */
package com.mobile.mbank.h5service.config;

import app.scanner.M;

/**
 * H5配置
 * 
 */
public class H5Config {
    public static final String APP_AGENT = null;
    public static final String BASE_APP = null;
    public static final String PUBLIC_RSA = null;
    
    public static final String BUNDLE_NAME = null;

    static {
        M.a(H5Config.class, 864);
    }
}
