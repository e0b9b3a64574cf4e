/*
 * Keeps two pending-work lists in the DexPatch shared preferences: file paths to delete and
 * process names to kill. Each list is stored as one string whose entries are joined with
 * "<split>". Record methods merge new entries with the stored ones in a set and write the joined
 * string back, so repeats collapse and order is not kept. Get methods split the string and drop
 * empty pieces, and clear methods remove a key. Preference methods do nothing or return null when
 * the context is null.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.dexpatch.patch.SecurityChecker;

import app.scanner.StringTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ToolsUtil {
    public static final Object PATCH_PROCESS_LOCK = new Object();

    private SecurityChecker securityChecker;

    private static ToolsUtil instance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ToolsUtil getInstance() {
        if (instance == null) {
            instance = new ToolsUtil();
        }
        return instance;
    }

    /**
     * commit writes synchronously, so the removal has been written before this returns, unlike the
     * apply in clearPureProcessesToKill.
     */
    public void cleanPatchFilesToDelete(Context context) {
        if (context == null) {
            return;
        }
        DPFileUtil.getDPSharedPreferences(context).edit()
                .remove(StringTable.get(78678)).commit();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public void clearPureProcessesToKill(Context context) {
        if (context == null) {
            return;
        }
        DPFileUtil.getDPSharedPreferences(context).edit()
                .remove(StringTable.get(78679)).apply();
    }

    /**
     * Returns null when there is no context or no stored value. Otherwise it splits on the
     * separator and drops empty pieces, so "a<split><split>b" becomes {a, b}.
     */
    public Set<String> getPatchFilesToDelete(Context context) {
        if (context == null) {
            return null;
        }
        String stored = DPFileUtil.getDPSharedPreferences(context).getString(
            "patch_to_remove", null);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split("<split>");
        Set<String> paths = new HashSet<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                paths.add(part);
            }
        }
        return paths;
    }

    /**
     * Works like getPatchFilesToDelete but collects into a list, so the stored order and any
     * repeats are kept.
     */
    public List<String> getPureProcessesToKill(Context context) {
        if (context == null) {
            return null;
        }
        String stored = DPFileUtil.getDPSharedPreferences(context).getString(
            "pure_p_to_kill", null);
        if (stored == null) {
            return null;
        }
        String[] parts = stored.split("<split>");

        List<String> paths = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                paths.add(part);
            }
        }
        return paths;
    }

    /**
     * The first call's context and creator decide the checker; later arguments are ignored once it
     * exists.
     */
    public synchronized SecurityChecker getSecurityChecker(Context context, boolean creator) {
        if (securityChecker == null) {
            securityChecker = new SecurityChecker(context, creator);
        }
        return securityChecker;
    }

    /**
     * Wraps the file in a one-element list so the collection overload does the merge and the
     * write.
     */
    public void recordPatchFileToDelete(Context context, File file) {
        if (context == null || file == null) {
            return;
        }

        List<File> files = new ArrayList<>();
        files.add(file);

        recordPatchFileToDelete(context, files);
    }

    /**
     * Merges stored and new names in a HashSet, so a name already recorded is written once and the
     * saved order is unspecified. A null or empty list writes nothing.
     */
    public void recordPureProcessesToKill(Context context, List<String> processNames) {
        if (context == null || processNames == null || processNames.size() <= 0) {
            return;
        }

        List<String> recordProcess = getPureProcessesToKill(context);
        Set<String> allProcess = new HashSet<>();
        if (recordProcess != null && recordProcess.size() >= 0) {
            for (String process : recordProcess) {
                allProcess.add(process);
            }
        }

        for (String p : processNames) {
            allProcess.add(p);
        }

        StringBuilder sb = new StringBuilder();
        for (String p : allProcess) {
            if (sb.length() > 0) {
                sb.append("<split>");
            }
            sb.append(p);
        }
        DPFileUtil.getDPSharedPreferences(context)
            .edit().putString("pure_p_to_kill", sb.toString()).commit();
    }

    /**
     * Saves absolute paths merged with those already recorded. For example, stored "/a" plus files
     * /a and /b saves /a and /b once each, in HashSet order, with a synchronous commit.
     */
    public void recordPatchFileToDelete(Context context, Collection<File> waitiForDelete) {
        if (context == null || waitiForDelete == null || waitiForDelete.isEmpty()) {
            return;
        }

        Set<String> allPathToDelete = getPatchFilesToDelete(context);
        if (allPathToDelete == null) {
            allPathToDelete = new HashSet<>();
        }

        for (File file : waitiForDelete) {
            allPathToDelete.add(file.getAbsolutePath());
        }

        StringBuilder sb = new StringBuilder();
        for (String path : allPathToDelete) {
            if (sb.length() > 0) {
                sb.append("<split>");
            }
            sb.append(path);
        }
        DPFileUtil.getDPSharedPreferences(context)
            .edit().putString("patch_to_remove", sb.toString()).commit();
    }

}
