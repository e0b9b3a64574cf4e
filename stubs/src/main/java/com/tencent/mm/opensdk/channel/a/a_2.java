// Stands in for the WeChat open SDK's HTTP GET helper under the name the first commit's QR-login
// poll task calls; hands on to the served SDK's own helper (channel.a.a), which gives the body or
// null when the request fails.
package com.tencent.mm.opensdk.channel.a;

public final class a_2 {
    private a_2() {
    }

    public static byte[] a(String url, int timeoutMs) {
        return a.a(url, timeoutMs);
    }
}
