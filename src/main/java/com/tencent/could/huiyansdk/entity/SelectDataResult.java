/*
 * Holds the result of a data-selection step: the selected data, an SDK token and optional
 * environment-risk details in the nested EnvRiskInfo. Every field is public and also has a getter
 * and setter, so callers can fill it either way. Both classes build their toString output from
 * StringTable fragments joined with the field values.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class SelectDataResult {
    /*选择的数据*/
    public String selectData = StringTable.get(7466);
    public String sdkToken = StringTable.get(7466);
    /*环境风险信息*/
    public EnvRiskInfo envRiskInfo;

    @Override
    public String toString() {
        // The risk part is rendered by EnvRiskInfo.toString followed by a closing brace, or by a
        // fixed table string when envRiskInfo is null, so printing never throws on a missing risk
        // record.
        return StringTable.get(7467) + selectData + '\'' + StringTable.get(7468) + sdkToken + '\'' + StringTable.get(7469)
                + (envRiskInfo == null ? StringTable.get(7470) : (envRiskInfo.toString() + '}'));
    }

    public EnvRiskInfo getEnvRiskInfo() {
        return envRiskInfo;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public String getSelectData() {
        return selectData;
    }

    public void setEnvRiskInfo(EnvRiskInfo envRiskInfo) {
        this.envRiskInfo = envRiskInfo;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSelectData(String selectData) {
        this.selectData = selectData;
    }

    /**
     * As a non-static inner class, each EnvRiskInfo must be created through an enclosing
     * SelectDataResult instance, for example outer.new EnvRiskInfo().
     */
    public class EnvRiskInfo {
        public String description = StringTable.get(127765);
        /**
         * Starts at -1 and keeps that value until setLevel is called.
         */
        public int level = -1;
        public String riskTag = StringTable.get(127765);

        /**
         * 风险简单描述
         */
        public String getDescription() {
            return description;
        }

        /**
         * 风险等级
         */
        public int getLevel() {
            return level;
        }

        public String getRiskTag() {
            return riskTag;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setRiskTag(String riskTag) {
            this.riskTag = riskTag;
        }

        @Override
        public String toString() {
            return StringTable.get(127766) + level + StringTable.get(127767) + riskTag + '\'' +
                    StringTable.get(127768) + description + '\'' + '}';
        }

    }
}
