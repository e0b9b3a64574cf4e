/*
 * Stand-in for the bank's mobile gateway behind the RPC service (com.alipay.mobile.common.rpc).
 * A small HTTP server on loopback: it takes the POST the RPC proxy sends (header "Operation-Type",
 * body the JSON array of the call's arguments: the BaseRequest with "_requestBody" holding
 * "bodyData" and "reqHeaderData") and answers {"header":{...,"errorCode","errorMsg"},"body":{...}}
 * from a store loaded from a data file (default: gateway/store.json on the class path). Errors use
 * the gateway's own form: headers "Result-Status" (not 1000) and "Tips", with the same code and
 * message in the body header. The session is a cookie set at login. The version check
 * (ClientUpgradeFacade) is answered with the store's upgrade result alone.
 * Start for a run: java -cp <stubs jar>:<fastjson jar> gateway.GatewayServer [port] [store file];
 * the port defaults to the setting "gateway.port" (system property), else 18080.
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayServer {
    public static final String SUCCESS_STATUS = "1000";
    public static final String NOT_LOGGED_IN = "2000";
    public static final String LOGIN_FAILED = "2001";
    public static final String USER_LOCKED = "2002";
    public static final String UNKNOWN_OPERATION = "3001";
    public static final String BAD_REQUEST = "3002";
    private static final String COOKIE = "GWSESSION";
    private static final String UPGRADE_CHECK = "mobileappcommon.client.upgrade.versionUpdateCheck";

    private final JSONObject store;
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public GatewayServer(JSONObject store) {
        this.store = store;
    }

    public static JSONObject loadStore(InputStream in) throws IOException {
        return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    public static GatewayServer fromClassPath() throws IOException {
        try (InputStream in = GatewayServer.class.getResourceAsStream("/gateway/store.json")) {
            return new GatewayServer(loadStore(in));
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String operationType = exchange.getRequestHeaders().getFirst("Operation-Type");
        JSONObject reply;
        try {
            JSONArray args = JSON.parseArray(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject request = args == null || args.isEmpty() ? new JSONObject() : args.getJSONObject(0);
            JSONObject param = request.getJSONObject("_requestBody");
            JSONObject bodyData = param == null ? null : param.getJSONObject("bodyData");
            reply = ok(answer(operationType, bodyData == null ? new JSONObject() : bodyData, exchange));
        } catch (GatewayError e) {
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = error(BAD_REQUEST, "bad request: " + e.getMessage());
        }
        String status = reply.getJSONObject("header").getString("errorCode");
        boolean failed = !status.equals(store.getString("successCode"));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Result-Status", failed ? status : SUCCESS_STATUS);
        if (failed) exchange.getResponseHeaders().set("Tips", reply.getJSONObject("header").getString("errorMsg"));
        // the upgrade check's result is the reply itself (ClientUpgradeRes), not a header and body
        if (!failed && UPGRADE_CHECK.equals(operationType)) reply = reply.getJSONObject("body");
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String operationType, JSONObject body, HttpExchange exchange) {
        if (operationType == null) throw new GatewayError(UNKNOWN_OPERATION, "no operation type");
        JSONObject home = store.getJSONObject("home");
        switch (operationType) {
            case "com.ifp.MP5001":
            case "com.spm.UserLoginEndpoint.userLogin":
                return login(body, exchange);
            case "com.spm.PasswordEndpoint.getPublicKeyAndRandom": {
                JSONObject result = new JSONObject();
                result.put("randomCode", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
                result.put("publicKey", store.getString("publicKey"));
                return result;
            }
            case "com.spm.UserLoginEndpoint.queryFailures": {
                JSONObject result = new JSONObject();
                result.put("totalFailures", user(body.getString("identityId")).getIntValue("failures"));
                return result;
            }
            case "com.spm.SecurityToolEndpoint.loginUsable":
            case "com.ifp.LoginSecurityToolSearchController.loginSecurityToolSearch":
            case "com.spm.SecurityToolEndpoint.usable": {
                JSONObject user = operationType.endsWith(".usable") ? session(exchange) : user(body.getString("identityId"));
                return field("securityTools", user.getJSONArray("securityTools"));
            }
            case "com.ifp.userInfoService.selectUserInfo":
            case "com.ifp.userInfoServiceI.getUserInfo":
            case "com.spm.UserInfoEndpoint.get":
                return session(exchange).getJSONObject("user");
            case "com.ifp.userAccountServiceI.qryUserAccountList":
                return field("accounts", session(exchange).getJSONArray("accounts"));
            case "com.ifp.messageServiceI.queryMsg":
                return field("messages", session(exchange).getJSONArray("messages"));
            case "com.ifp.messageServiceI.queryNoreadMsg": {
                int unread = 0;
                for (Object m : session(exchange).getJSONArray("messages")) {
                    if (!((JSONObject) m).getBooleanValue("read")) unread++;
                }
                return field("noReadCount", unread);
            }
            case "com.spm.PublicNoticeEndpoint.getPersonalPublicNotice":
                return field("notices", session(exchange).getJSONArray("notices"));
            case "com.ifp.publicNoticeServiceI.getList":
                return field("notices", store.getJSONArray("notices"));
            case "com.spm.EcmsPageEndpoint.queryLBNav":
                return home.getJSONObject("nav");
            case "com.ifp.MC0011":
            case "com.spm.EcmsPageEndpoint.queryPageInfoByPagesTypeForLB":
                session(exchange);
                return home.getJSONObject("floors");
            case "com.spm.EcmsPageEndpoint.unLoginQueryPageInfoByPagesTypeForLB":
                return home.getJSONObject("floors");
            case UPGRADE_CHECK:
                return store.getJSONObject("upgrade");
            case "com.spm.EcmsPageEndpoint.queryLBAdComponent":
            case "com.ifp.ecmsPageBizService.queryLBAdComponentLogin":
                return home.getJSONObject("ads");
            default:
                throw new GatewayError(UNKNOWN_OPERATION, "unknown operation type " + operationType);
        }
    }

    private JSONObject login(JSONObject body, HttpExchange exchange) {
        JSONObject user = user(body.getString("identityId"));
        synchronized (user) {
            int failures = user.getIntValue("failures");
            if (failures >= store.getIntValue("maxFailures")) {
                throw new GatewayError(USER_LOCKED, "user locked after " + failures + " failed logins");
            }
            if (!user.getString("password").equals(body.getString("password"))) {
                user.put("failures", failures + 1);
                throw new GatewayError(LOGIN_FAILED, "wrong user or password (" + (failures + 1) + " failures)");
            }
            user.put("failures", 0);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
        return user.getJSONObject("user");
    }

    private JSONObject user(String identityId) {
        for (Object u : store.getJSONArray("users")) {
            if (((JSONObject) u).getString("identityId").equals(identityId)) return (JSONObject) u;
        }
        throw new GatewayError(LOGIN_FAILED, "wrong user or password");
    }

    private JSONObject session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                JSONObject user = cookie.startsWith(COOKIE + "=") ? sessions.get(cookie.substring(COOKIE.length() + 1)) : null;
                if (user != null) return user;
            }
        }
        throw new GatewayError(NOT_LOGGED_IN, "not logged in");
    }

    private static JSONObject field(String name, Object value) {
        JSONObject result = new JSONObject();
        result.put(name, value);
        return result;
    }

    private JSONObject ok(JSONObject body) {
        JSONObject reply = error(store.getString("successCode"), "");
        reply.put("body", body);
        return reply;
    }

    private static JSONObject error(String code, String message) {
        JSONObject header = new JSONObject();
        header.put("errorCode", code);
        header.put("errorMsg", message);
        return field("header", header);
    }

    private static class GatewayError extends RuntimeException {
        final String code;

        GatewayError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("gateway.port", 18080);
        GatewayServer gateway;
        if (args.length > 1) {
            try (InputStream in = new FileInputStream(args[1])) {
                gateway = new GatewayServer(loadStore(in));
            }
        } else {
            gateway = fromClassPath();
        }
        gateway.start(port);
        System.out.println("gateway on http://127.0.0.1:" + gateway.getPort() + "/mgw.htm");
    }
}
