/* Stand-in for the WeChat OpenSDK WXImageObject. */
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;
    public String imgDataHash;
}
