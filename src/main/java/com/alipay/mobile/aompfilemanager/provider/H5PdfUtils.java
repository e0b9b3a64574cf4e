package com.alipay.mobile.aompfilemanager.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom providers the PDF viewer uses, by name. No instance exists until a provider host makes one.
 */
public class H5PdfUtils {
    private static H5PdfUtils instance;
    public final Map<String, Object> mCustomProviders = new HashMap<>();

    public static synchronized H5PdfUtils instance() {
        return instance;
    }

    public Object getProvider(String name) {
        return mCustomProviders.get(name);
    }
}
