/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.tencent.turingface.sdk.mfa_pri;

public interface Marker {
}
