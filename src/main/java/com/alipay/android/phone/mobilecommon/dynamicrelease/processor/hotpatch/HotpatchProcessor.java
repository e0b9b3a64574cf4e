package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseHotpatchProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Applies released hot patches through the instant-run manager (which checks each patch's
 * signature) and rolls them back through it. The applied release version is recorded as the
 * app's hot-patch version and kept as the hot-patch state between starts.
 */
public class HotpatchProcessor implements DynamicReleaseHotpatchProcessor {
    static final String STATE = "hotpatch_state";
    private static final String TAG = "HotpatchProcessor";

    private final Context mContext;

    public HotpatchProcessor(Context context) {
        mContext = context;
    }

    /** Forgets the recorded hot-patch state (after a system API level change). */
    public static void clearHotpatchState(Context context) {
        context.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> rollback, List<DynamicReleaseEntity> apply) {
        return processDynamicReleaseWithTrigger(rollback, apply, null);
    }

    @Override
    public boolean processDynamicReleaseWithTrigger(List<DynamicReleaseEntity> rollback, List<DynamicReleaseEntity> apply, String trigger) {
        AInstantRunManager manager = AInstantRunManager.getInstance();
        if (manager == null) {
            LoggerFactory.getTraceLogger().warn(TAG, "hot-patch managers not started");
            return false;
        }
        boolean ok = true;
        if (rollback != null && !rollback.isEmpty()) {
            manager.rollback();
            clearHotpatchState(mContext);
        }
        if (apply != null) {
            for (DynamicReleaseEntity entity : apply) {
                ok &= apply(manager, entity, trigger);
            }
        }
        return ok;
    }

    private boolean apply(AInstantRunManager manager, DynamicReleaseEntity entity, String trigger) {
        String location = entity.getLocation();
        if (TextUtils.isEmpty(location)) {
            return false;
        }
        int before = manager.getPatchNames().size();
        manager.addNewPatch(location, true);
        if (manager.getPatchNames().size() <= before) {
            LoggerFactory.getTraceLogger().warn(TAG, "patch not installed: " + entity);
            return false;
        }
        String version = entity.getDynamicReleaseVersion();
        LoggerFactory.getLogContext().setHotpatchVersion(version);
        mContext.getSharedPreferences(STATE, Context.MODE_PRIVATE).edit()
                .putString("version", version).putString("trigger", trigger).apply();
        return true;
    }
}
