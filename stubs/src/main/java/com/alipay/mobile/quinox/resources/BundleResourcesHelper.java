/* Stand-in for the framework host's resource merger: adds asset paths to an AssetManager through its addAssetPath method. */
package com.alipay.mobile.quinox.resources;

import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.Set;

public class BundleResourcesHelper {
    /** Adds each path; true when every one was added. */
    public static boolean doAddResPackages(String assetPath, AssetManager assets, Method addAssetPath, Set<Pair<String, Boolean>> packages) {
        boolean all = true;
        for (Pair<String, Boolean> p : packages) {
            all &= add(assets, addAssetPath, p.first);
        }
        return all;
    }

    public static boolean doAddChromeSourceDirs(String assetPath, AssetManager assets, Method addAssetPath, Set<String> dirs) {
        boolean all = true;
        for (String dir : dirs) {
            all &= add(assets, addAssetPath, dir);
        }
        return all;
    }

    /** The installed package's APK path; null when it is not installed. */
    public static String getChromeSourceDir(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean add(AssetManager assets, Method addAssetPath, String path) {
        try {
            Object cookie = addAssetPath.invoke(assets, path);
            return !(cookie instanceof Integer) || (Integer) cookie != 0;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}
