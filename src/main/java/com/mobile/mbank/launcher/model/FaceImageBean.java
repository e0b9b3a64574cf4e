/*
 * Plain holder for an image's MD5 string and its URL, read and written through unchecked getters
 * and setters.
 */
package com.mobile.mbank.launcher.model;

public class FaceImageBean {
    private String imageMd5;
    private String imageUrl;

    public String getImageMd5() {
        return imageMd5;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageMd5(String imageMd5) {
        this.imageMd5 = imageMd5;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
