/*
 * Stand-in for the web-kernel side of the H5 container: the UC/MYWeb kernel (a renderer and its native
 * libraries) cannot be had; the code falls back to the system web view.
 */
package com.alipay.mobile.nebulamyweb.impl.view;

/** The plain input board the number keyboard falls back to. */
public class H5InputBoardProviderImpl {
}
