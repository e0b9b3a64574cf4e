/*
 * Callbacks that a login screen implements, on top of the base view contract, to receive the
 * results of its requests. Most of them come in success and failure pairs.
 */
package com.mobile.mbank.loginBundle.view;

import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.view.IBaseView;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeResultBean;
import com.mobile.mbank.loginBundle.rpc.model.Ur0009BodyResultBean;
import com.mobile.mbank.loginBundle.rpc.model.VerifyResultBean;

import java.util.HashMap;
import java.util.List;

public interface ILoginView extends IBaseView {
    void loginSuccess(UserBean response);

    void loginFail(String errorCode, String errorMessage);

    void rpcQuerySecurityToolsBack(String message);

    void rpcQuerySecurityToolsFailed(String message);

    void getVerifySuccess(VerifyResultBean response);

    void getVerifyFail();

    void queryFailTimeSuccess(QueryFailTimeResultBean response);

    void queryFailTimeFailed(String errorMessage);

    /**
     * This method is overloaded: this form takes an error code and a message, and the next takes a
     * list of security entries from the response body.
     */
    void commonResponse(String errorCode, String errorMessage);

    void commonResponse(List<Ur0009BodyResultBean.Security> securities);

    /**
     * Receives a map of string keys to string values from the response.
     */
    void onResponceGetRandom(HashMap<String, String> data);

    void onPlusFailSuccess(String errorCode, String errorMessage);

    void onPlusFailFail(String errorCode, String errorMessage);

}
