package com.mobile.mbank.common.api.model;

/**
 * Coordinates are strings, and operLonlatType names which coordinate type they use.
 */
public class LocationInfo {
    public String longitude; // 经度
    public String latitude; // 纬度
    public String operLonlatType; // 经纬度类型

    public String provinceName; // 省
    public String cityName; // 市
    public String districtName; // 区
    public String roadName; // 路
}
