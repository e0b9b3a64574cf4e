/*
 * Configures Glide: a memory cache sized from the app's memory class, a 100 MiB disk cache in a
 * subdirectory of the app cache directory, and ARGB_8888 decoding. registerComponents adds
 * nothing.
 */
package com.mobile.mbank.launcher.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.File;

public class GlideConfigModule implements GlideModule {
    /**
     * Returns the named subdirectory of the cache directory and creates it if needed. A blank
     * name, or a failed mkdirs, falls back to the cache directory itself, which may be null.
     */
    public static File getCacheDir(Context context, String subDirName) {
        File cacheDir = context.getCacheDir();
        File dir = cacheDir;
        if (cacheDir != null) {
            if (subDirName != null && subDirName.trim().length() != 0) {
                dir = new File(cacheDir, subDirName);
            }
        } else {
            dir = null;
        }
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            dir = null;
        }
        return dir != null ? dir : cacheDir;
    }

    @Override
    public void applyOptions(Context mContext, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager)mContext.getApplicationContext().getSystemService(StringTable.get(50267));
        int memoryClass = activityManager.getMemoryClass();
        // A quarter of the memory class, in bytes: a class of 256 gives 64 MiB, which is 67108864
        // bytes.
        int memoryLevel = 1024 * 1024 * memoryClass / 4;
        MPLogger.info( StringTable.get(50268), String.valueOf(memoryLevel));
        builder.setMemoryCache(new LruResourceCache(memoryLevel));
        String diskCacheName =  StringTable.get(50269);
        int diskCacheSize = 1024 * 1024 * 100;
        builder.setDiskCache(new DiskLruCacheFactory(getCacheDir(mContext, diskCacheName).getAbsolutePath(),
                diskCacheSize));
        // Four bytes per pixel, using more memory in exchange for full color and alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
