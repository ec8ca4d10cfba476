// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The password reset of the user centre (UcService): the account check with its captcha, the code by e-mail or SMS,
// the new password set with that code. The users' e-mail and mobile, and the companies that allow the reset by SMS,
// are in stubserver/uc-reset.json. The captchas and codes sent are in ServerData (resetCaptchas, resetCodes).
package com.galmetra.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UcResetRoutes {
    private static class Contact {
        String corpCode, loginName, email, mobile;
    }

    private static class Seed {
        List<String> phoneResetCorps;
        List<Contact> contacts;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ServerData data;
    private final Seed seed;
    /** The pass of the account check, by corpCode/loginName: it lets the e-mail code be sent. */
    private final Map<String, String> passes = new HashMap<>();

    public UcResetRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(UcResetRoutes.class.getResourceAsStream("/stubserver/uc-reset.json"),
                StandardCharsets.UTF_8)) {
            seed = Req.GSON.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/uc-reset.json", e);
        }
    }

    public void register(LearningServer s) {
        s.route("mobile/uc/checkCorpCodeOrNameExist.do", this::checkAccount);
        s.route("mobile/uc/getVerifyCode.do",
                r -> Req.ok(Aes.encode(newCaptcha(r.field("corpCode") + "/" + r.field("loginName")))));
        s.route("mobile/uc/sendEmailValidateCode.do", r -> {
            String key = r.field("corpCode") + "/" + r.field("loginName");
            Contact contact = contact(r);
            if (passes.get(key) == null || !passes.get(key).equals(r.field("verifyCode"))) {
                return Req.error("ACCOUNT_NOT_CHECKED", "请先验证账号");
            }
            if (contact == null || contact.email == null) {
                return Req.error("EMAIL_NOT_BOUND", "该账号未绑定邮箱");
            }
            data.resetCodes.put(key, newCode());
            return Req.ok(contact.email);
        });
        s.route("mobile/uc/getUserMobileByLoginName.do", r -> {
            Contact contact = contact(r);
            return contact == null || contact.mobile == null
                    ? Req.error("MOBILE_NOT_BOUND", "该账号未绑定手机") : Req.ok(contact.mobile);
        });
        s.route("mobile/uc/checkAllowPhoneServer.do", r -> Req.ok(seed.phoneResetCorps.contains(r.field("corpCode"))));
        s.route("mobile/uc/sendSeccodeMessage.do", r -> {
            Contact contact = contact(r);
            if (!seed.phoneResetCorps.contains(r.field("corpCode")) || contact == null || contact.mobile == null) {
                return Req.error("MOBILE_NOT_BOUND", "该账号未绑定手机");
            }
            data.resetCodes.put(r.field("corpCode") + "/" + r.field("loginName"), newCode());
            return Req.ok(true);
        });
        s.route("mobile/uc/checkSeccode.do", r -> {
            String code = data.resetCodes.get(r.field("corpCode") + "/" + r.field("loginName"));
            return Req.ok(code != null && code.equals(r.field("seccode")));
        });
        s.route("mobile/uc/modifyPassword.do", this::modifyPassword);
    }

    /** Passes with the captcha last sent for the account; without it, it sends one (isNeedCode). */
    private Object checkAccount(Req r) {
        String key = r.field("corpCode") + "/" + r.field("loginName");
        Map<String, Object> m = new LinkedHashMap<>();
        if (data.user(r.field("corpCode"), r.field("loginName")) == null) {
            m.put("isVerifyPass", false);
            m.put("isNeedCode", false);
            m.put("validateMessage", "账号不存在");
            return Req.ok(m);
        }
        String captcha = data.resetCaptchas.remove(key);
        String verifyCode = r.field("verifyCode");
        if (captcha != null && captcha.equalsIgnoreCase(verifyCode)) {
            String pass = UUID.randomUUID().toString().replace("-", "");
            passes.put(key, pass);
            m.put("isVerifyPass", true);
            m.put("isNeedCode", false);
            m.put("validateCode", Aes.encode(pass));
        } else {
            m.put("isVerifyPass", false);
            m.put("isNeedCode", true);
            m.put("validateCode", Aes.encode(newCaptcha(key)));
            m.put("validateMessage", verifyCode == null || verifyCode.isEmpty() ? "请输入验证码" : "验证码错误");
        }
        return Req.ok(m);
    }

    /** The new password (AES) with the e-mail or SMS code last sent, which it uses up. */
    private Object modifyPassword(Req r) {
        String key = r.field("corpCode") + "/" + r.field("loginName");
        ServerData.User user = data.user(r.field("corpCode"), r.field("loginName"));
        String code = data.resetCodes.get(key);
        if (user == null || code == null || !code.equals(r.field("validateCode"))) {
            return Req.error("10005", "验证码错误或已失效");
        }
        String newPassword = r.field("newPassword") == null ? null : Aes.decode(r.field("newPassword"));
        if (newPassword == null || newPassword.length() < 8) {
            return Req.error("10003", "新密码至少8位");
        }
        user.password = newPassword;
        user.mustChangePassword = false;
        data.resetCodes.remove(key);
        passes.remove(key);
        return Req.ok(null);
    }

    private Contact contact(Req r) {
        for (Contact c : seed.contacts) {
            if (c.corpCode.equals(r.field("corpCode")) && c.loginName.equals(r.field("loginName"))) {
                return c;
            }
        }
        return null;
    }

    private String newCaptcha(String key) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        data.resetCaptchas.put(key, code.toString());
        return code.toString();
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
