/*
 * Collects the distinct usages reported for each file path. It then turns them into a JSON array
 * with one object per file, holding the collector's type, the path, its usages, two content
 * digests, the size, and the last-modified time in seconds. Call addUsage for every usage before
 * toJsonArray, which reads each file from disk at that moment.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUsageCollector {
    private int     type       = 0;
    /**
     * A HashMap keyed by path, so the order of the output array is not fixed.
     */
    private Map<String, List<String>> fileUsages = new HashMap<String, List<String>>();

    public FileUsageCollector(int type){
        this.type = type;
    }

    public final void addUsage(String path, String usage) {
        // A duplicate usage for a known path is ignored: addUsage("a","r") twice leaves ["r"].
        if (fileUsages.containsKey(path)) {
            if (!(fileUsages.get(path)).contains(usage)) {
                (fileUsages.get(path)).add(usage);
            }
        } else {
            List<String> usageList = new ArrayList<String>();
            usageList.add(usage);

            fileUsages.put(path, usageList);
        }
    }
    public final JSONArray  toJsonArray() {
        // With no recorded usage the result is null, not an empty array.
        if (!fileUsages.isEmpty()) {
            JSONArray objects = new JSONArray();
            for (String fileAbPath : fileUsages.keySet()) {
                JSONObject jo = new JSONObject();
                JSONArray use = new JSONArray(fileUsages.get(fileAbPath));
                try {
                    byte[] fileContent = FileUtil2.readBytes(fileAbPath);
                    long fileSize = FileUtil2.getSize(fileAbPath);
                    long lastModifyTime = 0;
                    File realFile = new File(fileAbPath);

                    if (realFile.exists()) {
                        // Milliseconds are divided by 1000, so 5123 becomes 5. A missing file
                        // keeps 0.
                        lastModifyTime = realFile.lastModified()/1000;
                    }
                    // For null or empty content, digestHexPrefix returns null while digestHex
                    // returns its table entry.
                    String digestPrefix = DigestUtil.digestHexPrefix(fileContent);
                    String digest = DigestUtil.digestHex(fileContent);

                    jo.put(StringTable.get(18709), type);
                    jo.put(StringTable.get(18710), fileAbPath);
                    jo.put(StringTable.get(18711), use);
                    jo.put(StringTable.get(18712), digestPrefix);
                    jo.put(StringTable.get(18713), digest);
                    jo.put(StringTable.get(18714), fileSize);
                    jo.put(StringTable.get(18715), lastModifyTime);

                } catch (JSONException e) {
                }
                // A JSONException leaves the object partly filled, but it is still added to the
                // array.
                objects.put(jo);
            }
            return objects;
        } else {
            return null;
        }
    }
}
