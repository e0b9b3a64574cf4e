/*
 * Immutable description of one switch: its JSON key, its value type, its default, and the rule
 * deciding whether later updates may change a stored value. The three-argument constructor applies
 * the DELAY rule.
 */
package com.alipay.mobile.rome.syncsdk.config;

public class SwitchInfo {
    private final String key;
    private final SwitchType type;
    /**
     * Read only for BOOL and GRAY switches, and only when it is a Boolean; any other value counts
     * as false.
     */
    private final Object defaultValue;
    private final SwitchEffectRule enableRule;

    SwitchInfo(String key, SwitchType type, Object defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.enableRule = SwitchEffectRule.DELAY;
    }

    SwitchInfo(
            String key,
            SwitchType type,
            Object defaultValue,
            SwitchEffectRule enableSwitchRule) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.enableRule = enableSwitchRule;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public SwitchEffectRule getEnableRule() {
        return enableRule;
    }

    public String getKey() {
        return key;
    }

    public SwitchType getType() {
        return type;
    }
}
