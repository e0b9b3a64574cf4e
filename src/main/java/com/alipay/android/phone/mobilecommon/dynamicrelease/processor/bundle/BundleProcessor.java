/*
 * Applies a set of bundle installs and removals through reflective calls on the application
 * object, and reports whether the change took effect live, needs a restart, or failed. Before the
 * update the kill-process flag is cleared and killing is paused. A live update may reload the
 * changed bundles, forwards extra data, resumes killing and sends a local broadcast listing
 * removed and installed ids. Otherwise the restart flag is set, each bundle id and version is
 * recorded with KillProcess, and the kill flag is marked. Any exception in the update path yields
 * FAILED after a behave log for each entity.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessorExt;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DynamicRelease操作器；Bundle处理
 */
public class BundleProcessor implements DynamicReleaseProcessorExt {
    private static final String BROADCAST_ACTION = null;
    private Context mContext;

    static {
        // A static initializer runs once when the class is initialized, so this load happens
        // before any constructor or process call reads StringTable.get.
        StringTable.load(BundleProcessor.class, 899);
    }

    /**
     * Only the context is kept; process takes the application context from it for the reflective
     * calls and KillProcess.
     */
    public BundleProcessor(Context context) {
        mContext = context;
    }

    /**
     * 对指定的BUNDLE进行动态化处理
     *
     * @param install 需要动态化处理的BUNDLE
     * @param uninstall 需要移除的BUNDLE
     */
    @Override
    public DynamicReleaseProcessResult process(List<DynamicReleaseEntity> install,List<DynamicReleaseEntity> uninstall) {
        // One tag is used for every log written by this call.
        String tag = StringTable.get(37539);
        // The kill flag is cleared and killing is paused before anything changes. Killing is
        // resumed only on the live-update path below, and the restart path marks the flag again at
        // the end.
        KillProcess.getInstance(mContext).clearKillProcessFlag(mContext);
        KillProcess.getInstance(mContext).pauseKillProcess();

        boolean success = false;
        List<String> removeIds = new ArrayList<String>();
        List<String> installIds = new ArrayList<String>();

        // 依次遍历item，取出resId，作为入参
        if (install != null && !install.isEmpty()) {
            for (DynamicReleaseEntity entity : install) {
                installIds.add(entity.resId);
            }
        }
        // 获取需要被移除的bundle列表
        List<String> removeLocations = new ArrayList<String>();
        if (uninstall != null && !uninstall.isEmpty()) {
            for (DynamicReleaseEntity entity : uninstall) {
                removeLocations.add(entity.getLocation());
                removeIds.add(entity.resId);
            }
        }

        boolean updateSuccess = true;
        try {
            Context applicationContext = mContext.getApplicationContext();

            // The update runs on an object obtained reflectively from the application context. Any
            // exception thrown in this block lands in the outer catch and yields FAILED, including
            // one from unboxing a null result in the Boolean cast below.
            Object mainApplication = ReflectUtil.invokeMethod(applicationContext, StringTable.get(37540));
            TraceLogger.d(tag, StringTable.get(37541) + StringUtil.collection2String(removeLocations) + StringTable.get(37542) + StringUtil.collection2String(installIds) + StringTable.get(37543));
            // dataBundle and updateBundles are handed empty to the update call and are only read
            // afterwards, so their contents come from that call. The two boolean arguments are
            // fixed at false.
            Bundle dataBundle = new Bundle();
            Set<String> updateBundles = new HashSet<String>();
            // 通过反射执行更新，返回是否无需重启即可生效
            success = (Boolean) ReflectUtil.invokeMethod(mainApplication, StringTable.get(37544),
                    new Class[]{List.class,
                            List.class,
                            Set.class,
                            boolean.class,
                            boolean.class,
                            Bundle.class},
                    new Object[]{removeLocations, installIds, updateBundles, false, false, dataBundle});
            TraceLogger.d(tag, StringTable.get(37545) + StringUtil.collection2String(updateBundles) + StringTable.get(37546) + success);
            // A second reflective call runs on an object built by a static method from the
            // application context. It receives the install ids, the updated bundle set and the
            // live-update result, and it runs whether or not the update was live.
            ReflectUtil.invokeMethod(ReflectUtil.invokeMethod(StringTable.get(37547), StringTable.get(37548),
                    new Class[]{Context.class}, new Object[]{applicationContext}), StringTable.get(37549),
                    new Class[]{Collection.class, Collection.class, boolean.class},
                    new Object[]{installIds, updateBundles, success});

            if (success) {
                try {
                    // Updated bundles are reloaded by name only when the config value equals the
                    // expected string; otherwise only a log line is written. Errors here are
                    // logged and do not change the result.
                    String reloadConfig = ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(ConfigService.class.getName())).getConfig(StringTable.get(37550));
                    if (StringTable.get(37551).equals(reloadConfig)) {
                        for (String name : updateBundles) {
                            LoggerFactory.getTraceLogger().info(tag, StringTable.get(37552) + name);
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().loadBundle(name);
                        }
                    } else {
                        LoggerFactory.getTraceLogger().info(tag, StringTable.get(37553));
                    }
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn(tag, throwable);
                }

                try {
                    // The dataBundle filled by the update call is passed to a static method; a
                    // failure here is also only logged.
                    ReflectUtil.invokeMethod(StringTable.get(37554), StringTable.get(37555), new Class[]{Bundle.class},
                            new Object[]{dataBundle});
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().warn(tag, e);
                }
            }
            // When the update cannot take effect live, the restart flag is set. Every non-null
            // entity with a resId is then recorded in KillProcess with its version, removals first
            // and installs second.
            if (!success) {
                // 添加重启标识
                KillProcess.setNeedRestart(mContext, true);
                // 保存本次更新名单
                if (uninstall != null) {
                    for (final DynamicReleaseEntity bundle : uninstall) {
                        if (bundle != null && bundle.resId != null) {
                            KillProcess.getInstance(mContext.getApplicationContext()).addParams(bundle.resId, bundle.resVersion);
                        }
                    }
                }
                if (install != null) {
                    for (final DynamicReleaseEntity bundle : install) {
                        if (bundle != null && bundle.resId != null) {
                            KillProcess.getInstance(mContext.getApplicationContext()).addParams(bundle.resId, bundle.resVersion);
                        }
                    }
                }
            } else {
                KillProcess.getInstance(mContext).resumeKillProcess();
            }

            if (success) {
                try {
                    Intent intent = new Intent(StringTable.get(37556));
                    // The casts hold because both lists were created as ArrayList above.
                    intent.putStringArrayListExtra(StringTable.get(37557), (ArrayList) (removeIds));
                    intent.putStringArrayListExtra(StringTable.get(37558), (ArrayList) (installIds));
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
                } catch (Throwable throwable) {
                    TraceLogger.w(tag, throwable);
                }
            }

        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(tag, throwable);
            String stackTrace = Log.getStackTraceString(throwable);
            // Behave logs are written unless the stack trace contains a specific marker text.
            // Installs are logged with progress 0 and removals with progress 1, each carrying the
            // exception.
            if (stackTrace == null || !stackTrace.contains(StringTable.get(37559))) {
                if (install != null && !install.isEmpty()) {
                    for (DynamicReleaseEntity entity : install) {
                        String bizType = DynamicResourceBizType.BUNDLE.name();
                        String resId = entity.resId;
                        String resVersion = entity.resVersion;
                        Map<String, String> ext = entity.getLogParams();
                        DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 0, StringTable.get(37560), throwable, ext);
                    }
                }
                if (uninstall != null && !uninstall.isEmpty()) {
                    for (DynamicReleaseEntity entity : uninstall) {
                        String bizType = DynamicResourceBizType.BUNDLE.name();
                        String resId = entity.resId;
                        String resVersion = entity.resVersion;
                        Map<String, String> ext = entity.getLogParams();
                        DynamicReleaseBehaveLogger.writeLog(bizType, resId, resVersion, 1, StringTable.get(37561), throwable, ext);
                    }
                }
            }
            updateSuccess = false;
        }

        // Result mapping: an exception gives FAILED. Otherwise a live update gives SUCCESS, and an
        // update needing a restart marks the kill flag and gives SUCCESS_NEED_RESTART.
        if (updateSuccess) {
            if (success) {
                return DynamicReleaseProcessResult.SUCCESS;
            }
            KillProcess.getInstance(mContext).markKillProcessFlag();
            return DynamicReleaseProcessResult.SUCCESS_NEED_RESTART;
        }
        return DynamicReleaseProcessResult.FAILED;
    }

    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> install, List<DynamicReleaseEntity> uninstall) {
        // Both success results count as true, so a caller of this method cannot tell a live update
        // from one that waits for a restart.
        DynamicReleaseProcessResult flag = process(install, uninstall);
        return flag == DynamicReleaseProcessResult.SUCCESS || flag == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART;
    }
}
