// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The live rooms (LiveApiService) on the data of stubserver/live.json: the corp's live activities and their info, who watches a channel,
// a room's anchors, the coins they were rewarded, the user's TBC coins and rewarding an anchor, and the random sign-in while watching.
package com.galmetra.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveRoutes {
    public static class Anchor {
        public String userId, userName;
    }

    public static class Activity {
        public String id, corpCode, activityName, channelId, polyvUserId, anchorName, anchorFaceUrl;
        public boolean enableRandomSign;
        public int randomSignType, signTimes, tipAmount;
        public int[] signSeconds;
        public List<Anchor> anchors = new ArrayList<>();
    }

    /** A user's random sign-in in an activity today: the current one (1-based) and when it is due. */
    private static class Sign {
        int ruleNum = 1;
        Date next;
        int signed;
    }

    private static class Seed {
        List<Activity> activities;
        Map<String, Integer> coins;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ServerData data;
    private final List<Activity> activities;
    private final Map<String, Integer> coins;
    private final Map<String, Set<String>> viewers = new HashMap<>();
    private final Map<String, Sign> signs = new HashMap<>();

    public LiveRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(LiveRoutes.class.getResourceAsStream("/stubserver/live.json"),
                StandardCharsets.UTF_8)) {
            Seed seed = Req.GSON.fromJson(in, Seed.class);
            activities = seed.activities;
            coins = seed.coins;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/live.json", e);
        }
    }

    private Activity activity(String corpCode, String id) {
        for (Activity a : activities) {
            if (a.corpCode.equals(corpCode) && a.id.equals(id)) return a;
        }
        return null;
    }

    private Activity byChannel(String corpCode, String channelId) {
        for (Activity a : activities) {
            if (a.corpCode.equals(corpCode) && a.channelId.equals(channelId)) return a;
        }
        return null;
    }

    public void register(LearningServer s) {
        s.sessionRoute("mobile/live/listLiveChannel.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Activity a : activities) {
                if (a.corpCode.equals(session.user.corpCode)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", a.id);
                    m.put("activityName", a.activityName);
                    m.put("channelId", a.channelId);
                    m.put("userId", a.polyvUserId);
                    list.add(m);
                }
            }
            return Req.ok(list);
        });
        s.sessionRoute("mobile/live/getActivityInfo.do", (r, session) -> {
            Activity a = activity(session.user.corpCode, r.field("id"));
            if (a == null) return Req.error("ACTIVITY_NOT_FOUND", "直播不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("anchorName", a.anchorName);
            m.put("anchorFaceUrl", a.anchorFaceUrl == null ? null : "http://" + r.host() + a.anchorFaceUrl);
            m.put("enableRandomSign", a.enableRandomSign);
            m.put("randomSignType", a.randomSignType);
            return Req.ok(m);
        });
        s.sessionRoute("mobile/live/recordCloudAppData.do", (r, session) ->
                Req.ok(viewers.computeIfAbsent(String.valueOf(r.field("channelId")), k -> new HashSet<>()).add(session.user.userId)));
        s.sessionRoute("mobile/live/removeCloudAppData.do", (r, session) -> {
            Set<String> watching = viewers.get(String.valueOf(r.field("channelId")));
            return Req.ok(watching != null && watching.remove(session.user.userId));
        });
        s.sessionRoute("mobile/live/listUserByRoomId.do", (r, session) -> {
            Activity a = byChannel(session.user.corpCode, r.field("channelId"));
            return Req.ok(a == null ? new ArrayList<>() : a.anchors);
        });
        s.sessionRoute("mobile/live/getTipAmount.do", (r, session) -> {
            Activity a = activity(session.user.corpCode, r.field("activityId"));
            return a == null ? Req.error("ACTIVITY_NOT_FOUND", "直播不存在") : Req.ok(a.tipAmount);
        });
        s.sessionRoute("mobile/live/getCoinAmount.do", (r, session) -> Req.ok(coins.getOrDefault(session.user.userId, 0)));
        // The user rewards an anchor of the activity from his own coins: false when he has too few.
        s.sessionRoute("mobile/live/rewardLive.do", (r, session) -> {
            String from = session.user.userId;
            String to = r.field("toUserId");
            int amount = Integer.parseInt(r.field("amount"));
            Activity a = activity(session.user.corpCode, r.field("activityId"));
            if (a == null) return Req.error("ACTIVITY_NOT_FOUND", "直播不存在");
            if (from.equals(to)) return Req.error("REWARD_SELF", "不能打赏给自己");
            if (data.users.stream().noneMatch(u -> u.userId.equals(to))) return Req.error("USER_NOT_FOUND", "用户不存在");
            if (!from.equals(r.field("fromUserId")) || amount <= 0) return Req.error("BAD_REQUEST", "打赏参数有误");
            if (coins.getOrDefault(from, 0) < amount) return Req.ok(false);
            coins.put(from, coins.getOrDefault(from, 0) - amount);
            coins.put(to, coins.getOrDefault(to, 0) + amount);
            a.tipAmount += amount;
            return Req.ok(true);
        });
        // onlyTime: when the user's next sign-in is due (a due time that passed unsigned is missed and the next one is set);
        // else the user signs in now. No next time: no more today.
        s.sessionRoute("mobile/live/getRandomSign.do", (r, session) -> {
            Activity a = activity(session.user.corpCode, r.field("activityId"));
            if (a == null) return Req.error("ACTIVITY_NOT_FOUND", "直播不存在");
            Sign sign = signs.computeIfAbsent(a.id + "/" + session.user.userId, k -> new Sign());
            Date now = new Date();
            if (!Boolean.parseBoolean(r.field("onlyTime"))) {
                sign.signed++;
                sign.ruleNum++;
                sign.next = null;
            } else if (sign.next != null && !sign.next.after(now)) {
                sign.ruleNum++;
                sign.next = null;
            }
            if (sign.next == null && sign.ruleNum <= a.signTimes) {
                int seconds = a.signSeconds[0] + RANDOM.nextInt(a.signSeconds[1] - a.signSeconds[0] + 1);
                sign.next = new Date(now.getTime() + seconds * 1000L);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ruleNum", sign.ruleNum);
            m.put("nextTime", sign.next == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sign.next));
            return Req.ok(m);
        });
    }
}
