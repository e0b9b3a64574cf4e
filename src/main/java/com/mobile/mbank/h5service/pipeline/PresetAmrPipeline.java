/*
 * Registers app packages bundled in the assets with MPNebula as offline packages, then requests an
 * update of all apps. It reads a JSON config asset, takes the array under a fixed key, and builds
 * one MPNebulaOfflineInfo per entry from that entry's name and version. Any exception in this
 * preset step is caught and printed, so the update request below still runs whether registration
 * worked or not.
 */
package com.mobile.mbank.h5service.pipeline;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPNebulaOfflineInfo;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import app.scanner.StringTable;

public class PresetAmrPipeline implements Runnable {

    @Override
    public void run() {
        String bundleInfoListKey = StringTable.get(34998);
        String assetsOfflineNebulaConfig = StringTable.get(34999);
        try {
            LoggerFactory.getTraceLogger().info(StringTable.get(35000), StringTable.get(35001));
            // An empty or missing asset skips registration entirely.
            String json = FileUtil.getStringFromAssets(assetsOfflineNebulaConfig, LauncherApplicationAgent.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(json)) {
                JSONObject jo = null;
                try {
                    // A parse failure is logged and leaves jo null, which the next check treats
                    // the same as a missing array key.
                    jo = JSON.parseObject(json);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().print(StringTable.get(35002), e.fillInStackTrace());
                }
                if ((jo != null) && (jo.get(bundleInfoListKey) != null)) {
                    JSONArray arr = jo.getJSONArray(bundleInfoListKey);
                    if ((arr != null) && (arr.size() > 0)) {
                        // Slots line up index for index with the JSON array.
                        MPNebulaOfflineInfo[] offlineInfos = new MPNebulaOfflineInfo[arr.size()];
                        for (int i = 0; i < arr.size(); i++) {
                            StringBuilder amrPath = new StringBuilder();
                            String bundleVersion = arr.getJSONObject(i).getString(StringTable.get(35003));
                            String bundleName = arr.getJSONObject(i).getString(StringTable.get(35004));
                            // An entry needs both a name and a version. Otherwise no info object
                            // is made and its slot stays null.
                            if (!TextUtils.isEmpty(bundleVersion) && !TextUtils.isEmpty(bundleName)) {
                                // The package path is name, a fixed separator, version, then a
                                // fixed suffix; for name n and version v that is n + separator + v
                                // + suffix.
                                offlineInfos[i] = new MPNebulaOfflineInfo(amrPath.append(bundleName).append(StringTable.get(35005)).append(bundleVersion).append(StringTable.get(35006)).toString(), bundleName, bundleVersion);
                            }
                        }
                        // The asset name is passed along with the whole info array.
                        MPNebula.loadOfflineNebula(assetsOfflineNebulaConfig, offlineInfos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //更新全部应用
        MPNebula.updateAllApp(new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean isUpdateAll, boolean hasUpdateAll, String result) {
                super.onResult(isUpdateAll, hasUpdateAll, result);
                // Only the first flag decides which of two fixed status strings is logged. The
                // second flag and the result string are not logged.
                String status = isUpdateAll ? StringTable.get(79842) : StringTable.get(79843);
                MPLogger.info(StringTable.get(79844), status);
            }
        });
    }
}
