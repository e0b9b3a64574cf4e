/* Stand-in for the framework host's CPU-boost helper. Callers only probe that the class is there;
 * its boost and restore methods (named by hidden strings) are not. */
package com.alipay.mobile.quinox.perfhelper;

public class PerformanceHelper {
    public static int g;
}
