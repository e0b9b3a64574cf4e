/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.node;

/** A node of the kernel's app/page tree; engines, views and bridges belong to one. */
public class Node {
}
