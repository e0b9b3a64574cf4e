/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.kernel.track;

import java.util.EnumMap;
import java.util.Map;

/** A tracked event with its attributes. */
public class Event {

    private final String name;
    private final Map<EventAttr, Object> attrs = new EnumMap<>(EventAttr.class);

    public Event(String name) {
        this.name = name;
    }

    public Event putAttr(EventAttr key, Object value) {
        attrs.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + attrs;
    }

    /** Something the user or the page did. */
    public static class Behavior extends Event {
        private String type;
        private String param;

        public Behavior(String name) {
            super(name);
        }

        public Behavior setType(String type) {
            this.type = type;
            return this;
        }

        public Behavior setParam(String param) {
            this.param = param;
            return this;
        }

        @Override
        public String toString() {
            return super.toString() + " " + type + " " + param;
        }
    }

    /** A failure that stopped an engine. */
    public static class Fatal extends Event {
        public Fatal(TrackId id, String message, String... details) {
            super(id.value() + " " + message + " " + String.join(" ", details));
        }
    }
}
