/* Stand-in for the DingTalk share SDK media message. */
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDMediaMessage {
    public interface IMediaObject {
    }

    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    public Bitmap mThumbImage;
    public IMediaObject mMediaObject;

    public void setThumbImage(Bitmap bitmap) {
        mThumbImage = bitmap;
    }
}
