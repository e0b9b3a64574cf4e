/*
 * Reads nineteen fixed global switch keys and returns them as a JSON object that maps each key to
 * its switch value as a string.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alibaba.fastjson.JSON;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局开关快照工具，读取一组开关键的当前值并序列化为 JSON。
 */
public final class SwitchSnapshot {
    public static String snapshotJson() {
        // 开关键列表
        String[] keys = {
                StringTable.get(7989), StringTable.get(7990), StringTable.get(7991),
                StringTable.get(7992), StringTable.get(7993), StringTable.get(7994),
                StringTable.get(7995), StringTable.get(7996), StringTable.get(7997),
                StringTable.get(7998), StringTable.get(7999), StringTable.get(8000),
                StringTable.get(8001), StringTable.get(8002), StringTable.get(8003),
                StringTable.get(8004), StringTable.get(8005), StringTable.get(8006),
                StringTable.get(8007)};

        // 构建开关值映射并序列化为 JSON
        Map<String, String> map = new HashMap<>();
        for (String key : keys) {
            String val = GlobalConfig.getGlobalSwitch(key);
            // nullToEmpty keeps every key in the output even when its switch is unset, so all
            // nineteen keys appear. The HashMap gives the serialised keys no fixed order.
            map.put(key, StringUtils2.nullToEmpty(val));
        }

        return JSON.toJSONString(map);
    }
}
