// Test of the server stand-in for tests (stubs/server, see LearningServer): starts it on a free port and logs in.
package com.galmetra.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LearningServerTest {
    private LearningServer server;
    private int port;

    @Before
    public void setUp() throws Exception {
        server = new LearningServer();
        port = server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject login(String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("corpCode", "yth");
        body.addProperty("loginName", "zhangsan");
        body.addProperty("password", Aes.encode(password));
        body.addProperty("accessLoginId", "test-access-id");
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/mobile/uc/login.do").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return Req.GSON.fromJson(in, JsonObject.class);
        }
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        JsonObject good = login("Passw0rd!");
        assertTrue(good.get("success").getAsBoolean());
        JsonObject result = good.getAsJsonObject("bizResult");
        assertEquals("u-yth-001", result.getAsJsonObject("user").get("userId").getAsString());
        assertEquals(1, server.data().sessions.values().stream()
                .filter(s -> s.id.equals(result.get("sessionId").getAsString())).count());

        JsonObject bad = login("wrong-password");
        assertFalse(bad.get("success").getAsBoolean());
        assertEquals("10001", bad.get("errorCode").getAsString());
    }
}
