/*
 * Supplies the colors, text sizes and bottom margin for the live-detection screen. The constructor
 * picks each default from VersionUtil's ShanDong and ChengDu checks and falls back to a third set
 * for any other build. Callers may override any value afterwards through the setters.
 * getDefaultUiConfig builds an instance reflectively from CwLiveUiConfig instead of calling this
 * constructor directly.
 */
package cn.lansatec.libproject.config;

import android.graphics.Color;

import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.ui.CwLiveUiConfig;
import cn.lansatec.util.UiUtil;

import app.scanner.StringTable;

public class CwBaseUiConfig {

    /**
     * Computed once per instance from the same version checks; no setter touches it, so later
     * changes must write the public field directly.
     */
    public boolean showActionbar = VersionUtil.isShanDongVersion() || VersionUtil.isChengDuVersion();
    /**
     * The constructor does not set this, so every version starts with black until
     * setLiveBackgroundColor is called.
     */
    private int liveBackgroundColor = Color.BLACK;//活体背景颜色

    private int actionTipsTextSize;//文字大小
    private int actionTipsTextColor;//文字颜色
    private int timeoutBigTextSize;
    private int timeoutNormalTextSize;
    private int timeoutTextBigColor;
    private int timeoutTextNormalColor;
    private int timeoutTextMarginBottom;
    private int btnBackColor;

    /**
     * Each field is decided on its own. Where an if/else-if chain tests both versions, ShanDong is
     * tested first, except for timeoutTextBigColor, where ChengDu is. For example, the sizes come
     * out as tips 22, big 20 and normal 18 on a ShanDong build; 20, 18 and 18 on a ChengDu build;
     * and 20, 18 and 14 elsewhere.
     */
    public CwBaseUiConfig() {
        if (VersionUtil.isShanDongVersion()) {
            actionTipsTextSize = 22;
        } else {
            actionTipsTextSize = 20;
        }
        if (VersionUtil.isShanDongVersion()) {
            actionTipsTextColor = Color.parseColor(StringTable.get(63368));
        } else if (VersionUtil.isChengDuVersion()) {
            actionTipsTextColor = Color.parseColor(StringTable.get(63367));
        } else {
            actionTipsTextColor = Color.WHITE;
        }
        if (VersionUtil.isShanDongVersion()) {
            timeoutBigTextSize = 20;
        } else {
            timeoutBigTextSize = 18;
        }
        if (VersionUtil.isShanDongVersion() || VersionUtil.isChengDuVersion()) {
            timeoutNormalTextSize = 18;
        } else {
            timeoutNormalTextSize = 14;
        }
        if (VersionUtil.isChengDuVersion()) {
            timeoutTextBigColor = Color.parseColor(StringTable.get(63367));
        } else {
            timeoutTextBigColor = Color.parseColor(StringTable.get(63369));
        }

        if (VersionUtil.isShanDongVersion()) {
            timeoutTextNormalColor = Color.parseColor(StringTable.get(63370));
        } else if (VersionUtil.isChengDuVersion()) {
            timeoutTextNormalColor = Color.parseColor(StringTable.get(63367));
        } else {
            timeoutTextNormalColor = Color.WHITE;
        }
        // Converted from dp to pixels through UiUtil.dip2px: 0 for ShanDong and ChengDu, and 30 dp
        // otherwise.
        if (VersionUtil.isShanDongVersion() || VersionUtil.isChengDuVersion()) {
            timeoutTextMarginBottom = UiUtil.dip2px(0);
        } else {
            timeoutTextMarginBottom = UiUtil.dip2px(30);
        }

        // The button back color is the one value here that does not depend on the version.
        btnBackColor = Color.WHITE;


    }

    /**
     * 获取默认的活体界面配置，创建失败时返回null
     */
    public static CwBaseUiConfig getDefaultUiConfig() {
        CwBaseUiConfig cwBaseUiConfig;
        try {
            // newInstance needs an accessible no-argument constructor on CwLiveUiConfig. Only the
            // two reflective failures are caught, and they turn into null, so callers must check
            // the result before use.
            cwBaseUiConfig = (CwBaseUiConfig) CwLiveUiConfig.class.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            cwBaseUiConfig = null;
        }
        return cwBaseUiConfig;
    }

    public int getActionTipsTextColor() {
        return actionTipsTextColor;
    }

    public int getActionTipsTextSize() {
        return actionTipsTextSize;
    }

    public int getBtnBackColor() {
        return btnBackColor;
    }

    public int getLiveBackgroundColor() {
        return liveBackgroundColor;
    }

    public int getTimeoutBigTextSize() {
        return timeoutBigTextSize;
    }

    public int getTimeoutNormalTextSize() {
        return timeoutNormalTextSize;
    }

    public int getTimeoutTextBigColor() {
        return timeoutTextBigColor;
    }

    public int getTimeoutTextMarginBottom() {
        return timeoutTextMarginBottom;
    }

    public int getTimeoutTextNormalColor() {
        return timeoutTextNormalColor;
    }

    public void setActionTipsTextColor(int actionTipsTextColor) {
        this.actionTipsTextColor = actionTipsTextColor;
    }

    public void setActionTipsTextSize(int actionTipsTextSize) {
        this.actionTipsTextSize = actionTipsTextSize;
    }

    public void setBtnBackColor(int btnBackColor) {
        this.btnBackColor = btnBackColor;
    }

    public void setLiveBackgroundColor(int liveBackgroundColor) {
        this.liveBackgroundColor = liveBackgroundColor;
    }

    public void setTimeoutBigTextSize(int timeoutBigTextSize) {
        this.timeoutBigTextSize = timeoutBigTextSize;
    }

    public void setTimeoutNormalTextSize(int timeoutNormalTextSize) {
        this.timeoutNormalTextSize = timeoutNormalTextSize;
    }

    public void setTimeoutTextBigColor(int timeoutTextBigColor) {
        this.timeoutTextBigColor = timeoutTextBigColor;
    }

    public void setTimeoutTextMarginBottom(int timeoutTextMarginBottom) {
        this.timeoutTextMarginBottom = timeoutTextMarginBottom;
    }

    public void setTimeoutTextNormalColor(int timeoutTextNormalColor) {
        this.timeoutTextNormalColor = timeoutTextNormalColor;
    }
}
