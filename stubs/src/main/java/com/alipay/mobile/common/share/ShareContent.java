/* Stand-in for the framework's share content bean (what a share channel sends). */
package com.alipay.mobile.common.share;

import java.io.Serializable;
import java.util.HashMap;

public class ShareContent implements Serializable {
    private String title;
    private String content;
    private String contentType;
    private String url;
    private String imgUrl;
    private String iconUrl;
    private String localImageUrl;
    private byte[] image;
    private String extData;
    private HashMap<String, Object> extraInfo;
    private String fileProviderAuthority;
    private String imgDataHash;
    private String thumbDataHash;
    private String msgSignature;
    private int miniprogramType;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getLocalImageUrl() { return localImageUrl; }
    public void setLocalImageUrl(String localImageUrl) { this.localImageUrl = localImageUrl; }
    public byte[] getImage() { return image; }
    public void setImage(byte[] image) { this.image = image; }
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
    public HashMap<String, Object> getExtraInfo() { return extraInfo; }
    public void setExtraInfo(HashMap<String, Object> extraInfo) { this.extraInfo = extraInfo; }
    public String getFileProviderAuthority() { return fileProviderAuthority; }
    public void setFileProviderAuthority(String a) { this.fileProviderAuthority = a; }
    public String getImgDataHash() { return imgDataHash; }
    public String getThumbDataHash() { return thumbDataHash; }
    public String getMsgSignature() { return msgSignature; }
    public int getMiniprogramType() { return miniprogramType; }

    @Override
    public String toString() {
        return "ShareContent{title=" + title + ", contentType=" + contentType + ", url=" + url + "}";
    }
}
