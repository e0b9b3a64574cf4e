/* Stand-in for the wallet share SDK media message. */
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public IMediaObject mediaObject;
}
