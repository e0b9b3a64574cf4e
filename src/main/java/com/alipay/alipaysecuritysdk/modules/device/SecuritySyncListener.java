/*
 * Listens for sync pushes. For four accepted type strings, it extracts a nested dynamic-data JSON
 * string and checks a marker field inside it. It then forwards the data with its app name to
 * DynamicManager.dispatchWithListener. A global switch with its lowest bit set turns handling off
 * entirely.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.alipaysecuritysdk.api.service.SyncService;
import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

/**
 * 安全同步监听器（单例）。
 *
 * <p>实现 {@link SyncService.SyncListener#handle(String, String)}，接收同步下发的动态化指令。</p>
 *
 * <p>处理流程：</p>
 * <ol>
 *   <li>读取开关配置，最低位置位时不处理</li>
 *   <li>校验 type 是否属于四种受支持的同步类型之一</li>
 *   <li>解析 JSON 中的数据字段，并校验其中的标识字段</li>
 *   <li>调用 {@link DynamicManager#dispatchWithListener} 派发动态化指令</li>
 * </ol>
 */
public class SecuritySyncListener implements SyncService.SyncListener {
    private static SecuritySyncListener instance = null;

    public static SecuritySyncListener getInstance() {
        // 双重检查锁定（DCL）获取单例
        // 第一次检查instance不在同步代码块中，这样如果instance不为null，就不会浪费时间去获取锁
        if (instance == null) {
            // 同步代码块，确保在多线程环境下只有一个线程能够进入 SecuritySyncListener 的同步代码块，从而避免创建多个实例。
            synchronized (SecuritySyncListener.class) {
                // 第二次检查是为了在获取到锁之后再次确认instance是否已经被其他线程初始化。
                if (instance == null) {
                    instance = new SecuritySyncListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(String type, String json) {
        String dataKey = StringTable.get(7831);
        json.length();
        String swtichPromSwitch = StringTable.get(7832);
        // The switch parses as an integer that defaults to 0. An odd value such as 3 or -1 stops
        // handling, while 0 or 2 lets it proceed.
        int min = StringUtils2.parseIntOrDefault(GlobalConfig.getGlobalSwitch(swtichPromSwitch), 0);
        if (min != 0 && (min & 1) == 1) {
            return;
        }

        try {
            String[] handledTypes = {StringTable.get(7833), StringTable.get(7834), StringTable.get(7835), StringTable.get(7836)};

            // Every branch inside the match returns, so only the first matching type is handled. A
            // type that matches none of the four falls through with no action.
            for (int i = 0; i < 4; i++) {
                if (handledTypes[i].equals(type)) {
                    JSONObject jsonObject = JSON.parseObject(json);

                    if (jsonObject.containsKey(dataKey)) {
                        String dynamicData = jsonObject.getString(dataKey);
                        String appName = jsonObject.getString(StringTable.get(7837));
                        // The data field is itself a JSON string and is parsed a second time. It
                        // is dispatched only when its marker equals the expected string. Data that
                        // does not parse into an object ends in the catch and is only logged.
                        String marker = JSON.parseObject(dynamicData).getString(StringTable.get(7839));
                        if (StringTable.get(7838).equals(marker)) {
                            DynamicManager.getInstance().dispatchWithListener(
                                    appName == null ? StringTable.get(7840) : appName, dynamicData, null);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogHelper2.exception(StringTable.get(7841), e);
        }
    }

    private SecuritySyncListener() {

    }
}
