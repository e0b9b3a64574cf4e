/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.track;

import com.alipay.mobile.nebulax.kernel.node.Node;

/** The kernel's tracker of an app's milestones, errors and events (a kernel service, NXProxy). */
public interface EventTracker {

    Event stub(Node node, TrackId id);

    Event stub(Node node, TrackId id, long time);

    void error(Node node, TrackId id, String message);

    void event(Node node, Event event);
}
