package cn.com.dorrario;

/**
 * One carrier entry of the server's operator list: its type, request body, URL, query and keys.
 */
public class CarrierProvider {
    private final OperatorType operator;
    private final String body;
    private final String url;
    private final String query;
    private final String mobile;
    private final String appId;

    public CarrierProvider(OperatorType operator, String body, String url, String query, String mobile, String appId) {
        this.operator = operator;
        this.body = body;
        this.url = url;
        this.query = query;
        this.mobile = mobile;
        this.appId = appId;
    }

    public OperatorType getOperator() {
        return operator;
    }

    public OperatorType getOperatorType() {
        return operator;
    }

    public OperatorType getCarrier() {
        return operator;
    }

    public OperatorType getType() {
        return operator;
    }

    public String getBody() {
        return body;
    }

    public String getRequestData() {
        return body;
    }

    public String getCarrierInfo() {
        return body;
    }

    public String getOperatorInfo() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }

    public String getParam() {
        return query;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAppId() {
        return appId;
    }
}
