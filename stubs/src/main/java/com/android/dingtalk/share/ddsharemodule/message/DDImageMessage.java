/* Stand-in for the DingTalk share SDK DDImageMessage. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImagePath;
    public String mImageUrl;
    public android.graphics.Bitmap mImage;

    public DDImageMessage() {
    }

    public DDImageMessage(android.graphics.Bitmap bitmap) {
        mImage = bitmap;
    }
}
