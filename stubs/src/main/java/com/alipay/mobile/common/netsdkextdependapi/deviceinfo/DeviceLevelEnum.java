// Stand-in for the network SDK's device performance levels.
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

public enum DeviceLevelEnum { HIGH, MEDIUM, LOW }
