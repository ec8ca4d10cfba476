// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// One request: its form fields (x-www-form-urlencoded body and query string), its JSON body, its session header; and the envelopes the answers are built with.
package com.galmetra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    static final Gson GSON = new Gson();

    final HttpExchange exchange;
    final String body;
    private final Map<String, String> fields = new HashMap<>();

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        body = out.toString("UTF-8");
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** A form field or query parameter, null when absent. */
    public String field(String name) {
        return fields.get(name);
    }

    public JsonObject json() {
        JsonObject o = body.isEmpty() ? null : GSON.fromJson(body, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    /** A string member of the JSON body, null when absent or null. */
    public String jsonString(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    public String sessionId() {
        return exchange.getRequestHeaders().getFirst("sessionId");
    }

    /** host:port that the client called. */
    public String host() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null ? host : "localhost:" + exchange.getLocalAddress().getPort();
    }

    // ---- envelopes of the "mobile" API (ResponseModel) and of the newer API (BaseResponse)

    public static Map<String, Object> ok(Object bizResult) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("bizResult", bizResult);
        return m;
    }

    public static Map<String, Object> error(String errorCode, String errorMsg) {
        return error(errorCode, errorMsg, null);
    }

    public static Map<String, Object> error(String errorCode, String errorMsg, String verifyCode) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("errorCode", errorCode);
        m.put("errorMsg", errorMsg);
        m.put("verifyCode", verifyCode);
        return m;
    }

    public static Map<String, Object> base(Object bizResult) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "success");
        m.put("bizResult", bizResult);
        return m;
    }

    /** An error in the BaseResponse envelope. */
    public static Map<String, Object> baseError(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", msg);
        m.put("bizResult", null);
        return m;
    }

    static byte[] toJson(Object answer) {
        return GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }
}
