package com.alipay.android.shareassist.misc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Parameters of a Weibo API request, in order, plus an optional picture. */
public class WeiboParameters {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private byte[] mediaData;

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void add(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public void setMediaData(byte[] data) {
        this.mediaData = data;
    }

    public byte[] getMediaData() {
        return mediaData;
    }

    public String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    /** The parameters as form parts, in order, then the picture as the part "pic". */
    public MultipartBody encodeMultipart() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.addFormDataPart("pic", "pic", RequestBody.create(MediaType.parse("application/octet-stream"), mediaData)).build();
    }
}
