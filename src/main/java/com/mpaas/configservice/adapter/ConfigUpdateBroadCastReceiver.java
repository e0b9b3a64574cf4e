/*
 * Reloads configuration when a broadcast with one specific action arrives. It first asks an
 * optional PBAutoLoadProxy whether automatic loading is wanted. Only an explicit no stops the
 * reload; a missing proxy lets it go ahead. The ConfigService is then looked up through the
 * launcher's micro-application context and told to load its configuration if it is found.
 */
package com.mpaas.configservice.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.configservice.adapter.api.PBAutoLoadProxy;
import com.mpaas.kernel.common.MPProxy;

import app.scanner.M;

public class ConfigUpdateBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant string works even when the intent has no action.
        if (M.b(92194).equals(action)) {
            PBAutoLoadProxy pbAutoLoadProxy = MPProxy.get(PBAutoLoadProxy.class, true);
            if(pbAutoLoadProxy!=null&&!pbAutoLoadProxy.needAutoLoad()){
                return;
            }
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (configService != null) {
                configService.loadConfig();
            }
        }
    }

}
