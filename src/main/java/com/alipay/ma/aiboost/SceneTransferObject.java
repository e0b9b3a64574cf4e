package com.alipay.ma.aiboost;

import com.alipay.mobile.mascanengine.MultiMaScanResult;

/**
 * What a scene recognition gets along with the picture: the codes decoded from it.
 */
public class SceneTransferObject {
    public MultiMaScanResult scanResults;
}
