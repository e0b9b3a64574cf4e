package com.alipay.mobile.rome.syncsdk.config;

/**
 * Link timings in seconds: heartbeat interval, reply timeout and reconnect delay. The server's
 * init reply may change the first two.
 */
public class LongLinkConfig {
    private static volatile int keepAliveInterval = 180;
    private static volatile int packetReplyTimeout = 20;
    private static volatile int reconnectInterval = 10;

    public static int getKeepAliveInterval() { return keepAliveInterval; }

    public static void setKeepAliveInterval(int seconds) { keepAliveInterval = seconds; }

    public static int getPacketReplyTimeout() { return packetReplyTimeout; }

    public static void setPacketReplyTimeout(int seconds) { packetReplyTimeout = seconds; }

    public static int getReconnectInterval() { return reconnectInterval; }

    public static void setReconnectInterval(int seconds) { reconnectInterval = seconds; }

    /** A mobile network gets a longer wait for the SPDY link. */
    public static int getSpdyWaitTimeout(boolean mobileNet) { return mobileNet ? 2 * packetReplyTimeout : packetReplyTimeout; }
}
