/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.api;

public class CKEnvironment {

    /** The renderer's part of the user agent: none, there is no renderer. */
    public static String getCubeUaInfo() {
        return "";
    }
}
