package com.alipay.mobile.mascanengine;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

/**
 * Writes one scan behaviour record to the behaviour log.
 */
public class BehaviorWrapper {
    public static void record(String userCaseId, String seedId, String param1, String param2, String param3, Map<String, String> extParams) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setParam3(param3);
        behavor.setExtParam(extParams);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
