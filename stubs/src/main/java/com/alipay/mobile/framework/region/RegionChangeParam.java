/* Stand-in for the framework's region-change event parameter. */
package com.alipay.mobile.framework.region;

public class RegionChangeParam {
}
