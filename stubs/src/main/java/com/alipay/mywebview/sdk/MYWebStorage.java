/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** The kernel's web storage; the code reaches its members by reflection only. */
public class MYWebStorage {
}
