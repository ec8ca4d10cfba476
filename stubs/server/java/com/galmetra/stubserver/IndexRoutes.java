// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The main screen's start-up calls (IndexApiService, envelope BaseResponse) on the data of stubserver/index.json, per corp: the
// newest app version, the promotion pop-ups, the live water mark and the hide-video setting; and the sign-in settings it adds
// to the corp's cloud setting (sign, autoSign), which the app reads after login.
package com.galmetra.stubserver;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexRoutes {
    public static class CorpIndex {
        public String corpCode;
        public boolean hideVideo, liveWaterMark;
        /** The newest version, for its appId and terminal; none means the client's own version is the newest. */
        public AppVersion appVersion;
        public List<PopUp> popUps = new ArrayList<>();
        /** Members added to the corp's cloud setting. */
        public JsonObject cloudSetting;
    }

    public static class AppVersion {
        public String appId, terminal, version, releaseNotes, url;
        public boolean forceUpgrade;
    }

    /** imageUrl and linkUrl are paths on this server. */
    public static class PopUp {
        public String resourceId, storeFileId, imageUrl, linkUrl, linkTitle;
    }

    private static class Seed {
        List<CorpIndex> corps;
    }

    private final List<CorpIndex> corps;

    public IndexRoutes(ServerData data) {
        try (Reader in = new InputStreamReader(IndexRoutes.class.getResourceAsStream("/stubserver/index.json"),
                StandardCharsets.UTF_8)) {
            corps = Req.GSON.fromJson(in, Seed.class).corps;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/index.json", e);
        }
        for (CorpIndex c : corps) {
            ServerData.Corp corp = data.corp(c.corpCode);
            if (c.cloudSetting != null && corp != null && corp.cloudSetting != null) {
                c.cloudSetting.entrySet().forEach(e -> corp.cloudSetting.add(e.getKey(), e.getValue()));
            }
        }
    }

    public void register(LearningServer s) {
        s.sessionRoute("index/hideVideoInfo.do", (r, session) -> Req.base(corp(session.user.corpCode).hideVideo));
        s.sessionRoute("index/getEnableLiveWaterMark.do",
                (r, session) -> Req.base(corp(r.jsonString(r.json(), "corpCode")).liveWaterMark));
        s.sessionRoute("index/getLatestAppVersion.do", (r, session) -> {
            JsonObject body = r.json();
            AppVersion v = corp(session.user.corpCode).appVersion;
            Map<String, Object> m = new LinkedHashMap<>();
            if (v != null && v.appId.equals(r.jsonString(body, "appId")) && v.terminal.equals(r.jsonString(body, "terminal"))) {
                m.put("version", v.version);
                m.put("releaseNotes", v.releaseNotes);
                m.put("url", "http://" + r.host() + v.url);
                m.put("forceUpgrade", v.forceUpgrade);
            } else {
                m.put("version", r.jsonString(body, "clientVersion"));
                m.put("forceUpgrade", false);
            }
            return Req.base(m);
        });
        s.sessionRoute("index/listPopUpInfo.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (PopUp p : corp(session.user.corpCode).popUps) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("resourceId", p.resourceId);
                m.put("storeFileId", p.storeFileId);
                m.put("imageUrl", "http://" + r.host() + p.imageUrl);
                m.put("linkUrl", "http://" + r.host() + p.linkUrl);
                m.put("linkTitle", p.linkTitle);
                list.add(m);
            }
            return Req.base(list);
        });
    }

    /** The corp's data; a corp without any has everything off. */
    private CorpIndex corp(String corpCode) {
        for (CorpIndex c : corps) {
            if (c.corpCode.equals(corpCode)) {
                return c;
            }
        }
        return new CorpIndex();
    }
}
