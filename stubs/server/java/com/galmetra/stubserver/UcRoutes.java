// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The user centre (UcService): login, captcha, SSO, the company's settings after login, WeChat relation, forced password change; and the keep-alive getServerTime.
package com.galmetra.stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UcRoutes {
    private final ServerData data;

    public UcRoutes(ServerData data) {
        this.data = data;
    }

    public void register(LearningServer s) {
        s.route("mobile/uc/login.do", this::login);
        s.route("mobile/uc/refreshValidateCode.do",
                r -> Req.ok(Aes.encode(data.newCaptcha(r.field("accessLoginId")))));
        s.route("mobile/uc/ssoLogin.do", this::ssoLogin);
        s.route("mobile/uc/getHostByCorpCode.do", r -> data.corp(r.field("corpCode")) == null
                ? Req.error("CORP_NOT_FOUND", "公司不存在") : Req.ok(r.host()));
        s.route("mobile/uc/modifyPasswordByLoginName.do", this::modifyPassword);
        s.route("mobile/getServerTime.do", r -> Req.base(System.currentTimeMillis()));
        s.sessionRoute("mobile/uc/getUserInfo.do", (r, session) -> Req.ok(userInfo(session.user)));
        s.sessionRoute("mobile/uc/listEnabledInfoByType.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerData.Promotion p : corp(session).promotions) {
                if (p.enabled && p.type.equals(r.field("type"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("imagePath", "http://" + r.host() + p.imagePath);
                    m.put("subFileName2", p.subFileName2);
                    m.put("linkUrl", "http://" + r.host() + p.linkUrl);
                    m.put("linkTitle", p.linkTitle);
                    list.add(m);
                }
            }
            return Req.ok(list);
        });
        s.sessionRoute("mobile/uc/loadCloudSetting.do", (r, session) -> Req.ok(corp(session).cloudSetting));
        s.sessionRoute("mobile/uc/loadInfoAfterLogin.do", (r, session) -> {
            ServerData.Corp c = corp(session);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("h5Protocol", c.h5Protocol);
            m.put("loginCheckType", c.loginCheckType);
            m.put("releaseFunctions", c.releaseFunctions);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/uc/registerMobileAppRel.do", (r, session) -> {
            data.appRels.add(r.json());
            return Req.ok(true);
        });
        s.sessionRoute("mobile/uc/loadFunctionSetting.do", (r, session) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("enableAppRank", corp(session).enableAppRank);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/uc/loadLoginCheckType.do", (r, session) -> Req.ok(corp(session).loginCheckType));
        s.sessionRoute("mobile/uc/relatedWx.do", (r, session) -> {
            String openid = r.field("openid");
            if (openid == null || openid.isEmpty()) {
                return Req.error("PARAM_INVALID", "缺少openid");
            }
            for (ServerData.User u : data.users) {
                u.wxOpenids.remove(openid);
            }
            session.user.wxOpenids.add(openid);
            return Req.ok(null);
        });
    }

    private ServerData.Corp corp(ServerData.Session session) {
        return data.corp(session.user.corpCode);
    }

    private Object login(Req r) {
        JsonObject body = r.json();
        String corpCode = r.jsonString(body, "corpCode");
        String loginName = r.jsonString(body, "loginName");
        String password = r.jsonString(body, "password");
        String accessLoginId = r.jsonString(body, "accessLoginId");
        String openid = r.jsonString(body, "openid");
        JsonObject client = body.has("appClientInfo") && body.get("appClientInfo").isJsonObject()
                ? body.getAsJsonObject("appClientInfo") : new JsonObject();
        String deviceId = r.jsonString(client, "deviceId");
        ServerData.User user;
        if (openid != null && !openid.isEmpty() && (password == null || password.isEmpty())) {
            user = data.userByOpenid(openid);
            if (user == null) {
                return Req.error("NOT_RELATED", "该微信尚未关联账号");
            }
        } else {
            String key = corpCode + "/" + loginName;
            int failures = data.failures.getOrDefault(key, 0);
            if (failures >= 3) {
                String captcha = data.captchas.remove(accessLoginId);
                if (captcha == null || !captcha.equalsIgnoreCase(r.jsonString(body, "validateCode"))) {
                    return Req.error("10002", "验证码错误", Aes.encode(data.newCaptcha(accessLoginId)));
                }
            }
            user = data.user(corpCode, loginName);
            String plain = password == null ? null : Aes.decode(password);
            if (user == null || !user.password.equals(plain)) {
                data.failures.put(key, ++failures);
                return Req.error("10001", "用户名或密码错误",
                        failures >= 3 ? Aes.encode(data.newCaptcha(accessLoginId)) : null);
            }
            data.failures.remove(key);
            if (user.mustChangePassword) {
                return Req.error("20001", "首次登录请修改密码");
            }
        }
        if (user.bindingForbidden) {
            return Req.error("20002", "该账号禁止登录");
        }
        String specialCode = data.activeElsewhere(user, deviceId) ? "speeding" : null;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sessionId", data.newSession(user, deviceId).id);
        result.put("specialCode", specialCode);
        result.put("user", userInfo(user));
        return Req.ok(result);
    }

    private Object ssoLogin(Req r) throws Exception {
        String corpCode = r.field("corpCode");
        String loginName = r.field("loginName");
        String timestamp = r.field("timestamp");
        ServerData.Corp corp = data.corp(corpCode);
        ServerData.User user = data.user(corpCode, loginName);
        long age;
        try {
            age = Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp));
        } catch (NumberFormatException e) {
            age = Long.MAX_VALUE;
        }
        boolean signed = false;
        for (String secret : corp == null ? new ArrayList<String>() : corp.ssoSecrets) {
            signed |= md5(loginName + corpCode + timestamp + secret).equals(r.field("sign"));
        }
        if (user == null || age > 10 * 60 * 1000 || !signed) {
            return Req.error("SSO_SIGN_INVALID", "单点登录签名无效");
        }
        return Req.ok(data.newSession(user, null).id);
    }

    private Object modifyPassword(Req r) {
        ServerData.User user = data.user(r.field("corpCode"), r.field("loginName"));
        String oldPassword = r.field("oldPassword") == null ? null : Aes.decode(r.field("oldPassword"));
        String newPassword = r.field("newPassword") == null ? null : Aes.decode(r.field("newPassword"));
        if (user == null || !user.password.equals(oldPassword)) {
            return Req.error("10001", "用户名或原密码错误");
        }
        if (newPassword == null || newPassword.length() < 8) {
            return Req.error("10003", "新密码至少8位");
        }
        if (newPassword.equals(oldPassword)) {
            return Req.error("10004", "新密码不能与原密码相同");
        }
        user.password = newPassword;
        user.mustChangePassword = false;
        return Req.ok(null);
    }

    static Map<String, Object> userInfo(ServerData.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.userId);
        m.put("userName", u.userName);
        m.put("loginName", u.loginName);
        m.put("corpCode", u.corpCode);
        m.put("faceUrl", u.faceUrl);
        m.put("frameUrl", u.frameUrl);
        m.put("ext1", u.ext1);
        m.put("ext2", u.ext2);
        return m;
    }

    static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
