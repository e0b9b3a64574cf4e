/*
 * Holds one shared ApiCompatibility instance, created when the class loads, and returns it on each
 * call.
 */
package com.alibaba.j256.ormlite.android.compat;

public class ApiCompatibilityUtils {
    private static ApiCompatibility compatibility = new JellyBeanApiCompatibility();

    public static ApiCompatibility getCompatibility() {
        return compatibility;
    }
}
