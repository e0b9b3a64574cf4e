package com.alipay.mobile.rome.syncservice.sync.register;

import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;

import java.util.Map;

public class CachedBizRegister extends AppSyncRegister {

    /** Whether the dynamic biz config switch is on for this app (set from the link's config callback). */
    private volatile boolean bizConfigEnabled = true;

    public CachedBizRegister() {
        super();
    }

    public CachedBizRegister(String appName) {
        super(appName);
    }

    /**
     * The byte parameter only selects this overload. The body implicitly calls the no-argument
     * AppSyncRegister constructor, so no appName is passed.
     */
    @SuppressWarnings("SameParameterValue")
    public CachedBizRegister(byte notUse) {
    }

    public void setBizConfigEnabled(boolean enabled) {
        bizConfigEnabled = enabled;
    }


    /**
     * Only the default app merges loaded entries. Other instances skip merging entirely.
     */
    @Override
    protected final void merge(Map<String, Biz> loadedBizMap, Map<Integer, Biz> stringBizMap) {
        // 仅默认应用才合并
        if (!AccountIdProvider.isDefaultApp(appName)) return;

        super.merge(loadedBizMap, stringBizMap);
    }
}
