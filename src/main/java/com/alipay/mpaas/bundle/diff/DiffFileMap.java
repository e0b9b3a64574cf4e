/*
 * Reads a text file of entry mappings once, at construction, into a key-to-value map and then
 * answers lookups against it. Each line must fully match REGEX with exactly two groups to become
 * an entry; any other line is logged and skipped. In the shown BundlePatch, a mapped value
 * replaces the entry name when the base entry is looked up.
 */
package com.alipay.mpaas.bundle.diff;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.utils.StreamUtil;

import app.scanner.StringTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiffFileMap {
    protected static final Pattern REGEX;
    public static final String ASSET_NAME = null;
    private Map<String, String> mFileMap;

    static {
        StringTable.init(DiffFileMap.class, 3020);
        REGEX = Pattern.compile(StringTable.get(110407));
    }

    /**
     * The map is created only when the file exists, so for a missing file getMappedEntry returns
     * null for every name.
     */
    public DiffFileMap(File diffFileMapFile) {
        if (diffFileMapFile.exists()) {
            mFileMap = new HashMap<String, String>();
            initFileMap(diffFileMapFile);
        }
    }

    private void initFileMap(File diffFileMapFile) {
        String content = null;
        try {
            // A FileNotFoundException is swallowed and leaves content null, so the map stays empty
            // rather than the constructor failing.
            content = new String(StreamUtil.streamToBytes(new FileInputStream(diffFileMapFile)));
        } catch (FileNotFoundException e) {
        }
        if (content != null) {
            String[] lines = content.split(StringTable.get(110408));
            for (String line : lines) {
                Matcher matcher = DiffFileMap.REGEX.matcher(line);
                // Group 1 becomes the key and group 2 the value; if a key appears on several
                // lines, the last one wins.
                if (matcher.matches() && (matcher.groupCount() == 2)) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    mFileMap.put(key, value);
                } else {
                    Log.e(StringTable.get(110410), StringTable.get(110409) + line);
                }
            }
        }
    }

    /**
     * Returns null both when no map was built and when the name has no entry.
     */
    public String getMappedEntry(String entryName) {
        if (mFileMap != null && mFileMap.containsKey(entryName)) {
            return mFileMap.get(entryName);
        }
        return null;
    }
}
