// Stand-in for the floating-button SDK's server (a game's server), on the JDK's HttpServer at 127.0.0.1 and a
// free port. POST /login {"deviceId"} answers a fresh accessToken once the device has passed real name, and
// 1027 until then; POST /event {"deviceId","type","event"} with event antiAddiction marks it as passed.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    private final HttpServer server;
    private final Set<String> passedRealName = ConcurrentHashMap.newKeySet();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login", exchange -> answer(exchange, true));
        server.createContext("/event", exchange -> answer(exchange, false));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean login) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String deviceId = request.optString("deviceId");
            if (login && passedRealName.contains(deviceId)) {
                answer = new JSONObject().put("code", 0).put("message", "登录成功").put("accessToken", UUID.randomUUID().toString());
            } else if (login) {
                answer = new JSONObject().put("code", 1027).put("message", "根据国家规定，请先完成实名认证");
            } else if ("antiAddiction".equals(request.optString("event"))) {
                passedRealName.add(deviceId);
                answer = new JSONObject().put("code", 0).put("message", "实名认证成功");
            } else {
                answer = new JSONObject().put("code", 1001).put("message", "未知事件");
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
