// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The mine tab (MineApiService, MeApiService): the user's base info and statistics, the daily sign-in, unread counts,
// the group's corps to switch to by SSO, and the avatar frames. Its data: stubserver/mine.json; signing in adds credit,
// saving a frame changes the user's frameUrl.
package com.galmetra.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads mine.json once and keys its users by userId, so a later user with the same id replaces an
 * earlier one. Every route goes through mine(), which creates an empty MineUser for an id the seed
 * lacks. On its first call for a user, mine() also turns signedDaysAgo into dates counted back
 * from today, so those dates depend on the day of that call. saveSign adds signCredit to both
 * credit totals only on the first sign-in of a day. It then counts the days backwards from today
 * that are in signDates, so today plus the two days before give continuousDays 3. The frame routes
 * read and write frameUrl on the shared ServerData.User, and all of this state lives only in
 * memory.
 */
public class MineRoutes {
    public static class Frame {
        public String id, name, url;
    }

    public static class Notice {
        public String type, title;
        public boolean read;
    }

    /** The mine data of one user. */
    public static class MineUser {
        public String userId, organizeName;
        public Long allTime;
        public double studyScore, finishPeriod, learnTime, creditCanUse, creditTotal;
        public int coinAmount;
        public List<Integer> signedDaysAgo = new ArrayList<>();
        public List<Notice> notices = new ArrayList<>();
        public List<String> ownedFrames = new ArrayList<>();
        /** The days signed in, from signedDaysAgo and the sign-ins since the start. */
        public transient Set<LocalDate> signDates;
    }

    private static class Seed {
        List<List<String>> groups;
        int signCredit;
        List<Integer> levelCredits;
        List<Frame> faceFrames;
        List<MineUser> users;
    }

    private final ServerData data;
    private final Seed seed;
    private final Map<String, MineUser> users = new HashMap<>();

    public MineRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(MineRoutes.class.getResourceAsStream("/stubserver/mine.json"),
                StandardCharsets.UTF_8)) {
            seed = Req.GSON.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/mine.json", e);
        }
        for (MineUser u : seed.users) {
            users.put(u.userId, u);
        }
    }

    private MineUser mine(ServerData.User user) {
        MineUser u = users.get(user.userId);
        if (u == null) {
            u = new MineUser();
            u.userId = user.userId;
            users.put(u.userId, u);
        }
        if (u.signDates == null) {
            u.signDates = new HashSet<>();
            for (int daysAgo : u.signedDaysAgo) {
                u.signDates.add(LocalDate.now().minusDays(daysAgo));
            }
        }
        return u;
    }

    public void register(LearningServer s) {
        s.sessionRoute("mobile/mine/getUserBaseInfo.do", (r, session) -> {
            Map<String, Object> m = UcRoutes.userInfo(session.user);
            m.put("organizeName", mine(session.user).organizeName);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/mine/getUserStatisticsInfo.do", (r, session) -> {
            ServerData.User user = session.user;
            if (r.field("userId") != null && !r.field("userId").isEmpty() && !r.field("userId").equals(user.userId)) {
                return Req.error("NO_PERMISSION", "只能查看自己的统计");
            }
            MineUser u = mine(user);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("levelNumber", level(u.creditTotal));
            m.put("allTime", u.allTime);
            m.put("studyScore", u.studyScore);
            m.put("finishPeriod", u.finishPeriod);
            m.put("learnTime", u.learnTime);
            m.put("creditCanUse", u.creditCanUse);
            m.put("creditTotal", u.creditTotal);
            m.put("coinAmount", u.coinAmount);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/mine/getUserHaveSign.do",
                (r, session) -> Req.ok(mine(session.user).signDates.contains(LocalDate.now())));
        s.sessionRoute("mobile/mine/saveSign.do", (r, session) -> {
            MineUser u = mine(session.user);
            boolean haveSign = !u.signDates.add(LocalDate.now());
            if (!haveSign) {
                u.creditCanUse += seed.signCredit;
                u.creditTotal += seed.signCredit;
            }
            int days = 0;
            while (u.signDates.contains(LocalDate.now().minusDays(days))) {
                days++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("haveSign", haveSign);
            m.put("credit", haveSign ? 0 : seed.signCredit);
            m.put("continuousDays", days);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/mine/getUnreadCount.do", (r, session) -> {
            int count = 0;
            for (Notice n : mine(session.user).notices) {
                if (!n.read && n.type.equals(r.field("type"))) {
                    count++;
                }
            }
            return Req.ok(count);
        });
        s.sessionRoute("mobile/mine/getGroupSsoList.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (List<String> group : seed.groups) {
                if (!group.contains(session.user.corpCode)) {
                    continue;
                }
                for (String corpCode : group) {
                    ServerData.Corp corp = data.corp(corpCode);
                    if (corp != null && data.user(corpCode, session.user.loginName) != null) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("corpCode", corp.code);
                        m.put("corpName", corp.name);
                        m.put("secret", corp.ssoSecrets.get(0));
                        m.put("loginName", session.user.loginName);
                        list.add(m);
                    }
                }
            }
            return Req.ok(list);
        });
        s.sessionRoute("mobile/mine/getOnlineServiceLink.do", (r, session) ->
                Req.ok("http://" + r.host() + "/h5/online-service.html?corpCode=" + session.user.corpCode));
        s.sessionRoute("mobile/me/queryFaceFrameInfo.do", (r, session) -> {
            MineUser u = mine(session.user);
            Map<String, Object> m = new LinkedHashMap<>();
            List<Frame> available = new ArrayList<>();
            List<Frame> unavailable = new ArrayList<>();
            Frame worn = null;
            for (Frame f : seed.faceFrames) {
                (u.ownedFrames.contains(f.id) ? available : unavailable).add(f);
                if (f.url.equals(session.user.frameUrl)) {
                    worn = f;
                }
            }
            m.put("faceFrame", worn);
            m.put("availableFaceFrames", available);
            m.put("unavailableFaceFrames", unavailable);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/me/saveUserFaceFrame.do", (r, session) -> {
            String id = r.field("id");
            if (id == null || id.isEmpty()) {
                session.user.frameUrl = "";
                return Req.ok(null);
            }
            for (Frame f : seed.faceFrames) {
                if (f.id.equals(id) && mine(session.user).ownedFrames.contains(id)) {
                    session.user.frameUrl = f.url;
                    return Req.ok(null);
                }
            }
            return Req.error("FRAME_NOT_OWNED", "暂未拥有此挂件");
        });
    }

    /** The number of level thresholds the total credit has reached (0 below the first). */
    private int level(double creditTotal) {
        int level = 0;
        for (int credits : seed.levelCredits) {
            if (creditTotal >= credits) {
                level++;
            }
        }
        return level;
    }
}
