// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// Its state: the corps and users of stubserver/seed.json, and what calls change (passwords, sessions, failed logins, captchas, WeChat relations, devices).
package com.galmetra.stubserver;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServerData {
    public static class Corp {
        public String code, name, h5Protocol;
        /** An SSO sign made with any of them is valid; the mine tab's enterprise switch hands out the first. */
        public List<String> ssoSecrets;
        public int loginCheckType;
        public boolean enableAppRank;
        public List<String> releaseFunctions = new ArrayList<>();
        public JsonObject cloudSetting;
        public List<Promotion> promotions = new ArrayList<>();
        public List<App> apps = new ArrayList<>();
    }

    public static class Promotion {
        public String type, imagePath, subFileName2, linkUrl, linkTitle;
        public boolean enabled;
    }

    /** The JSON of the app's MobileApp, plus platform, minVersion and showWhere (comma-separated) for the filter. */
    public static class App {
        public String appId, appCode, appName, appIcon, apkId, apkDownloadUrl, appType, corpCode, materialId, sourceType;
        public boolean singleSignOn;
        public JsonObject materialInfo;
        public String platform, minVersion, showWhere;
    }

    public static class User {
        public String userId, userName, loginName, corpCode, password, faceUrl, frameUrl, ext1, ext2;
        public boolean mustChangePassword, bindingForbidden;
        /** A device that holds a session of this user when the server starts. */
        public String activeDeviceId;
        public List<String> wxOpenids = new ArrayList<>();
    }

    public static class Session {
        public String id, deviceId;
        public User user;
    }

    private static class Seed {
        List<Corp> corps;
        List<User> users;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public final List<Corp> corps;
    public final List<User> users;
    public final Map<String, Session> sessions = new HashMap<>();
    /** Failed password logins by corpCode/loginName. */
    public final Map<String, Integer> failures = new HashMap<>();
    /** The captcha last sent for an accessLoginId. */
    public final Map<String, String> captchas = new HashMap<>();
    /** The password reset's captcha and its e-mail or SMS code last sent, by corpCode/loginName (UcResetRoutes). */
    public final Map<String, String> resetCaptchas = new HashMap<>();
    public final Map<String, String> resetCodes = new HashMap<>();
    public final List<JsonObject> appRels = new ArrayList<>();

    public ServerData() {
        try (Reader in = new InputStreamReader(ServerData.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            Seed seed = Req.GSON.fromJson(in, Seed.class);
            corps = seed.corps;
            users = seed.users;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/seed.json", e);
        }
        for (User u : users) {
            if (u.activeDeviceId != null) {
                newSession(u, u.activeDeviceId);
            }
        }
    }

    public Corp corp(String code) {
        for (Corp c : corps) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    public User user(String corpCode, String loginName) {
        for (User u : users) {
            if (u.corpCode.equals(corpCode) && u.loginName.equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users) {
            if (u.wxOpenids.contains(openid)) {
                return u;
            }
        }
        return null;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    /** Whether the user holds a session from a device other than deviceId. */
    public boolean activeElsewhere(User user, String deviceId) {
        for (Session s : sessions.values()) {
            if (s.user == user && s.deviceId != null && !s.deviceId.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    public Session newSession(User user, String deviceId) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.user = user;
        s.deviceId = deviceId;
        sessions.put(s.id, s);
        return s;
    }

    /** The id of an item that a call creates: the prefix and a random part, which no seed item holds. */
    public String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** A new captcha of 4 letters/digits, remembered for accessLoginId. */
    public String newCaptcha(String accessLoginId) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        captchas.put(accessLoginId, code.toString());
        return code.toString();
    }
}
