// 替身（stand-in）：SDK服务器（厂商的服务器）的替身。用JDK自带的HTTP服务器在本机回环地址上
// 应答 init、verify、login、order、extra、report；应用与账号在同目录的 sdkserver.json 中。
// 它检查收到的应用ID与密钥、渠道token的签名、账号密码和订单的用户ID，自己发放用户ID、token和订单号。
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {

    /** 应用与账号数据（sdkserver.json），测试可以改动。 */
    public final JSONObject data;
    /** 发放的订单：订单号到下单参数。 */
    public final Map<String, Map<String, String>> orders = new HashMap<>();
    /** 收到的角色数据（extra）与上报（report）。 */
    public final List<String> received = new ArrayList<>();

    private final Map<String, Integer> userIDs = new HashMap<>();
    private final HttpServer http;

    public SdkServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), params);
        } catch (JSONException | RuntimeException e) {
            answer = state(0, "请求数据错误: " + e.getMessage(), null);
        }
        System.out.println("[SDK服务器替身] " + exchange.getRequestURI().getPath() + " appID=" + params.get("appID")
                + " -> " + answer);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private synchronized JSONObject answer(String action, Map<String, String> params) throws JSONException {
        JSONObject app = data.getJSONObject("apps").optJSONObject(String.valueOf(params.get("appID")));
        if (app == null) {
            return state(0, "应用不存在", null);
        }
        JSONObject extension = app.getJSONObject("extension");
        switch (action) {
            case "init":
                if (!app.getString("appKey").equals(params.get("appKey"))) {
                    return state(0, "appKey错误", null);
                }
                return state(1, "", new JSONObject().put("sdkChannelID", app.getInt("sdkChannelID"))
                        .put("isCheckAccountPwd", app.getString("isCheckAccountPwd"))
                        .put("extension", extension.toString()).put("gameUrl", app.getString("gameUrl")));
            case "verify":
                JSONObject token = new JSONObject(params.get("token"));
                String sdkUserID = token.getString("sdkUserID");
                String sign = md5(sdkUserID + token.getString("time") + extension.getString("cpLoginKey"));
                if (!sign.equals(token.optString("sign"))) {
                    return state(0, "渠道token验证失败", null);
                }
                return loginAnswer(app, "channel:" + sdkUserID, sdkUserID);
            case "login":
                String user = params.get("user");
                String pwd = data.getJSONObject("accounts").optString(user, null);
                if (pwd == null || !pwd.equals(params.get("pwd"))) {
                    return state(0, "账号或密码错误", null);
                }
                return loginAnswer(app, "account:" + user, user);
            case "order":
                if (!userIDs.containsValue(Integer.valueOf(params.get("uid")))) {
                    return state(0, "用户不存在", null);
                }
                String orderID = String.valueOf(900001 + orders.size());
                orders.put(orderID, params);
                JSONObject orderExtension = new JSONObject(extension.toString())
                        .put("payCooperation", app.getInt("payCooperation"));
                return state(1, "", new JSONObject().put("orderID", orderID).put("extension", orderExtension.toString()));
            case "extra":
            case "report":
                received.add(action + " " + params);
                return state(1, "", null);
            default:
                return state(0, "未知请求: " + action, null);
        }
    }

    // 同一用户始终得到同一个用户ID，每次登录得到新token
    private JSONObject loginAnswer(JSONObject app, String account, String username) throws JSONException {
        Integer userID = userIDs.get(account);
        if (userID == null) {
            userID = 10001 + userIDs.size();
            userIDs.put(account, userID);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        return state(1, "", new JSONObject().put("userID", String.valueOf(userID)).put("sdkUserID", username)
                .put("username", username).put("extension", app.getJSONObject("extension").toString())
                .put("gameUrl", app.getString("gameUrl") + "?userID=" + userID + "&token=" + token));
    }

    private static JSONObject state(int code, String msg, JSONObject data) {
        try {
            JSONObject answer = new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
            return data == null ? answer : answer.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
