// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The app square's app calls: the single-sign-on address of a light app. It also adds the apps of stubserver/square-apps.json
// (one of each kind the app opens) to their corps, so the square lists them.
package com.galmetra.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class SquareAppRoutes {
    private static class Seed {
        List<ServerData.App> apps;
    }

    private final ServerData data;

    public SquareAppRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(SquareAppRoutes.class.getResourceAsStream("/stubserver/square-apps.json"),
                StandardCharsets.UTF_8)) {
            for (ServerData.App app : Req.GSON.fromJson(in, Seed.class).apps) {
                data.corp(app.corpCode).apps.add(app);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/square-apps.json", e);
        }
    }

    public void register(LearningServer s) {
        // A light app with single sign-on opens its page (apkDownloadUrl, a path on this server) with a ticket for the user.
        s.sessionRoute("mobile/square/singleSignUrl.do", (r, session) -> {
            for (ServerData.App app : data.corp(session.user.corpCode).apps) {
                if (app.appId.equals(r.field("appId")) && "LIGHT_APP".equals(app.appType) && app.singleSignOn) {
                    String url = app.apkDownloadUrl.startsWith("http") ? app.apkDownloadUrl : "http://" + r.host() + app.apkDownloadUrl;
                    return Req.ok(url + (url.contains("?") ? "&" : "?") + "ticket=" + UUID.randomUUID().toString().replace("-", ""));
                }
            }
            return Req.error("APP_NOT_FOUND", "应用不存在或未开启单点登录");
        });
    }
}
