// Stands in for the pose engine's chosen images of an action check.
package com.tencent.youtu.ytposedetect.data;

public class YTActRefData {
    public YTActRefImage best;
}
