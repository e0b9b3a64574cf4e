package com.mobile.mbank.launcher.service;

import static org.junit.Assert.assertEquals;

import com.mobile.mbank.common.api.service.MiniAppService;
import com.mobile.mbank.common.api.service.PayCodeService;
import com.mobile.mbank.h5service.impl.MiniAppServiceImpl;

import org.junit.Test;

import java.util.ServiceLoader;

/**
 * Each @AutoService class in the build is the one ServiceLoader hands its callers (iterator().next());
 * the scan service is found in ScanServiceTest.
 */
public class AutoServicesFoundTest {

    @Test
    public void eachServiceIsFoundThroughServiceLoader() {
        assertEquals(MiniAppServiceImpl.class, ServiceLoader.load(MiniAppService.class).iterator().next().getClass());
        assertEquals(PayCodeServiceImpl.class, ServiceLoader.load(PayCodeService.class).iterator().next().getClass());
    }
}
