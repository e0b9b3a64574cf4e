/*
 * Serializable holder for device attributes sent with a request, with separate Android and iOS
 * groups plus fingerprint, random-number and user fields, all kept as strings. The static block
 * registers the class with StringTable when the class is initialized, before any constructor or
 * toString lookup on an instance runs. The constructor fills every Android and iOS field,
 * fingerprintId and randomNum with one value read from StringTable, and leaves deviceType,
 * organizationCode, userId and userType null. Plain getters and setters then read or replace each
 * field with no validation, and toString returns a fixed table string that ignores the fields.
 */
package com.mobile.mbank.common.api.model.request;

import app.scanner.StringTable;

import java.io.Serializable;

/**
 * 设备指纹对象
 *
 */
public class DeviceFingerprintVo implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes data serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 0l;
    // 安卓 生产主板
    private String androidBoard;
    /**
     * Starts at the constructor's shared default, like every android field, and changes only
     * through setAndroidBrand.
     */
    private String androidBrand;
    private String androidCpu;
    // 安卓 指令集
    private String androidCpuabi;
    // 安卓 应用内外部存储数据目录
    private String androidDatadir;
    /**
     * Like androidDisplay below, it holds the shared default until its setter replaces it.
     */
    private String androidDevice;
    private String androidDisplay;
    // 安卓 硬件名
    private String androidHardware;
    // 安卓 设备的ANDROID_ID
    private String androidId;
    // 安卓 设备IMEI码（国际移动设备身份识别码）
    private String androidImei;
    // 安卓 制造商
    private String androidManufacturer;
    // 安卓 返回设备的型号
    private String androidModelcode;
    /**
     * Also defaulted by the constructor, so it is non-null on a fresh instance even when the
     * device is not Android.
     */
    private String androidProduct;
    // 安卓 外部存储目录
    private String androidStoragedir;
    // 安卓 描述build的标签
    private String androidTags;
    // 安卓 描述Build的类型
    private String androidType;
    // 安卓 描述Build的USER
    private String androidUser;
    // 设备类型
    private String deviceType;
    // 设备指纹id
    private String fingerprintId;
    // ios cpu核心数
    private String iosCpunum;
    /**
     * Defaulted with the rest of the iOS group, so it is non-null on a fresh instance even when
     * the device is not iOS.
     */
    private String iosDevname;
    // ios 硬盘空间
    private String iosDiskspace;
    // iosIdfv
    private String iosIdfv;
    // iosIMEI
    private String iosImei;
    // ios 是否模拟器
    private String iosIsemulator;
    // iosisptraced
    private String iosIsptraced;
    // ios 是否越狱
    private String iosIsroot;
    // ios 手机语言
    private String iosLang;
    // 无线局域识别码
    private String iosMac;
    // 内存
    private String iosMemoryspace;
    // ios 手机型号
    private String iosModel;
    // ios 机器类型
    private String iosModelcode;
    // iosname
    private String iosName;
    // ios包名
    private String iosPkgname;
    // 分辨率
    private String iosResolution;
    // ios 高分辨率
    private String iosScreenhigh;
    // ios系统版本号
    private String iosSdkversion;
    // ios 获取该设备硬件生产商ID
    private String iosVendorid;
    // ios 返回供应商标识
    private String iosVenid;
    // ios系统版本
    private String iosVersion;
    // ios 宽分辨率
    private String iosWidescreen;
    // 随机数
    private String randomNum;
    /**
     * This field and the two after it are not touched by the constructor, so they read as null
     * until their setters are called.
     */
    private String organizationCode;
    private String userId;
    private String userType;

    static {
        // Runs once, at class initialization, so it always comes before the StringTable.get calls
        // in the constructor and in toString of any instance.
        StringTable.register(DeviceFingerprintVo.class, 3344);
    }

    /**
     * Gives the device fields a non-null starting value so their getters on a fresh object return
     * the shared default rather than null; deviceType, organizationCode, userId and userType are
     * the exceptions.
     */
    public DeviceFingerprintVo() {
        // Read once and assigned to all 41 fields below, so they all start as the same String
        // reference.
        String defaultValue = StringTable.get(18320);
        androidBoard = defaultValue;
        androidHardware = defaultValue;
        androidProduct = defaultValue;
        androidDevice = defaultValue;
        androidStoragedir = defaultValue;
        androidImei = defaultValue;
        androidModelcode = defaultValue;
        androidUser = defaultValue;
        androidType = defaultValue;
        androidTags = defaultValue;
        androidDatadir = defaultValue;
        androidDisplay = defaultValue;
        androidId = defaultValue;
        androidBrand = defaultValue;
        androidManufacturer = defaultValue;
        androidCpuabi = defaultValue;
        androidCpu = defaultValue;
        // The iOS group gets the same default as the Android group, so an object describing one
        // platform still carries non-null fields for the other.
        iosName = defaultValue;
        iosPkgname = defaultValue;
        iosImei = defaultValue;
        iosVersion = defaultValue;
        iosDevname = defaultValue;
        iosVenid = defaultValue;
        iosModel = defaultValue;
        iosIdfv = defaultValue;
        iosIsemulator = defaultValue;
        iosIsptraced = defaultValue;
        iosIsroot = defaultValue;
        iosResolution = defaultValue;
        iosSdkversion = defaultValue;
        iosMac = defaultValue;
        iosVendorid = defaultValue;
        iosModelcode = defaultValue;
        iosCpunum = defaultValue;
        iosDiskspace = defaultValue;
        iosMemoryspace = defaultValue;
        iosLang = defaultValue;
        iosWidescreen = defaultValue;
        iosScreenhigh = defaultValue;
        // fingerprintId and randomNum are the last fields defaulted here; deviceType is never
        // assigned and stays null.
        fingerprintId = defaultValue;
        randomNum = defaultValue;
    }

    /**
     * Returns the constructor default until setAndroidBoard runs; after setAndroidBoard(null) it
     * returns null.
     */
    public String getAndroidBoard() {
        return androidBoard;
    }

    public String getAndroidBrand() {
        return androidBrand;
    }

    public String getAndroidCpu() {
        return androidCpu;
    }

    public String getAndroidCpuabi() {
        return androidCpuabi;
    }

    public String getAndroidDatadir() {
        return androidDatadir;
    }

    public String getAndroidDevice() {
        return androidDevice;
    }

    public String getAndroidDisplay() {
        return androidDisplay;
    }

    public String getAndroidHardware() {
        return androidHardware;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAndroidImei() {
        return androidImei;
    }

    public String getAndroidManufacturer() {
        return androidManufacturer;
    }

    public String getAndroidModelcode() {
        return androidModelcode;
    }

    public String getAndroidProduct() {
        return androidProduct;
    }

    public String getAndroidStoragedir() {
        return androidStoragedir;
    }

    public String getAndroidTags() {
        return androidTags;
    }

    public String getAndroidType() {
        return androidType;
    }

    public String getAndroidUser() {
        return androidUser;
    }

    /**
     * Can return null on a fresh instance because the constructor never assigns deviceType.
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Returns the shared constructor default until setFingerprintId is called.
     */
    public String getFingerprintId() {
        return fingerprintId;
    }

    public String getIosCpunum() {
        return iosCpunum;
    }

    public String getIosDevname() {
        return iosDevname;
    }

    public String getIosDiskspace() {
        return iosDiskspace;
    }

    public String getIosIdfv() {
        return iosIdfv;
    }

    public String getIosImei() {
        return iosImei;
    }

    public String getIosIsemulator() {
        return iosIsemulator;
    }

    /**
     * @return the iosIsptraced
     */
    public String getIosIsptraced() {
        return iosIsptraced;
    }

    public String getIosIsroot() {
        return iosIsroot;
    }

    public String getIosLang() {
        return iosLang;
    }

    public String getIosMac() {
        return iosMac;
    }

    public String getIosMemoryspace() {
        return iosMemoryspace;
    }

    public String getIosModel() {
        return iosModel;
    }

    public String getIosModelcode() {
        return iosModelcode;
    }

    public String getIosName() {
        return iosName;
    }

    public String getIosPkgname() {
        return iosPkgname;
    }

    public String getIosResolution() {
        return iosResolution;
    }

    public String getIosScreenhigh() {
        return iosScreenhigh;
    }

    public String getIosSdkversion() {
        return iosSdkversion;
    }

    public String getIosVendorid() {
        return iosVendorid;
    }

    public String getIosVenid() {
        return iosVenid;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public String getIosWidescreen() {
        return iosWidescreen;
    }

    /**
     * Null until setOrganizationCode is called, since the constructor leaves it unset.
     */
    public String getOrganizationCode() {
        return organizationCode;
    }

    /**
     * Returns the shared default until setRandomNum stores another value.
     */
    public String getRandomNum() {
        return randomNum;
    }

    /**
     * Null on a fresh instance; only setUserId gives it a value.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Null on a fresh instance; only setUserType gives it a value.
     */
    public String getUserType() {
        return userType;
    }

    /**
     * Each setter stores its argument as given, with no trimming, length or null check, so passing
     * null replaces the default with null.
     */
    public void setAndroidBoard(String androidBoard) {
        this.androidBoard = androidBoard;
    }

    public void setAndroidBrand(String androidBrand) {
        this.androidBrand = androidBrand;
    }

    public void setAndroidCpu(String androidCpu) {
        this.androidCpu = androidCpu;
    }

    public void setAndroidCpuabi(String androidCpuabi) {
        this.androidCpuabi = androidCpuabi;
    }

    public void setAndroidDatadir(String androidDatadir) {
        this.androidDatadir = androidDatadir;
    }

    public void setAndroidDevice(String androidDevice) {
        this.androidDevice = androidDevice;
    }

    public void setAndroidDisplay(String androidDisplay) {
        this.androidDisplay = androidDisplay;
    }

    public void setAndroidHardware(String androidHardware) {
        this.androidHardware = androidHardware;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public void setAndroidManufacturer(String androidManufacturer) {
        this.androidManufacturer = androidManufacturer;
    }

    public void setAndroidModelcode(String androidModelcode) {
        this.androidModelcode = androidModelcode;
    }

    public void setAndroidProduct(String androidProduct) {
        this.androidProduct = androidProduct;
    }

    public void setAndroidStoragedir(String androidStoragedir) {
        this.androidStoragedir = androidStoragedir;
    }

    public void setAndroidTags(String androidTags) {
        this.androidTags = androidTags;
    }

    public void setAndroidType(String androidType) {
        this.androidType = androidType;
    }

    public void setAndroidUser(String androidUser) {
        this.androidUser = androidUser;
    }

    /**
     * The only way to give deviceType a value, because the constructor skips it.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Overwrites the constructor default; later calls replace earlier ones.
     */
    public void setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
    }

    public void setIosCpunum(String iosCpunum) {
        this.iosCpunum = iosCpunum;
    }

    public void setIosDevname(String iosDevname) {
        this.iosDevname = iosDevname;
    }

    public void setIosDiskspace(String iosDiskspace) {
        this.iosDiskspace = iosDiskspace;
    }

    public void setIosIdfv(String iosIdfv) {
        this.iosIdfv = iosIdfv;
    }

    public void setIosImei(String iosImei) {
        this.iosImei = iosImei;
    }

    public void setIosIsemulator(String iosIsemulator) {
        this.iosIsemulator = iosIsemulator;
    }

    /**
     * @param iosIsptraced
     *            the iosIsptraced to set
     */
    public void setIosIsptraced(String iosIsptraced) {
        this.iosIsptraced = iosIsptraced;
    }

    public void setIosIsroot(String iosIsroot) {
        this.iosIsroot = iosIsroot;
    }

    public void setIosLang(String iosLang) {
        this.iosLang = iosLang;
    }

    public void setIosMac(String iosMac) {
        this.iosMac = iosMac;
    }

    public void setIosMemoryspace(String iosMemoryspace) {
        this.iosMemoryspace = iosMemoryspace;
    }

    public void setIosModel(String iosModel) {
        this.iosModel = iosModel;
    }

    public void setIosModelcode(String iosModelcode) {
        this.iosModelcode = iosModelcode;
    }

    public void setIosName(String iosName) {
        this.iosName = iosName;
    }

    public void setIosPkgname(String iosPkgname) {
        this.iosPkgname = iosPkgname;
    }

    public void setIosResolution(String iosResolution) {
        this.iosResolution = iosResolution;
    }

    public void setIosScreenhigh(String iosScreenhigh) {
        this.iosScreenhigh = iosScreenhigh;
    }

    public void setIosSdkversion(String iosSdkversion) {
        this.iosSdkversion = iosSdkversion;
    }

    public void setIosVendorid(String iosVendorid) {
        this.iosVendorid = iosVendorid;
    }

    public void setIosVenid(String iosVenid) {
        this.iosVenid = iosVenid;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public void setIosWidescreen(String iosWidescreen) {
        this.iosWidescreen = iosWidescreen;
    }

    /**
     * Stores the value as given; there is no default to fall back to if null is passed.
     */
    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setRandomNum(String randomNum) {
        this.randomNum = randomNum;
    }

    /**
     * Stores the value unchanged; no format or length is enforced.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores the value unchanged; the field starts null.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // The result comes from one fixed StringTable key and includes no field value, so two
        // instances with different data print the same text.
        return StringTable.get(18321);
    }
}
