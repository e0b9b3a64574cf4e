// Stands in for the HTTP methods of Tencent's AI common HTTP client.
package com.tencent.could.component.common.ai.net;

public enum HttpMethod {
    GET,
    POST
}
