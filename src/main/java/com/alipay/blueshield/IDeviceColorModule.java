/*
 * Declares the device color module: setting up color info, reading a color label, producing
 * encrypted color info from a label, and updating the color code or label. Most methods take a
 * mode, and overloads add a random value, an appId or a parameter map. The string constants name
 * the modes, update scenes and map keys used with these calls. The interface registers itself with
 * StringTable when it is first initialized.
 */
package com.alipay.blueshield;

import app.scanner.StringTable;

import java.util.Map;

public interface IDeviceColorModule extends ITrustedModule {

    static final String MODE_NORMAL = null;

    static final String MODE_ENHANCE = null;

    static final String COLOR_KEY = null;

    static final String UPDATE_LABEL_SCENE_STATIC = null;

    static final String UPDATE_LABEL_SCENE_DYNAMIC = null;


    static final String UPDATE_CODE_SCENE_PULL = null;
    static final String UPDATE_CODE_SCENE_CONFIG = null;


    static final String EDGE_MODE_KEY = null;
    static final String EDGE_TRACE_KEY = null;
    static final String EDGE_APPID_KEY = null;

    /**
     * This interface field's initializer calls registerStrings when the interface is initialized;
     * the value is always true.
     */
    boolean STRINGS_REGISTERED = registerStrings();

    static boolean registerStrings() {
        StringTable.register(IDeviceColorModule.class, 957);
        return true;
    }

    /**
     * 初始化颜色数组
     * @throws TrustedException
     */
    public int initColorInfo(int mode) throws TrustedException;

    /**
     * 获取当前颜色数组
     */
    public String getColorLabel(int mode) throws TrustedException;

    /**
     * 带随机数的当前颜色数组
     */
    public String getColorLabel(int mode, String rand) throws TrustedException;

    /**
     * 使用颜色数组上加密
     * @param label 标签
     */
    public String getColorInfo(int mode, String rand, String label, Map<String, String> param) throws TrustedException;

    /**
     * 带appId的当前颜色数组
     */
    public String getColorLabel(int mode, String appId, String rand,
                                Map<String, String> param) throws TrustedException;

    /**
     * 使用颜色数组上加密
     * @param appId 业务appId
     * @param label 标签
     */
    public String getColorInfo(String appId, int mode, String rand, String label,
                               Map<String, String> param) throws TrustedException;

    /**
     * 更新colorCode
     */
    public void updateColorCode(String rand);

    /**
     * 更新colorCode，带上更新的场景字段
     * @param scene code更新场景
     */
    public void updateColorCode(String rand, String scene);

    /**
     * 根据输入的label更新
     */
    public void updateColorLabel(String appId, String label);
}
