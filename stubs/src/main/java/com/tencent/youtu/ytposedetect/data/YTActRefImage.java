// Stands in for an image the pose engine picked, with its checksum.
package com.tencent.youtu.ytposedetect.data;

public class YTActRefImage {
    public byte[] image;
    public String checksum;
}
