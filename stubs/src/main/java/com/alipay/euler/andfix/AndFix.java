/*
 * Stand-in for the method hot-fix's JNI class (ART method replacement, native library). There is
 * no native engine here: nothing needs preparing, and asking to replace a method fails.
 */
package com.alipay.euler.andfix;

import java.lang.reflect.Member;

public class AndFix {
    /** Prepares a non-public class for replacement: nothing to prepare without the engine. */
    public static void a(Class<?> clazz) {
    }

    /** Prepares a non-public method or constructor: nothing to prepare without the engine. */
    public static void a(Member member) {
    }

    /** The class as the engine resolves it. */
    public static Class<?> b(Class<?> clazz) {
        return clazz;
    }

    /** Resolves a class's methods for fixing: nothing to resolve without the engine. */
    public static void c(Class<?> clazz) {
    }

    public static void a(boolean force, Member src, Member dest) {
        throw new UnsupportedOperationException("no method replacement engine: " + src);
    }
}
