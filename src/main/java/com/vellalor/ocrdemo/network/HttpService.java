/*
 * Builds form fields for two upload calls and hands them to FileUploadUtil.uploadFile. The URL is
 * chosen from HttpHelper by request type and by the Contants.online_collect switch.
 */
package com.vellalor.ocrdemo.network;

import com.vellalor.ocrdemo.ocr.util.Contants;

import app.scanner.StringTable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HttpService {


    /**
     * requestType 1 selects the video URL and 2 the result URL, and each switches to its mock
     * counterpart when Contants.online_collect is true. Any other value keeps the default string
     * from the table.
     */
    private static String selectUrl(int flowID, int requestType) {
        String url = StringTable.get(125597);

        switch (requestType) {
            case 1:
                url = Contants.online_collect ? HttpHelper.new_HKCard_video_mock_url : HttpHelper.new_HKCard_video_url;
                break;
            case 2:
                url = Contants.online_collect ? HttpHelper.new_HKCard_result_mock_url : HttpHelper.new_HKCard_result_url;
                break;
        }
        return url;
    }

    public static String daNewApiFile(int flowID, int requestType, List<File> files, String order, String orderId, String userId,String customer_id) {
        String url = selectUrl(flowID, requestType);
        // The keys come from the string table. Because the map is a HashMap, the order in which
        // the fields are written into the request body is not fixed.
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put(StringTable.get(125598), order);
        formParams.put(StringTable.get(125599), userId);
        formParams.put(StringTable.get(125600), customer_id);
        formParams.put(StringTable.get(125601), orderId);
        return FileUploadUtil.uploadFile(files, formParams, url, StringTable.get(125602));
    }

    public static String ocrNewApiFile(int flowID, int requestType, List<File> files, String order, String orderId, String userId,String isarlocal, String customer_id) {
        String url = selectUrl(flowID, requestType);
        HashMap<String, String> formParams = new HashMap<>();
        formParams.put(StringTable.get(125603), orderId);
        formParams.put(StringTable.get(125604), order);
        formParams.put(StringTable.get(125605), userId);
        formParams.put(StringTable.get(125606), isarlocal);
        formParams.put(StringTable.get(125607), customer_id);
        // The last table string becomes the field name under which every file is sent.
        return FileUploadUtil.uploadFile(files, formParams, url, StringTable.get(125608));
    }
}
