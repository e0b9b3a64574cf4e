package test.tinyapp.alipay.com.testlibrary.service.performancepanel.biz;

import java.util.Map;

/**
 * A registered source of the performance figures (name to value).
 */
public interface PerformanceDataSource {
    Map<String, String> getPerformanceData();
}
