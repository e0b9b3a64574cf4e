/*
 * Static factories that build RPC request objects ready to send. Each creates a request whose
 * constructor already made its param, sets the operation type from a string-table entry, and fills
 * in one caller-supplied or fixed field before returning it. No state is kept between calls, so
 * every call returns a fresh object.
 */
package com.mobile.mbank.common.api.rpc;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.EnvReqBody;
import com.mobile.mbank.common.api.model.request.GenerateTokenBody;
import com.mobile.mbank.common.api.model.request.ReadProtocolBody;
import com.mobile.mbank.common.api.model.request.RevertProtocolBody;
import com.mobile.mbank.common.api.rpc.model.GetUserInfoParam;
import com.mobile.mbank.common.api.rpc.request.EnvSaveData;
import com.mobile.mbank.common.api.rpc.request.EnvSaveParam;
import com.mobile.mbank.common.api.rpc.request.GenerateTokenParam;
import com.mobile.mbank.common.api.rpc.request.GenerateTokenReq;
import com.mobile.mbank.common.api.rpc.request.GetUserInfoReq;
import com.mobile.mbank.common.api.rpc.request.ReadProtocolReq;
import com.mobile.mbank.common.api.rpc.request.RevertProtocolReq;

import app.scanner.StringTable;

public final class UserInfoRpcRequestModel {
    public static EnvSaveData clientEnvService(EnvReqBody reqBody) {
        EnvSaveData reqModel = new EnvSaveData();
        reqModel.setOperationType(StringTable.get(100334));
        // The EnvSaveData constructor always sets an EnvSaveParam. The caller's body replaces the
        // default one and may be null.
        EnvSaveParam reqBodyParam = reqModel._requestBody;
        reqBodyParam.bodyData = reqBody;
        return reqModel;
    }

    public static GenerateTokenReq generateToken() {
        GenerateTokenReq reqModel = new GenerateTokenReq();
        reqModel.setOperationType(StringTable.get(100335));
        // The GenerateTokenReq and GenerateTokenParam constructors already created the param and
        // body, so no allocation is needed here. Only transType is set, from a fixed string-table
        // entry.
        GenerateTokenParam generateTokenParam = reqModel._requestBody;
        GenerateTokenBody generateTokenBody = generateTokenParam.bodyData;
        generateTokenBody.transType = StringTable.get(100336);
        return reqModel;
    }

    public static BaseRequest getUserInfo(String corporateBankNo) {
        BaseRequest getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setOperationType(StringTable.get(100337));
        // The cast holds because the GetUserInfoReq constructor stores a GetUserInfoParam, whose
        // constructor also creates the header that takes the bank number. The request is returned
        // under its base type.
        GetUserInfoParam req = (GetUserInfoParam) getUserInfoReq._requestBody;
        req.reqHeaderData.corporateBankNo = corporateBankNo;
        return getUserInfoReq;
    }

    public static ReadProtocolReq readProtocol(ReadProtocolBody bodyData) {
        ReadProtocolReq readProtocolReq = new ReadProtocolReq();
        // This replaces the default body that ReadProtocolParam created, and a null argument
        // leaves the body null. revertProtocol below takes the same steps with its own types.
        readProtocolReq._requestBody.bodyData = bodyData;
        readProtocolReq.setOperationType(StringTable.get(100338));
        return readProtocolReq;
    }

    public static RevertProtocolReq revertProtocol(RevertProtocolBody bodyData) {
        RevertProtocolReq revertProtocolReq = new RevertProtocolReq();
        revertProtocolReq._requestBody.bodyData = bodyData;
        revertProtocolReq.setOperationType(StringTable.get(100339));
        return revertProtocolReq;
    }
}
