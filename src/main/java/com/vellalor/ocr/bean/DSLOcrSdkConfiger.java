/*
 * Plain mutable settings holder with two parallel groups of six float thresholds, suffixed _03 and
 * _18, plus exposure and dark thresholds, two counters and a few flags, each with a getter and
 * setter. Defaults come from the field initializers. Fields without an initializer start at the
 * Java defaults, 0 or false. No setter checks ranges or relations between values, so callers must
 * keep the values meaningful themselves.
 */
package com.vellalor.ocr.bean;

public class DSLOcrSdkConfiger {
    /**
     * Has no initializer, so it is 0 until setIsNewOrOldVersion is called; this class gives no
     * meaning to any other value.
     */
    private int isNewOrOldVersion;
    private boolean occlusion_check;
    /**
     * The _03 defaults are turn_t1 0.91, turn_t2 and turn_t3 0.86, reset_t 0.97, stop_t1 0.9 and
     * stop_t2 0.8. Reset above turn, and stop_t1 above stop_t2, hold only for these defaults,
     * because the setters accept any float.
     */
    private float turn_t1_03 = 0.91f;
    private float turn_t2_03 = 0.86f;
    private float turn_t3_03 = 0.86f;
    private float reset_t_03 = 0.97f;
    private float stop_t1_03 = 0.9f;
    private float stop_t2_03 = 0.8f;

    /**
     * The _18 group differs from the _03 group only in turn_t1 (0.9 rather than 0.91) and turn_t2
     * (0.83 rather than 0.86).
     */
    private float turn_t1_18 = 0.9f;
    private float turn_t2_18 = 0.83f;
    private float turn_t3_18 = 0.86f;
    private float reset_t_18 = 0.97f;
    private float stop_t1_18 = 0.9f;
    private float stop_t2_18 = 0.8f;
    private float exposure_t = 0.5f;
    private float dark_t = 0.9f;
    /**
     * Both counters default to 3 and are plain ints, so zero or negative values are stored as
     * given.
     */
    private int lost_cnt = 3;
    private int overexposed_cnt = 3;
    /**
     * An int flag, not a boolean; it defaults to 0 and setIsLite stores any int.
     */
    private int isLite = 0;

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

    public boolean isOcclusion_check() {
        return occlusion_check;
    }

    public void setOcclusion_check(boolean occlusion_check) {
        this.occlusion_check = occlusion_check;
    }

    public int getIsLite() {
        return isLite;
    }

    public void setIsLite(int isLite) {
        this.isLite = isLite;
    }

    public int getOverexposed_cnt() {
        return overexposed_cnt;
    }

    public void setOverexposed_cnt(int overexposed_cnt) {
        this.overexposed_cnt = overexposed_cnt;
    }

    public int getLost_cnt() {
        return lost_cnt;
    }

    public void setLost_cnt(int lost_cnt) {
        this.lost_cnt = lost_cnt;
    }

    /**
     * Declared among the methods but still an ordinary instance field; it defaults to true, unlike
     * occlusion_check, which defaults to false.
     */
    private boolean screen_vertical_flag = true;

    public int getIsNewOrOldVersion() {
        return isNewOrOldVersion;
    }

    public void setIsNewOrOldVersion(int isNewOrOldVersion) {
        this.isNewOrOldVersion = isNewOrOldVersion;
    }

    public float getTurn_t1_03() {
        return turn_t1_03;
    }

    public void setTurn_t1_03(float turn_t1_03) {
        this.turn_t1_03 = turn_t1_03;
    }

    public float getTurn_t2_03() {
        return turn_t2_03;
    }

    public void setTurn_t2_03(float turn_t2_03) {
        this.turn_t2_03 = turn_t2_03;
    }

    public float getTurn_t3_03() {
        return turn_t3_03;
    }

    public void setTurn_t3_03(float turn_t3_03) {
        this.turn_t3_03 = turn_t3_03;
    }

    public float getReset_t_03() {
        return reset_t_03;
    }

    public void setReset_t_03(float reset_t_03) {
        this.reset_t_03 = reset_t_03;
    }

    public float getStop_t1_03() {
        return stop_t1_03;
    }

    public void setStop_t1_03(float stop_t1_03) {
        this.stop_t1_03 = stop_t1_03;
    }

    public float getStop_t2_03() {
        return stop_t2_03;
    }

    public void setStop_t2_03(float stop_t2_03) {
        this.stop_t2_03 = stop_t2_03;
    }

    public float getTurn_t1_18() {
        return turn_t1_18;
    }

    public void setTurn_t1_18(float turn_t1_18) {
        this.turn_t1_18 = turn_t1_18;
    }

    public float getTurn_t2_18() {
        return turn_t2_18;
    }

    public void setTurn_t2_18(float turn_t2_18) {
        this.turn_t2_18 = turn_t2_18;
    }

    public float getTurn_t3_18() {
        return turn_t3_18;
    }

    public void setTurn_t3_18(float turn_t3_18) {
        this.turn_t3_18 = turn_t3_18;
    }

    public float getReset_t_18() {
        return reset_t_18;
    }

    public void setReset_t_18(float reset_t_18) {
        this.reset_t_18 = reset_t_18;
    }

    public float getStop_t1_18() {
        return stop_t1_18;
    }

    public void setStop_t1_18(float stop_t1_18) {
        this.stop_t1_18 = stop_t1_18;
    }

    public float getStop_t2_18() {
        return stop_t2_18;
    }

    public void setStop_t2_18(float stop_t2_18) {
        this.stop_t2_18 = stop_t2_18;
    }

    public boolean isScreen_vertical_flag() {
        return screen_vertical_flag;
    }

    public void setScreen_vertical_flag(boolean screen_vertical_flag) {
        this.screen_vertical_flag = screen_vertical_flag;
    }
}
