/*
 * A mutable record for one scene or model entry built by SceneStrategyCenter; valid() decides
 * whether the entry is kept.
 */
package com.alipay.ma.aiboost;

import android.text.TextUtils;

import app.scanner.StringTable;

public class SceneType {
    public static final int ALBUM_OPERATION = 0;
    public static final String BIZ_MODEL_INFO = null;
    public static final int CAMERA_OPERATION = 0;
    public static final String COLOR_INFO = null;
    public static final int GlobalInformation = 0;
    public static final String LBS_INFO = null;
    public static final int LocalInformation = 0;
    public static final String OCR_INFO = null;
    public static final String SCREEN_INFO = null;
    public int maIndex;
    public String modelConfig;
    public String modelId;
    public String modelMd5;
    public String modelName;
    public boolean needSyncDownload;
    public int outMaxDim;
    /**
     * Defaults to 3.0 for instances not filled by a parser; SceneStrategyCenter always overwrites
     * it.
     */
    public float scope = 3.0f;
    public String subType;
    public int type;

    /**
     * Accepts only type 1 or 2 with a non-empty subType. When subType equals one fixed string,
     * model id, name, MD5 and config must also be non-empty and outMaxDim positive; for example,
     * outMaxDim 0 rejects the entry.
     */
    public boolean valid() {
        if ((this.type == 1 || this.type == 2) && !TextUtils.isEmpty(this.subType)) {
            return !StringTable.get(113901).equals(this.subType) || (!TextUtils.isEmpty(this.modelId) && !TextUtils.isEmpty(this.modelName) && !TextUtils.isEmpty(this.modelMd5) && !TextUtils.isEmpty(this.modelConfig) && this.outMaxDim > 0);
        }
        return false;
    }

    static {
        StringTable.load(SceneType.class, 1262);
    }
}
