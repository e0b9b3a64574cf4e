/*
 * Supplies the H5 container with preset offline-package data and common-resource app ids. A static
 * initializer builds a map with one entry, keyed by appId and holding a version and a download
 * URL. getH5PresetPkg wraps that map together with the preset directory path.
 * getCommonResourceAppList returns a set of ids, and one of them comes from getTinyCommonApp. The
 * remaining hooks return null.
 */
package com.mobile.mbank.h5service.provider;

import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

import app.scanner.StringTable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 获取预置资源
 */
public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider {
    /**
     * The path always ends with the platform file separator, so file names can be appended to it
     * directly.
     */
    private static final String presetPath = StringTable.get(94913) + File.separator;

    @Override
    public InputStream getPresetAppInfo() {
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        return null;
    }

    /**
     * 需要使用公共资源包的appId
     */
    @Override
    public Set<String> getCommonResourceAppList() {
        // A new set is built on each call; if the tiny-common id equals one of the two fixed ids,
        // the duplicate collapses and the set holds two entries instead of three.
        Set<String> set = new HashSet<>();
        set.add(StringTable.get(94917));
        set.add(StringTable.get(94918));
        //tinyCommonApp 的appId
        set.add(getTinyCommonApp());

        return set;
    }

    /**
     * 将预置资源包给内核
     */
    @Override
    public H5PresetPkg getH5PresetPkg() {
        H5PresetPkg h5PresetPkg = new H5PresetPkg();
        // Every package built here refers to the same static map.
        h5PresetPkg.setPreSetInfo(presetInfos);
        h5PresetPkg.setPresetPath(presetPath);
        return h5PresetPkg;
    }

    /**
     * The static block below fills this map when the class loads, before any instance method can
     * read it.
     */
    private static final Map<String, H5PresetInfo> presetInfos;

    static {
        presetInfos = new HashMap<>();
        H5PresetInfo info = new H5PresetInfo();
        info.appId = StringTable.get(94914);
        info.version = StringTable.get(94915);
        info.downloadUrl = StringTable.get(94916);
        // The entry is keyed by its own appId, so a lookup by app id finds its version and
        // download URL.
        presetInfos.put(info.appId, info);
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        return null;
    }

    /**
     * tinyCommonApp 的appid
     */
    @Override
    public String getTinyCommonApp() {
        return StringTable.get(94919);
    }
}
