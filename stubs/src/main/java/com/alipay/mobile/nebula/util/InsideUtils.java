/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.util;

/** Which host product the container runs in: here always the mPaaS one. */
public class InsideUtils {

    public enum InsideType { MPAAS }

    public static InsideType INSIDE_TYPE = InsideType.MPAAS;

    public static InsideType getInsideType() {
        return INSIDE_TYPE;
    }

    /** The container is not embedded in another wallet app. */
    public static boolean isInside() {
        return false;
    }
}
