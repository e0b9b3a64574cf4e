/*
 * Sends one IP address to a fixed endpoint through the shared HttpUtil client, as a single-field
 * JSON body with the caller's appid in the headers. Any failure, including HttpUtil.client still
 * being null because init has not run, is only logged, so callers never see an error or a result.
 */
package cn.com.dorrario.dfp.ccid.said.net;

import cn.com.dorrario.AppLog;
import cn.com.dorrario.dfp.ccid.said.http.MediaType;
import cn.com.dorrario.dfp.ccid.said.http.Request;
import cn.com.dorrario.dfp.ccid.said.http.RequestBody;

import app.scanner.StringTable;

import java.net.URL;

import org.json.JSONObject;

/**
 * 请求核验IP地址
 */
public class CheckIPAddrRequest {

    /**
     * 核验IP地址
     */
    public static void checkIPAddr(String ipaddr, String appid) {
        try {
            Request request = new Request();
            request.headers = HttpUtil.createBaseHead(appid);
            request.url = new URL(StringTable.get(40966));
            request.body=RequestBody.create(MediaType.parse(StringTable.get(40967)),createRequestBody(ipaddr));
            HttpUtil.client.execute(request);
        } catch (Throwable e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * The body is a JSON object with exactly one key, taken from string-table entry 40968, whose
     * value is the given address.
     */
    private static String createRequestBody(String ipaddr) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StringTable.get(40968), ipaddr);

        return jsonObject.toString();
    }

}
