/*
 * Holds one mutable set of recognition settings: two parallel groups of float thresholds, suffixed
 * _03 and _18, each already set to a default, plus device and app description strings. It has no
 * logic beyond plain getters and setters, so every value is read back exactly as it was last set.
 * Setters do no range or null checks, so keeping values sensible is up to the caller.
 */
package com.vellalor.ocrdemo.model;

/**
 * 香港OCR识别的配置信息，配置模型数据
 */
public class HKOcrConfigModel {

    /**
     * Left unset, this is false, since Java defaults boolean fields that way.
     */
    private boolean occlusion_check;//  是否检查遮挡
    /**
     * The _03 and _18 groups have the same five fields (turn t1/t2, reset, stop t1/t2) and are
     * kept separately. Changing one group's default leaves the other unchanged.
     */
    private float turn_t1_03 = 0.91f;//0.91

    private float turn_t2_03 = 0.86f;//0.86

    private float reset_t_03 = 0.97f;//0.97           #重置阈值

    private float stop_t1_03 = 0.90f;//0.90           #停止阈值

    private float stop_t2_03 = 0.80f;//0.80           #停止阈值

    /**
     * In both groups' defaults each t1 value is above its t2 partner, and reset is the highest.
     * For example, the _18 group is 0.97 reset, 0.9 turn_t1, 0.83 turn_t2.
     */
    private float turn_t1_18 = 0.9f;//0.9

    private float turn_t2_18 = 0.83f;//0.83

    private float reset_t_18 = 0.97f;//0.97           #重置阈值

    private float stop_t1_18 = 0.9f;//0.9             #停止阈值

    private float stop_t2_18 = 0.8f;//0.8             #停止阈值

    /**
     * Both this and dark_t lie in 0 to 1 like the other thresholds, but nothing stops a setter
     * from storing a value outside that range.
     */
    private float exposure_t = 0.1f;//                #强曝光图像阈值

    private float dark_t = 0.9f;//                    #过暗图像阈值

    /**
     * Every String field stays null until its setter is called.
     */
    private String package_name;//"package":              程序包名

    private String app_version;//"app_version":           APP版本

    private String channel_id;//"channel_id":            渠道ID

    private String brand;//"brand":                 phone的品牌型号

    private String model;//"model":                 phone的终端型号

    private String system_version;//"system_version":         系统信息

    private String sdk_version;//"sdk_version":            SDK版本信息

    private String cpuinfo;//"cpuinfo":                CPU 信息

    /**
     * The accessors for app_version and package_name use camelCase names (appVersion,
     * packageName), while the other fields keep underscore names such as channel_id. Bean-style
     * property names therefore differ from the field names for these two only.
     */
    public String getAppVersion() {
        return app_version;
    }

    public void setAppVersion(String app_version) {
        this.app_version = app_version;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCpuinfo() {
        return cpuinfo;
    }

    public void setCpuinfo(String cpuinfo) {
        this.cpuinfo = cpuinfo;
    }

    /**
     * Returns the stored value or the 0.9f default. No check is made that it stays above
     * exposure_t.
     */
    public float getDark_t() {
        return dark_t;
    }

    public void setDark_t(float dark_t) {
        this.dark_t = dark_t;
    }

    public float getExposure_t() {
        return exposure_t;
    }

    public void setExposure_t(float exposure_t) {
        this.exposure_t = exposure_t;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isOcclusion_check() {
        return occlusion_check;
    }

    public void setOcclusion_check(boolean occlusion_check) {
        this.occlusion_check = occlusion_check;
    }

    public String getPackageName() {
        return package_name;
    }

    public void setPackageName(String package_name) {
        this.package_name = package_name;
    }

    /**
     * Reset getters return each group's own value, so callers must choose the _03 or _18 accessor
     * for the case they handle.
     */
    public float getReset_t_03() {
        return reset_t_03;
    }

    public void setReset_t_03(float reset_t_03) {
        this.reset_t_03 = reset_t_03;
    }

    public float getReset_t_18() {
        return reset_t_18;
    }

    public void setReset_t_18(float reset_t_18) {
        this.reset_t_18 = reset_t_18;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public float getStop_t1_03() {
        return stop_t1_03;
    }

    public void setStop_t1_03(float stop_t1_03) {
        this.stop_t1_03 = stop_t1_03;
    }

    public float getStop_t1_18() {
        return stop_t1_18;
    }

    public void setStop_t1_18(float stop_t1_18) {
        this.stop_t1_18 = stop_t1_18;
    }

    public float getStop_t2_03() {
        return stop_t2_03;
    }

    public void setStop_t2_03(float stop_t2_03) {
        this.stop_t2_03 = stop_t2_03;
    }

    public float getStop_t2_18() {
        return stop_t2_18;
    }

    public void setStop_t2_18(float stop_t2_18) {
        this.stop_t2_18 = stop_t2_18;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public float getTurn_t1_03() {
        return turn_t1_03;
    }

    public void setTurn_t1_03(float turn_t1_03) {
        this.turn_t1_03 = turn_t1_03;
    }

    public float getTurn_t1_18() {
        return turn_t1_18;
    }

    public void setTurn_t1_18(float turn_t1_18) {
        this.turn_t1_18 = turn_t1_18;
    }

    public float getTurn_t2_03() {
        return turn_t2_03;
    }

    public void setTurn_t2_03(float turn_t2_03) {
        this.turn_t2_03 = turn_t2_03;
    }

    public float getTurn_t2_18() {
        return turn_t2_18;
    }

    /**
     * The new value replaces the default at once. Nothing re-checks that turn_t2_18 stays below
     * turn_t1_18.
     */
    public void setTurn_t2_18(float turn_t2_18) {
        this.turn_t2_18 = turn_t2_18;
    }
}
