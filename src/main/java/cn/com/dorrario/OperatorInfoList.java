/*
 * Holds the parsed answer of a carrier configuration request: one CarrierProvider per entry of the
 * response array, the corrected time of the parse, and server configuration fields set from
 * outside. parseItems reads the array, stamps the time using the SDK's server offset and builds
 * each provider, calling buildCarrierString to shape the per-carrier content. The parsed flag
 * changes only through setParsed; parseItems does not set it.
 */
package cn.com.dorrario;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringTable;

/**
 * 运营商信息列表
 *
 */
public class OperatorInfoList {

    // 运营商信息列表
    public final List items = new ArrayList();

    public boolean parsed = false;

    // 校正后的时间
    public long timestamp;

    // Server configuration, filled by TokenFetcher from the config URL's answer.
    public String merId;
    public String custId;
    // Key (characters 0–15) and IV (16–31) of the requests sent with this configuration.
    public String secret;
    public String cookieCode;
    public boolean dfpEnabled;
    public boolean deviceVerificationEnabled;

    public String getMerId() {
        return merId;
    }

    public String getCustId() {
        return custId;
    }

    public String getSecret() {
        return secret;
    }

    public String getCookieCode() {
        return cookieCode;
    }

    public boolean isDfpEnabled() {
        return dfpEnabled;
    }

    public boolean isDeviceVerificationEnabled() {
        return deviceVerificationEnabled;
    }

    public void setParsed(final boolean parsed) {
        this.parsed = parsed;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * @param timestamp 时间
     */
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * 解析运营商结果
     *
     * @param jsonObject json
     * @throws JSONException json异常
     */
    public void parseItems(JSONObject jsonObject) throws JSONException, RuntimeException {
        StringBuilder sb = new StringBuilder();
        // Logs the full response before any field is read.
        sb.append(StringTable.get(71765)).append(jsonObject.toString());
        AppLog.debug(sb.toString());

        // getJSONArray throws JSONException if the key is missing or is not an array, and nothing
        // is parsed then.
        JSONArray itemJSONArray = jsonObject.getJSONArray(StringTable.get(71766));

        // The server offset is added to the local clock: an offset of 1500 at local time 1,000,000
        // gives 1,001,500. The stamp is set before the loop, so it stays set even if a later entry
        // fails.
        long timestamp = SdkState.serverTimeOffset + System.currentTimeMillis();
        setTimestamp(timestamp);

        // Items are appended, so a second call adds to the existing list. An exception partway
        // through keeps the entries already added.
        for (int i = 0; i < itemJSONArray.length(); i++) {
            JSONObject itemObj = itemJSONArray.getJSONObject(i);
            // getInt throws if the type field is absent, which aborts the parse.
            OperatorType operatorType = OperatorType.fromCode(itemObj.getInt(StringTable.get(71767)));
            // optString returns an empty string for a missing field, so protocol, token, skey and
            // sid are never null.
            String protocol = itemObj.optString(StringTable.get(71768));
            String token = null;
            // YD_CUCC reads its token from a different field than every other type.
            if (OperatorType.YD_CUCC == operatorType) {
                token = itemObj.optString(StringTable.get(71769));
            } else {
                token = itemObj.optString(StringTable.get(71770));
            }
            String skey = itemObj.optString(StringTable.get(71771));
            String sid = itemObj.optString(StringTable.get(71772));

            // Called only after the fields above are read, because for CMCC types it removes
            // fields from this same object.
            String content = buildCarrierString(operatorType, itemObj);

            CarrierProvider item = new CarrierProvider(operatorType, content, protocol, token, skey, sid);
            items.add(item);
        }
    }

    /**
     * 根据类型解析报文
     *
     * @param operatorType 类型
     * @param jsonObject   Json
     * @return 报文
     */
    public final String buildCarrierString(OperatorType operatorType, JSONObject jsonObject) throws JSONException {
        Object response = null;

        switch (operatorType) {
            case CMCC:
            case XTY_CMCC:
                // Removes three fields in place, which changes the caller's object, then
                // serializes what remains.
                jsonObject.remove(StringTable.get(71762));
                jsonObject.remove(StringTable.get(71763));
                jsonObject.remove(StringTable.get(71764));
                response = jsonObject.toString();
                break;
            case CTCC:
            case XTY_CTCC:
                // getString throws JSONException if any of these seven fields is missing, which
                // aborts the whole parse.
                String accessCode = jsonObject.getString(StringTable.get(71749));
                String traceID = jsonObject.getString(StringTable.get(71751));
                String token = jsonObject.getString(StringTable.get(71753));
                String skey = jsonObject.getString(StringTable.get(71755));
                String skiv = jsonObject.getString(StringTable.get(71757));
                String baseinfo = jsonObject.getString(StringTable.get(71759));
                String sseData = jsonObject.getString(StringTable.get(71761));

                // Joins the seven fields in a fixed order, each preceded by its own looked-up
                // separator.
                response = StringTable.get(71748) + accessCode +
                        StringTable.get(71750) + traceID +
                        StringTable.get(71752) + token +
                        StringTable.get(71754) + skey +
                        StringTable.get(71756) + skiv +
                        StringTable.get(71758) + baseinfo +
                        StringTable.get(71760) + sseData;
                break;
            // Any other type, including the CUCC variants, leaves the content null.
            default:
                break;
        }
        return (String) response;
    }

    /**
     * 获取解析的数据集合
     *
     * @return data
     */
    public List getItems() {
        return items;
    }


    /**
     * @return 标志
     */
    public boolean isParsed() {
        return parsed;
    }
}
