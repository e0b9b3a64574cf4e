/*
 * Holds a singleton SwitchConfig. Its load reads one global switch JSON and fills an enabled flag,
 * a sample rate, and a two-level map from group name to switch name to integer value. Callers must
 * call load before reading the public fields. Until a load succeeds, the fields keep their
 * constructor defaults: false, 0.0 and a null map.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全局开关配置管理器，从远程配置解析并持有各子功能的开关状态。
 */
public final class SwitchConfigManager {
    /** 解析后的开关配置 */
    public SwitchConfig config;

    public final class SwitchConfig {
        public boolean enabled;
        public double sampleRate;
        private AtomicBoolean loaded;
        public Map<String, Map<String, Integer>> groupedSwitches;

        public SwitchConfig() {
            enabled = false;
            sampleRate = 0.0;
            loaded = new AtomicBoolean(false);
        }

        /**
         * After the first success, load returns true without reparsing, so later remote changes
         * are not picked up. A blank switch still returns false even after a successful load,
         * because that check runs first.
         */
        public final synchronized boolean load() {
            String key = StringTable.get(15125);
            String globalSwitchJson = GlobalConfig.getGlobalSwitch(key);
            if (StringUtils2.isBlank(globalSwitchJson)) {
                LogHelper2.error(StringTable.get(15126), StringTable.get(15127));
                return false;
            }
            if (loaded.get()) {
                return true;
            }

            try {
                JSONObject jsonObject = JSON.parseObject(globalSwitchJson);
                if (jsonObject == null) {
                    LogHelper2.error(StringTable.get(15128), StringTable.get(15129));
                    return false;
                }

                // enabled is true for any non-zero integer. A missing key reads as 0 and gives
                // false; a missing sample rate reads as 0.0.
                enabled = jsonObject.getIntValue(StringTable.get(15130)) != 0;
                sampleRate = jsonObject.getDoubleValue(StringTable.get(15131));
                JSONObject switchesObject = jsonObject.getJSONObject(StringTable.get(15132));
                if (switchesObject != null) {
                    groupedSwitches = new HashMap<>();
                    for (String key2 : switchesObject.keySet()) {
                        JSONObject jsonObject11 = switchesObject.getJSONObject(key2);
                        // A group whose value reads as null is skipped. If the whole switches
                        // object is absent, groupedSwitches is not assigned here.
                        if (jsonObject11 != null) {
                            Map<String, Integer> map = new HashMap();

                            for (String switchName : jsonObject11.keySet()) {
                                map.put(switchName, jsonObject11.getIntValue(switchName));
                            }

                            groupedSwitches.put(key2, map);
                        }
                    }
                }

                // loaded is set only after all parsing succeeds. An exception leaves it false, so
                // the next call parses again, while fields assigned before the exception keep
                // their new values.
                loaded.set(true);
                JSON.toJSONString(groupedSwitches);
                return true;
            } catch (Exception e) {
                LogHelper2.exceptionWithMessage(StringTable.get(15133), StringTable.get(15134), e);
                return false;
            }
        }
    }

    private SwitchConfigManager() {
        config = new SwitchConfig();
    }

    private static volatile SwitchConfigManager instance = null;

    public static synchronized SwitchConfigManager getInstance() {
        if (instance == null) {
            instance = new SwitchConfigManager();
        }

        return instance;
    }
}
