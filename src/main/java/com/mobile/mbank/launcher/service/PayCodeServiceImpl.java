/*
 * Registers a PayCodeService implementation through AutoService. Its openPayCode body is empty, so
 * the listener is never called.
 */
package com.mobile.mbank.launcher.service;

import android.app.Activity;

import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.service.PayCodeService;

@AutoService(PayCodeService.class)
public class PayCodeServiceImpl implements PayCodeService {
    @Override
    public void openPayCode(Activity context, final PayCodeService.PayCodeCallBackListener listener) {
    }
}
