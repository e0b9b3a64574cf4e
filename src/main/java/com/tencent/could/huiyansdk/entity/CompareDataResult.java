/*
 * Result of a compare step: compare data, a video path, an SDK token and an optional camera risk
 * record. The three strings start with the same table value, and the risk record stays null until
 * set. toString prints every field and uses a table placeholder when there is no risk record.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class CompareDataResult {
    public String compareData;
    public String videoPath;
    public String sdkToken;
    public CameraRiskInfo cameraRiskInfo;

    public CompareDataResult() {
        String empty = StringTable.get(15960);
        this.compareData = empty;
        this.videoPath = empty;
        this.sdkToken = empty;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CompareDataResult and is
     * built from one, as in outerResult.new CameraRiskInfo().
     */
    public class CameraRiskInfo {
        public int level;
        public String riskTag;
        public String description;

        public CameraRiskInfo() {
            // -1 marks a level that has not been set.
            this.level = -1;
            this.riskTag = StringTable.get(30535);
            // description starts with the same value as riskTag.
            this.description = this.riskTag;
        }

        public String getDescription() {
            return this.description;
        }

        public int getLevel() {
            return this.level;
        }

        public String getRiskTag() {
            return this.riskTag;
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
            // Wraps riskTag and description in single quotes and closes with a brace; the labels
            // between the fields come from the table.
            return StringTable.get(30536) + this.level + StringTable.get(30537) + this.riskTag + '\'' + StringTable.get(30538) + this.description + '\'' + '}';
        }
    }

    public CameraRiskInfo getCameraRiskInfo() {
        return this.cameraRiskInfo;
    }

    public String getCompareData() {
        return this.compareData;
    }

    public String getSdkToken() {
        return this.sdkToken;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setCameraRiskInfo(CameraRiskInfo cameraRiskInfo) {
        this.cameraRiskInfo = cameraRiskInfo;
    }

    public void setCompareData(String compareData) {
        this.compareData = compareData;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        // cameraRiskInfo may be null, so it is checked before its own toString is called.
        return StringTable.get(15961) + this.compareData + '\'' + StringTable.get(15962) + this.videoPath + '\'' + StringTable.get(15963) + this.sdkToken + '\'' + StringTable.get(15964)
                + (this.cameraRiskInfo == null ? StringTable.get(15965) : this.cameraRiskInfo.toString()) + '}';
    }
}
