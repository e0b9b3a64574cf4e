/*
 * Holds a plain pair of a cloud id and an MD5 string for a material model; the static block loads
 * the class's StringTable entries first.
 */
package com.alipay.ma.aiboost;

import app.scanner.StringTable;

public class MaterialModelManager {
    public static final String materialCodeDetect = null;
    public static final String materialOverallClassify = null;

    public static class MaterialModel {
        public String cloudId;
        public String md5;

        public MaterialModel(String cloudId, String md5) {
            this.cloudId = cloudId;
            this.md5 = md5;
        }
    }

    static {
        StringTable.load(MaterialModelManager.class, 1961);
    }
}
