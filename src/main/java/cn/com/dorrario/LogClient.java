package cn.com.dorrario;

/**
 * Posts the SDK's statistics logs (fingerprint, CCID, verification) to the log URL of the session.
 */
public class LogClient {
    private static final LogClient instance = new LogClient();

    public static LogClient getInstance() {
        return instance;
    }

    public RequestResult post(int timeout, String url, String body) {
        return new HttpClient().createResultWithExtra(timeout, url, body);
    }

    public RequestResult report(String json, StatLogType type) {
        RequestResult result = post(SdkState.requestConfig, DeviceSession.getInstance().buildCcidUrl(), json);
        if (result.getError() != null) {
            AppLog.error(type.getLabel() + result.getError().getMessage());
        }
        return result;
    }

    public RequestResult log(String json, StatLogType type) {
        return report(json, type);
    }
}
