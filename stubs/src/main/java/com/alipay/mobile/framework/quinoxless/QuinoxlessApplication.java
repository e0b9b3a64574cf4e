/*
 * Stand-in for the app framework's Application (the manifest's <application>). It creates the
 * app's QuinoxlessApplicationLike named in the meta-data "framework.application_like" and hands it
 * attachBaseContext and onCreate. Once the user has agreed to the privacy terms (at once when the
 * meta-data "framework.privacy_switcher" is false) it starts the framework: the built-in services
 * (tasks, RPC, config, disk and memory caches), then every *_FrameworkMetaInfo class listed in assets/framework_metainfo.txt
 * (a class it can't load is logged and skipped), then calls onMPaaSFrameworkInitFinished.
 * A delegate class that can't be loaded is logged and the host runs without it.
 */
package com.alipay.mobile.framework.quinoxless;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class QuinoxlessApplication extends Application {
    private static final String TAG = "QuinoxlessApplication";
    private static final String META_APPLICATION_LIKE = "framework.application_like";
    private static final String META_PRIVACY_SWITCHER = "framework.privacy_switcher";
    private static final String SETTINGS = "framework.properties";
    private static final String META_INFO_LIST = "framework_metainfo.txt";

    private QuinoxlessApplicationLike mApplicationLike;
    private boolean mFrameworkStarted;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LauncherApplicationAgent.init(this);
        LoggerFactory.init(this);
        String className = metaData(base).getString(META_APPLICATION_LIKE);
        try {
            mApplicationLike = (QuinoxlessApplicationLike) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // The host still starts (services, activities) so the rest of the app can run.
            Log.e(TAG, "can't create the application delegate " + className + ": " + e);
            mApplicationLike = new QuinoxlessApplicationLike() { };
        }
        mApplicationLike.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationLike.onCreate();
        boolean privacySwitcher = metaData(this).getBoolean(META_PRIVACY_SWITCHER, true);
        if (!privacySwitcher || QuinoxlessPrivacyUtil.isUserAgreed(this)) {
            startFramework();
        } else {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    unregisterReceiver(this);
                    startFramework();
                }
            };
            IntentFilter filter = new IntentFilter(QuinoxlessPrivacyUtil.agreedAction(this));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onTerminate() {
        mApplicationLike.onTerminate();
        super.onTerminate();
    }

    public QuinoxlessApplicationLike getApplicationLike() {
        return mApplicationLike;
    }

    private synchronized void startFramework() {
        if (mFrameworkStarted) return;
        mFrameworkStarted = true;
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Properties settings = readSettings();
        context.registerService(TaskScheduleService.class.getName(), new TaskScheduleService());
        context.registerService(RpcService.class.getName(), new RpcService(settings.getProperty("gateway.url")));
        context.registerService(ConfigService.class.getName(), new ConfigService(this::readSettings));
        context.registerService(DiskCacheService.class.getName(), new DiskCacheService(this));
        context.registerService(GenericMemCacheService.class.getName(), new GenericMemCacheService());
        registerMetaInfos(context);
        Log.i(TAG, "framework started");
        mApplicationLike.onMPaaSFrameworkInitFinished();
    }

    private Properties readSettings() {
        Properties p = new Properties();
        try (InputStream in = getAssets().open(SETTINGS)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "no settings file " + SETTINGS, e);
        }
        return p;
    }

    private void registerMetaInfos(MicroApplicationContext context) {
        Map<String, List<MicroDescription<?>>> descriptions = new HashMap<>();
        for (String name : metaInfoNames()) {
            try {
                ((MetaInfoCfg) Class.forName(name).newInstance()).initDescriptionsWithMap(descriptions);
            } catch (Throwable e) {
                Log.w(TAG, "skipped meta info " + name + ": " + e);
            }
        }
        for (List<MicroDescription<?>> list : descriptions.values()) {
            for (MicroDescription<?> d : list) {
                try {
                    register(context, d);
                } catch (Throwable e) {
                    Log.w(TAG, "skipped " + d.getClass().getSimpleName() + " " + d.getClassName() + ": " + e);
                }
            }
        }
    }

    private void register(MicroApplicationContext context, MicroDescription<?> d) throws Exception {
        Class<?> clazz = Class.forName(d.getClassName());
        if (d instanceof ServiceDescription) {
            ServiceDescription sd = (ServiceDescription) d;
            if (sd.isLazy()) {
                context.registerLazyService(sd.getInterfaceClass(), sd.getClassName());
            } else {
                Object service = clazz.newInstance();
                context.registerService(sd.getInterfaceClass(), service);
                if (service instanceof MicroService) ((MicroService) service).create(null);
            }
        } else if (d instanceof BroadcastReceiverDescription) {
            BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
            IntentFilter filter = new IntentFilter();
            for (String action : ((BroadcastReceiverDescription) d).getMsgCode()) filter.addAction(action);
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        } else if (d instanceof ValveDescription) {
            Runnable valve = (Runnable) clazz.newInstance();
            TaskScheduleService tasks = context.findServiceByInterface(TaskScheduleService.class.getName());
            tasks.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(valve);
        } else {
            Log.i(TAG, "nothing to register for " + d.getClassName());
        }
    }

    private List<String> metaInfoNames() {
        List<String> names = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(getAssets().open(META_INFO_LIST), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) names.add(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "no meta info list " + META_INFO_LIST, e);
        }
        return names;
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
