/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** A page asking for a resource permission. */
public abstract class PermissionRequest {
}
