/*
 * Holds seven model file paths for the interactive liveness setup and checks that each one is
 * present. A Builder gathers the paths in public fields, and the Builder constructor passes each
 * one to a native setter in a fixed order. check then tests this object's own public path fields
 * one by one and fails on the first empty one. The getters and setters are native, so how they
 * relate to the public fields is decided outside Java.
 */
package com.sensetime.ssidmobile.sdk.liveness.interactive.model.config;

import android.text.TextUtils;

import com.sensetime.ssidmobile.sdk.liveness.interactive.STException;

import app.scanner.StringTable;

public class ModelsConfig implements IConfig {

    /**
     * Every path field stays null here, so calling check on such an instance throws at its first
     * test unless the fields are assigned first.
     */
    public ModelsConfig() {
    }

    /**
     * Reads the builder's public fields directly rather than through its native with-methods, so a
     * null builder raises a NullPointerException.
     */
    public ModelsConfig(Builder builder) {
        setHunterModelPath(builder.hunterModelPath);
        setAugustModelPath(builder.augustModelPath);
        setAlignModelPath(builder.alignModelPath);
        setHeadPoseModelPath(builder.headPoseModelPath);
        setPageantModelPath(builder.pageantModelPath);
        setEyeStateModelPath(builder.eyeStateModelPath);
        setLivenessModelPath(builder.livenessModelPath);
    }

    /**
     * Reads the public fields, not the native getters, and TextUtils.isEmpty treats null and ""
     * alike as missing. The tests run in field order, so if the first and last paths are both
     * empty, only the first one's message is reported. Every failure carries code 2. The method
     * returns true only when all seven pass and never returns false.
     */
    @Override
    public boolean check() throws STException {
        if (TextUtils.isEmpty(this.hunterModelPath)) {
            throw new STException(StringTable.decode(10413), 2);
        }
        if (TextUtils.isEmpty(augustModelPath)) {
            throw new STException(StringTable.decode(10412), 2);
        }
        if (TextUtils.isEmpty(alignModelPath)) {
            throw new STException(StringTable.decode(10411), 2);
        }
        if (TextUtils.isEmpty(headPoseModelPath)) {
            throw new STException(StringTable.decode(10410), 2);
        }
        if (TextUtils.isEmpty(pageantModelPath)) {
            throw new STException(StringTable.decode(10409), 2);
        }
        if (TextUtils.isEmpty(eyeStateModelPath)) {
            throw new STException(StringTable.decode(10408), 2);
        }
        if (TextUtils.isEmpty(livenessModelPath)) {
            throw new STException(StringTable.decode(10407), 2);
        }
        return true;
    }

    /**
     * The with-methods and build are native, and the public fields below are what the ModelsConfig
     * constructor copies.
     */
    public static final class Builder {

        public native ModelsConfig build();

        public native Builder withHunterModelPath(String hunterModelPath);

        public native Builder withAugustModelPath(String augustModelPath);

        public native Builder withAlignModelPath(String alignModelPath);

        public native Builder withHeadPoseModelPath(String headPoseModelPath);

        public native Builder withPageantModelPath(String pageantModelPath);

        public native Builder withEyeStateModelPath(String eyeStateModelPath);

        public native Builder withLivenessModelPath(String livenessModelPath);

        public String hunterModelPath;

        public String augustModelPath;

        public String alignModelPath;

        public String headPoseModelPath;

        public String pageantModelPath;

        public String eyeStateModelPath;

        public String livenessModelPath;
    }

    private native void setHunterModelPath(String hunterModelPath);

    private native void setAugustModelPath(String augustModelPath);

    private native void setAlignModelPath(String alignModelPath);

    private native void setHeadPoseModelPath(String headPoseModelPath);

    private native void setPageantModelPath(String pageantModelPath);

    private native void setEyeStateModelPath(String eyeStateModelPath);

    private native void setLivenessModelPath(String livenessModelPath);

    public native String getHunterModelPath();

    public native String getAugustModelPath();

    public native String getAlignModelPath();

    public native String getHeadPoseModelPath();

    public native String getPageantModelPath();

    public native String getEyeStateModelPath();

    public native String getLivenessModelPath();
    /**
     * These public fields are what check validates, and they can also be assigned directly without
     * going through the setters.
     */
    public String hunterModelPath;
    public String augustModelPath;
    public String alignModelPath;
    public String headPoseModelPath;
    public String pageantModelPath;
    public String eyeStateModelPath;
    public String livenessModelPath;
}
