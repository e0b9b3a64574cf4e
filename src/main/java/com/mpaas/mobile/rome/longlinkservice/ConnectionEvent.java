package com.mpaas.mobile.rome.longlinkservice;

/**
 * A change of the long link's state, handed to ConnectionListener observers; data is the connect
 * duration (Connected) or the error (ConnectFailed).
 */
public class ConnectionEvent {
    public enum Type { Connecting, Connected, ConnectFailed, Disconnected }

    public final Type type;
    public final Object data;

    public ConnectionEvent(Type type) {
        this(type, (Object) null);
    }

    public ConnectionEvent(Type type, Long duration) {
        this(type, (Object) duration);
    }

    public ConnectionEvent(Type type, String error) {
        this(type, (Object) error);
    }

    private ConnectionEvent(Type type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return type + (data == null ? "" : ":" + data);
    }
}
