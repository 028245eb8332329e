/*
 * Stand-in for the NaNo platform server, not its code: a small HTTP server on 127.0.0.1 (JDK httpserver)
 * with the two calls the app makes, written from its callers (NaNoProxy, CheckMnqTask).
 * Each request must carry the MD5 sign of its params made with the app's client secret.
 *   /api/verify_token  user_id, token, extra -> the verified user
 *   /api/check_dev     the device's fields -> the emulator verdict
 */
package nanoserver;

import com.lanrinex.nanobox.verify.NaNoProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class NaNoServer {
    private static final String[] EMULATOR_MARKS = {"ttvm", "nox", "vbox", "android_x86", "goldfish", "sdk_gphone", "emulator", "genymotion"};

    private final HttpServer server;
    private final String clientSecret;
    private final AtomicInteger deviceIds = new AtomicInteger();
    /** whether the platform asks devices to be verified (check_dev's need_verify) */
    public volatile boolean needVerify = true;
    /** the params of the last check_dev request */
    public volatile Map<String, String> lastCheck;

    public NaNoServer(int port, String clientSecret) throws IOException {
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/verify_token", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = readParams(exchange);
                answer(exchange, signed(params) ? verifyToken(params) : failure("sign error"));
            }
        });
        server.createContext("/api/check_dev", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = readParams(exchange);
                lastCheck = params;
                answer(exchange, signed(params) ? checkDevice(params) : failure("sign error"));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private boolean signed(Map<String, String> params) {
        return NaNoProxy.signParams(params, clientSecret).equals(params.get("sign"));
    }

    private JSONObject verifyToken(Map<String, String> params) {
        String userId = params.get("user_id");
        if (userId == null || params.get("token") == null) {
            return failure("no user or token");
        }
        try {
            JSONObject extra = new JSONObject(params.containsKey("extra") ? params.get("extra") : "{}");
            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("username", extra.optString("username"));
            data.put("nickname", extra.optString("username"));
            data.put("age", extra.optInt("age"));
            data.put("realName", "");
            data.put("idCard", "");
            data.put("loginSign", NaNoProxy.signParams(params, clientSecret + userId));
            return success(data);
        } catch (Exception e) {
            return failure(e.getMessage());
        }
    }

    /** Rule 1: an emulator's mark in the hardware fields; rule 2: six or more suspect signs. */
    private JSONObject checkDevice(Map<String, String> params) {
        String fields = params.get("hardware") + " " + params.get("flavor") + " " + params.get("model") + " "
                + params.get("manufacturer") + " " + params.get("board");
        int ruleCode = 0;
        for (String mark : EMULATOR_MARKS) {
            if (fields.contains(mark)) ruleCode = 1;
        }
        if (ruleCode == 0 && Integer.parseInt(params.containsKey("suspect_count") ? params.get("suspect_count") : "0") >= 6) {
            ruleCode = 2;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("need_verify", needVerify);
            data.put("is_emulator", ruleCode > 0);
            data.put("rule_code", ruleCode);
            data.put("d_id", deviceIds.incrementAndGet());
            data.put("tips", ruleCode > 0 ? "检测到您正在使用模拟器，请使用手机进入游戏" : "");
            return success(data);
        } catch (Exception e) {
            return failure(e.getMessage());
        }
    }

    private static JSONObject success(JSONObject data) {
        try {
            return new JSONObject().put("success", true).put("data", data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("success", false).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, JSONObject response) throws IOException {
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
