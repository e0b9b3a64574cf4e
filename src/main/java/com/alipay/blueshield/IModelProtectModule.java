package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;

/** Runs a protected model inside the trusted engine. */
public interface IModelProtectModule extends ITrustedModule {
    int nnSecRunStee(long runParamPtr, long privateModelPtr, int engineType, long featurePtr, int width,
                     long inputDataPtr, int inputDataLen, long paramInPtr, int paramInLen) throws EdgeException;
}
