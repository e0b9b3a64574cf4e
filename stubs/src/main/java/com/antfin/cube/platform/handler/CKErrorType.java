/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

/** The renderer's error codes. */
public class CKErrorType {
    public static final int COMMON_EXCEPTION = 0;
    public static final int JS_EXCEPTION = 1;
    public static final int ASSERT_EXCEPTION = 2;
}
