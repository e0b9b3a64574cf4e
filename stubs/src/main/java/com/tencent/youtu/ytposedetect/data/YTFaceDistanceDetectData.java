// Stands in for the pose engine's far/near check frames.
package com.tencent.youtu.ytposedetect.data;

public class YTFaceDistanceDetectData {
}
