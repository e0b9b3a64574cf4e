// Stands in for the response listener of Tencent's AI common HTTP client.
package com.tencent.could.component.common.ai.net;

public interface IJsonDataListener {
    void onSuccess(String body);

    void onFailed(String message);
}
