/* Wire 1.x's Message under the relocated package the mPaaS SDK bundles it in; hands on to the served
 * wire-runtime 1.8.0 (its Datatype and Label enums are inherited). The relocated runtime also has a
 * copy constructor, which 1.8.0 lacks: it copies nothing here, the subclasses copy their fields. */
package com.mpaas.thirdparty.squareup.wire;

public abstract class Message extends com.squareup.wire.Message {
    protected Message() {
    }

    protected Message(Message other) {
    }

    /** Sets the field of the given tag (each message sets its own fields). */
    public abstract Message fillTagValue(int tag, Object value);
}
