/*
 * Callback with a failure branch and a success branch carrying two strings.
 */
package com.mobile.mbank.common.api.Listener;

public interface GetWeCodeListener {
    void failed();

    void success(String weCode, String randomCode);

}
