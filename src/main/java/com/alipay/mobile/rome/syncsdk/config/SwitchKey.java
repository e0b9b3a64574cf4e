package com.alipay.mobile.rome.syncsdk.config;

/**
 * The sync SDK's switches, each with its config key, its type and its value when nothing is
 * configured. The native (C++) sync engine is not in this app: its switches are off.
 */
enum SwitchKey {
    CLOSE_CACHE_MUTEX(SwitchType.BOOL, false),
    ENABLE_SHARED_PREFERENCE_MUTEX(SwitchType.BOOL, false),
    ENABLE_SHARED_PREFERENCE_MERGE(SwitchType.BOOL, false),
    ENABLE_DATABASE_MUTEX(SwitchType.BOOL, false),
    ENABLE_PROTOBUF_PARSE(SwitchType.BOOL, false),
    ENABLE_CPP_SDK(SwitchType.BOOL, false),
    ENABLE_CPP_CLEAN(SwitchType.BOOL, false),
    ENABLE_CPP_UPSTREAM(SwitchType.BOOL, false),
    ENABLE_CPP_PROCESS(SwitchType.BOOL, false),
    ENABLE_CPP_PROCESS_WHITE_LIST(SwitchType.LIST, null),
    ENABLE_CPP_DISPATCH_ALL(SwitchType.BOOL, false),
    ENABLE_CPP_DISPATCH_WHITE_LIST(SwitchType.LIST, null),
    ENABLE_CPP_BUCKET_PROCESS(SwitchType.BOOL, false),
    ENABLE_CPP_BUCKET_PROCESS_ALL(SwitchType.BOOL, false),
    ENABLE_CPP_BUCKET_PROCESS_WHITER_LIST(SwitchType.LIST, null);

    private final SwitchInfo info;

    SwitchKey(SwitchType type, Object defaultValue) {
        this.info = new SwitchInfo(name().toLowerCase(java.util.Locale.US), type, defaultValue);
    }

    public SwitchInfo getInfo() {
        return info;
    }
}
