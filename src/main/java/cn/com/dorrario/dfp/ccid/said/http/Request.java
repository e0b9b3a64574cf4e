package cn.com.dorrario.dfp.ccid.said.http;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of the SAID HTTP stack: URL, headers and an optional body (a body makes it a POST).
 */
public class Request {
    public URL url;
    public Map<String, String> headers = new HashMap<>();
    public RequestBody body;
}
