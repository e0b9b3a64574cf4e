/*
 * Holds shared scene state and the two describe entry points that ScenePlatformManager calls for
 * album images and camera frames. The state is a set of scene names, a scene key, and a map from
 * string to SceneSemaphore. The static block fills StringTable for the class before it creates the
 * empty set and map.
 */
package com.alipay.ma.aiboost;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.alipay.ma.aiboost.util.SceneSemaphore;

import app.scanner.StringTable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ScenePlatform {
    public static final String KEY_Scene_Can_Recognize = null;
    public static final String KEY_Scene_Support_Camera2 = null;
    public static final String TAG = null;
    private static Set<String> scenes;
    private static String sceneKey;
    /**
     * A ConcurrentHashMap, so several threads can read and update it without extra locking.
     */
    public static ConcurrentHashMap<String, SceneSemaphore> sRuntimeSemaphores;

    static {
        StringTable.load(ScenePlatform.class, 1490);
        scenes = new HashSet();
        sRuntimeSemaphores = new ConcurrentHashMap();
    }

    public static void describeAlbumScene(String scene, Bitmap bitmap, SceneTransferObject transferObject, String sceneConfig) {
    }

    public static void describeScene(String scene, String subType, String extra, byte[] data1, byte[] data2, byte[] data3, int format, Point size, int rotation, SceneTransferObject transferObject, String sceneConfig) {
    }
}
