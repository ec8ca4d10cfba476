// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The colleague circle (CommunityApiService) and the short-video feed (EndlessApiService) on the data of stubserver/community.json, in the
// BaseResponse envelope. Circle: the published posts of the user's company page by page, likes, comments and replies, deleting, rewards
// (from the user's coins), the header of a user, the notices a like, comment or reward sends the author (read once listed), the user's posts
// under review, sending a post (published at once), resubmitting a rejected one, stored files and micro videos. Feed: the company's videos
// page by page with the user's like/collect flags, their comments and replies page by page, the like/collect/share counters, and whether
// the user may study a course.
package com.galmetra.stubserver;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunityRoutes {
    /** A post: statusType 1 under review, 2 published, 3 rejected (violationType 1..4). */
    public static class Message {
        public String messageId, corpCode, userId, messageContent, colleagueMessagePublishType, mediaFileResId, violationContent;
        public Integer violationType;
        public int statusType = 2;
        public long createTime, lastModifyTime;
        public boolean deleted;
        public List<String> pictures = new ArrayList<>();
        public List<String> agreeUserIds = new ArrayList<>();
        public List<Reward> rewards = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public JsonObject imColleagueShare;
    }

    public static class Comment {
        public String commentId, userId, content, originalCommentId;
        public long createTime;
    }

    public static class Reward {
        public String userId;
        public int amount;
    }

    /** What my feed lists: a COMMENT, AGREE or REWARD of fromUserId on messageId, or with statusType its review result. */
    public static class Notice {
        public String toUserId, fromUserId, commentType, content, messageId;
        public Integer statusType;
        public long createTime;
        public boolean read;
    }

    public static class Video {
        public String videoId, corpCode, videoName, description, videoUrl, userId, memberId, resourceType, resourceId, resourceName,
                subType, linkUrl;
        public int recommendVideo, shareCount;
        public long createTime;
        public List<String> likeUserIds = new ArrayList<>();
        public List<String> collectUserIds = new ArrayList<>();
    }

    /** A comment on a video, or with parentId a reply to one (to toUserId). */
    public static class VideoComment {
        public String id, videoId, userId, content, parentId, toUserId;
        public long createTime;
    }

    /** A course the feed points at, and who may study it. */
    public static class Course {
        public String resourceId, protocol, courseStandard;
        public List<String> userIds = new ArrayList<>();
    }

    private static class Seed {
        List<Message> messages;
        List<Notice> notices;
        Map<String, Integer> coins;
        List<Video> videos;
        List<VideoComment> videoComments;
        List<Course> courses;
    }

    private final ServerData data;
    private final Seed seed;
    /** Stored files by id: their URL. */
    public final Map<String, String> files = new HashMap<>();
    /** The background picture of a user's circle, by userId. */
    public final Map<String, String> backgrounds = new HashMap<>();

    public CommunityRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(CommunityRoutes.class.getResourceAsStream("/stubserver/community.json"),
                StandardCharsets.UTF_8)) {
            seed = Req.GSON.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/community.json", e);
        }
    }

    private int coins(String userId) {
        return seed.coins.getOrDefault(userId, 0);
    }

    public void register(LearningServer s) {
        s.baseSessionRoute("community/listMessage.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Message m : sorted(seed.messages)) {
                if (m.corpCode.equals(session.user.corpCode) && m.statusType == 2 && !m.deleted) {
                    list.add(feedItem(m, session.user.userId));
                }
            }
            return Req.base(page(list, r.json()));
        });
        s.baseSessionRoute("community/fakeDeleteMessage.do", (r, session) -> {
            Message m = message(r.jsonString(r.json(), "messageId"));
            if (m == null || !m.userId.equals(session.user.userId)) {
                return Req.base(false);
            }
            m.deleted = true;
            return Req.base(true);
        });
        s.baseSessionRoute("community/agreeOrCancelMsg.do", (r, session) -> {
            Message m = message(r.jsonString(r.json(), "messageId"));
            if (m == null) {
                return Req.baseError("动态不存在");
            }
            String me = session.user.userId;
            if ("AGREE".equals(r.jsonString(r.json(), "operator"))) {
                if (!m.agreeUserIds.contains(me)) {
                    m.agreeUserIds.add(me);
                    notice(m, me, "AGREE", null);
                }
            } else {
                m.agreeUserIds.remove(me);
            }
            return Req.base(true);
        });
        s.baseSessionRoute("community/addMessageComment.do", (r, session) -> {
            JsonObject body = r.json();
            Message m = message(r.jsonString(body, "messageId"));
            String content = r.jsonString(body, "content");
            if (m == null || content == null || content.trim().isEmpty()) {
                return Req.baseError("评论内容不能为空");
            }
            Comment c = new Comment();
            c.commentId = data.newId("c");
            c.userId = session.user.userId;
            c.content = content;
            c.originalCommentId = r.jsonString(body, "originalCommentId");
            c.createTime = System.currentTimeMillis();
            m.comments.add(c);
            notice(m, c.userId, "COMMENT", content);
            return Req.base(c.commentId);
        });
        s.baseSessionRoute("community/deleteComment.do", (r, session) -> {
            String commentId = r.jsonString(r.json(), "commentId");
            for (Message m : seed.messages) {
                for (Comment c : m.comments) {
                    if (c.commentId.equals(commentId)) {
                        if (!c.userId.equals(session.user.userId)) {
                            return Req.baseError("只能删除自己的评论");
                        }
                        m.comments.remove(c);
                        return Req.base(true);
                    }
                }
            }
            return Req.baseError("评论不存在");
        });
        s.baseSessionRoute("community/imReward.do", (r, session) -> {
            JsonObject body = r.json();
            Message m = message(r.jsonString(body, "messageId"));
            int amount = body.has("rewardAmount") ? body.get("rewardAmount").getAsInt() : 0;
            String me = session.user.userId;
            if (m == null || amount <= 0) {
                return Req.baseError("打赏失败");
            }
            if (m.userId.equals(me)) {
                return Req.baseError("不能打赏自己");
            }
            if (coins(me) < amount) {
                return Req.baseError("余额不足");
            }
            seed.coins.put(me, coins(me) - amount);
            Reward reward = new Reward();
            reward.userId = me;
            reward.amount = amount;
            m.rewards.add(reward);
            notice(m, me, "REWARD", null);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("messageId", m.messageId);
            result.put("persons", rewardPersons(m));
            return Req.base(result);
        });
        s.baseSessionRoute("community/getMessageUserDetail.do", (r, session) -> {
            ServerData.User u = user(r.jsonString(r.json(), "id"));
            if (u == null) {
                return Req.baseError("用户不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", u.userId);
            m.put("userName", u.userName);
            m.put("faceUrl", u.faceUrl);
            m.put("backgroundUrl", backgrounds.get(u.userId));
            return Req.base(m);
        });
        s.baseSessionRoute("community/getUnreadCountFace.do", (r, session) -> {
            int count = 0;
            String faceUrl = null;
            for (Notice n : myNotices(session)) {
                if (!n.read) {
                    count++;
                    if (faceUrl == null && n.fromUserId != null && user(n.fromUserId) != null) {
                        faceUrl = user(n.fromUserId).faceUrl;
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", count);
            m.put("faceUrl", faceUrl);
            return Req.base(m);
        });
        s.baseSessionRoute("community/listSelfFeed.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Notice n : myNotices(session)) {
                n.read = true;
                list.add(noticeItem(n, session));
            }
            return Req.base(list);
        });
        s.baseSessionRoute("community/listVerifyMessage.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Message m : sorted(seed.messages)) {
                if (m.userId.equals(session.user.userId) && m.statusType != 2 && !m.deleted) {
                    Map<String, Object> item = postOf(m);
                    item.put("statusType", m.statusType);
                    item.put("statusId", m.messageId);
                    item.put("createTime", m.createTime);
                    if ("MICRO_VIDEO".equals(m.colleagueMessagePublishType)) {
                        item.put("microVideo", Map.of("createTime", m.createTime));
                    }
                    list.add(item);
                }
            }
            return Req.base(list);
        });
        s.baseSessionRoute("community/sendColleague.do", (r, session) -> {
            JsonObject body = r.json();
            Message m = new Message();
            m.messageId = data.newId("m");
            m.corpCode = session.user.corpCode;
            m.userId = session.user.userId;
            m.messageContent = r.jsonString(body, "contentStr");
            m.colleagueMessagePublishType = r.jsonString(body, "resType");
            m.mediaFileResId = r.jsonString(body, "mediaFileResId");
            m.createTime = m.lastModifyTime = System.currentTimeMillis();
            String fileIds = r.jsonString(body, "contentFileId");
            for (String id : fileIds == null || fileIds.isEmpty() ? new String[0] : fileIds.split(",")) {
                if (!files.containsKey(id)) {
                    return Req.baseError("文件不存在");
                }
                m.pictures.add(files.get(id));
            }
            if ("MICRO_VIDEO".equals(m.colleagueMessagePublishType) && video(m.mediaFileResId) == null) {
                return Req.baseError("视频不存在");
            }
            seed.messages.add(m);
            return Req.base(m.messageId);
        });
        s.baseSessionRoute("community/sendUpdateColleagueAndStatus.do", (r, session) -> {
            Message m = message(r.jsonString(r.json(), "messageId"));
            if (m == null || !m.userId.equals(session.user.userId) || m.statusType != 3) {
                return Req.baseError("只能修改自己未通过审核的动态");
            }
            m.messageContent = r.jsonString(r.json(), "messageContent");
            m.statusType = 1;
            m.violationType = null;
            m.violationContent = null;
            m.lastModifyTime = System.currentTimeMillis();
            return Req.base(true);
        });
        s.baseSessionRoute("community/saveMicroVideo.do", (r, session) -> {
            String videoFileId = r.jsonString(r.json(), "videoFileId");
            if (!files.containsKey(videoFileId)) {
                return Req.baseError("视频文件不存在");
            }
            Video v = new Video();
            v.videoId = data.newId("v");
            v.corpCode = session.user.corpCode;
            v.userId = session.user.userId;
            v.videoName = "";
            v.videoUrl = files.get(videoFileId);
            v.resourceType = "MICRO_VIDEO";
            v.resourceId = v.videoId;
            v.createTime = System.currentTimeMillis();
            seed.videos.add(v);
            return Req.base(v.videoId);
        });
        s.baseSessionRoute("community/uploadFile.do", (r, session) -> {
            if (r.body.isEmpty()) {
                return Req.baseError("文件为空");
            }
            String id = data.newId("f");
            String url = "http://" + r.host() + "/community/file/" + id + "/" + r.field("fileName");
            files.put(id, url);
            if ("COMMUNITY_BG".equals(r.field("bizType"))) {
                backgrounds.put(session.user.userId, url);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("storedFileId", id);
            m.put("url", url);
            return Req.base(m);
        });

        s.baseSessionRoute("endless/listVideo.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Video> videos = new ArrayList<>(seed.videos);
            videos.sort(Comparator.comparingLong((Video v) -> v.createTime).reversed());
            for (Video v : videos) {
                if (v.corpCode.equals(session.user.corpCode)) {
                    list.add(videoItem(v, session.user.userId));
                }
            }
            return Req.base(page(list, r.json()));
        });
        s.baseSessionRoute("endless/listComment.do", (r, session) -> {
            String videoId = r.jsonString(r.json(), "videoId");
            List<Map<String, Object>> list = new ArrayList<>();
            List<VideoComment> comments = new ArrayList<>(seed.videoComments);
            comments.sort(Comparator.comparingLong((VideoComment c) -> c.createTime).reversed());
            for (VideoComment c : comments) {
                if (c.videoId.equals(videoId) && c.parentId == null) {
                    Map<String, Object> m = commentItem(c);
                    List<Map<String, Object>> replies = new ArrayList<>();
                    for (VideoComment reply : seed.videoComments) {
                        if (c.id.equals(reply.parentId)) {
                            replies.add(replyItem(reply));
                        }
                    }
                    m.put("allReplyList", Map.of("replyList", replies));
                    list.add(m);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commentTotal", commentCount(videoId));
            m.put("commentList", page(list, r.json()));
            return Req.base(m);
        });
        s.baseSessionRoute("endless/saveComment.do", (r, session) -> {
            JsonObject body = r.json();
            String content = r.jsonString(body, "content");
            if (content == null || content.trim().isEmpty()) {
                return Req.baseError("评论内容不能为空");
            }
            VideoComment c = new VideoComment();
            c.id = data.newId("vc");
            c.userId = session.user.userId;
            c.content = content;
            c.createTime = System.currentTimeMillis();
            if ("COMMENT".equals(r.jsonString(body, "type"))) {
                c.videoId = r.jsonString(body, "videoId");
                if (video(c.videoId) == null) {
                    return Req.baseError("视频不存在");
                }
                seed.videoComments.add(c);
                return Req.base(commentItem(c));
            }
            VideoComment parent = videoComment(r.jsonString(body, "commentId"));
            if (parent == null) {
                return Req.baseError("评论不存在");
            }
            c.videoId = parent.videoId;
            c.parentId = parent.id;
            c.toUserId = r.jsonString(body, "toUserId");
            seed.videoComments.add(c);
            return Req.base(replyItem(c));
        });
        s.baseSessionRoute("endless/countAgreeCollectionShare.do", (r, session) -> counter(r, session, true));
        s.baseSessionRoute("endless/cancelCollectionOrAgree.do", (r, session) -> counter(r, session, false));
        s.baseSessionRoute("endless/checkCourseHasAuth.do", (r, session) -> {
            String resourceId = r.jsonString(r.json(), "resourceId");
            Map<String, Object> m = new LinkedHashMap<>();
            for (Course c : seed.courses) {
                if (c.resourceId.equals(resourceId)) {
                    m.put("hasAuth", c.userIds.contains(session.user.userId));
                    m.put("protocol", c.protocol);
                    m.put("courseStandard", c.courseStandard);
                    return Req.base(m);
                }
            }
            m.put("authCause", "课程不存在");
            return Req.base(m);
        });
    }

    /** Page pageNo (from 1) of pageSize items of the JSON body; an empty list past the end. */
    private static <T> List<T> page(List<T> list, JsonObject body) {
        int pageNo = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
        int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    private static List<Message> sorted(List<Message> messages) {
        List<Message> list = new ArrayList<>(messages);
        list.sort(Comparator.comparingLong((Message m) -> m.createTime).reversed());
        return list;
    }

    private ServerData.User user(String userId) {
        for (ServerData.User u : data.users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private String name(String userId) {
        ServerData.User u = user(userId);
        return u == null ? null : u.userName;
    }

    private Message message(String messageId) {
        for (Message m : seed.messages) {
            if (m.messageId.equals(messageId) && !m.deleted) {
                return m;
            }
        }
        return null;
    }

    private Video video(String videoId) {
        for (Video v : seed.videos) {
            if (v.videoId.equals(videoId)) {
                return v;
            }
        }
        return null;
    }

    private VideoComment videoComment(String id) {
        for (VideoComment c : seed.videoComments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static int rewardPersons(Message m) {
        Set<String> persons = new HashSet<>();
        for (Reward r : m.rewards) {
            persons.add(r.userId);
        }
        return persons.size();
    }

    /** Tells the author of m what another did with it. */
    private void notice(Message m, String fromUserId, String commentType, String content) {
        if (m.userId.equals(fromUserId)) {
            return;
        }
        Notice n = new Notice();
        n.toUserId = m.userId;
        n.fromUserId = fromUserId;
        n.commentType = commentType;
        n.content = content;
        n.messageId = m.messageId;
        n.createTime = System.currentTimeMillis();
        seed.notices.add(n);
    }

    private List<Notice> myNotices(ServerData.Session session) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : seed.notices) {
            if (n.toUserId.equals(session.user.userId)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((Notice n) -> n.createTime).reversed());
        return list;
    }

    /** What a row shows of a post: its text, pictures, publish type and share. */
    private static Map<String, Object> postOf(Message m) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("messageContent", m.messageContent);
        item.put("pictures", m.pictures);
        item.put("colleagueMessagePublishType", m.colleagueMessagePublishType);
        item.put("imColleagueShare", m.imColleagueShare);
        return item;
    }

    private Map<String, Object> feedItem(Message m, String viewer) {
        Map<String, Object> item = postOf(m);
        item.put("messageId", m.messageId);
        item.put("userId", m.userId);
        item.put("nickName", name(m.userId));
        item.put("faceUrl", user(m.userId) == null ? null : user(m.userId).faceUrl);
        item.put("createTime", m.createTime);
        item.put("myAgree", m.agreeUserIds.contains(viewer));
        item.put("agreeCount", m.agreeUserIds.size());
        item.put("rewardPersons", rewardPersons(m));
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Comment c : m.comments) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("messageId", m.messageId);
            comment.put("commentId", c.commentId);
            comment.put("content", c.content);
            comment.put("originalCommentId", c.originalCommentId);
            comment.put("commentIsMy", String.valueOf(c.userId.equals(viewer)));
            comment.put("createTime", c.createTime);
            comment.put("nickName", name(c.userId));
            comment.put("faceUrl", user(c.userId) == null ? null : user(c.userId).faceUrl);
            for (Comment original : m.comments) {
                if (original.commentId.equals(c.originalCommentId)) {
                    comment.put("orgNickName", name(original.userId));
                }
            }
            comments.add(comment);
        }
        item.put("comments", comments);
        return item;
    }

    private Map<String, Object> noticeItem(Notice n, ServerData.Session session) {
        Message m = null;
        for (Message each : seed.messages) {
            if (each.messageId.equals(n.messageId)) {
                m = each;
            }
        }
        Map<String, Object> item = m == null ? new LinkedHashMap<>() : postOf(m);
        item.put("commentType", n.commentType);
        item.put("content", n.content);
        item.put("createTime", n.createTime);
        if (n.statusType == null) {
            ServerData.User from = user(n.fromUserId);
            item.put("nickName", from == null ? null : from.userName);
            item.put("faceUrl", from == null ? null : from.faceUrl);
            item.put("dateString", new SimpleDateFormat("MM-dd HH:mm").format(new Date(n.createTime)));
            item.put("messagePic", m == null || m.pictures.isEmpty() ? null : m.pictures.get(0));
        } else {
            item.put("statusType", n.statusType);
            item.put("statusId", n.messageId);
            item.put("userName", session.user.userName);
            item.put("faceUrl", session.user.faceUrl);
            item.put("lastModifyTime", n.createTime);
            if (m != null && n.statusType == 3) {
                item.put("violationType", m.violationType);
                item.put("violationContent", m.violationContent);
            }
        }
        return item;
    }

    private int commentCount(String videoId) {
        int count = 0;
        for (VideoComment c : seed.videoComments) {
            if (c.videoId.equals(videoId)) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> videoItem(Video v, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoId", v.videoId);
        m.put("videoName", v.videoName);
        m.put("description", v.description);
        m.put("videoUrl", v.videoUrl);
        m.put("userId", v.userId);
        m.put("userName", name(v.userId));
        m.put("faceUrl", user(v.userId) == null ? null : user(v.userId).faceUrl);
        m.put("memberId", v.memberId);
        m.put("recommendVideo", v.recommendVideo);
        m.put("resourceType", v.resourceType);
        m.put("resourceId", v.resourceId);
        m.put("resourceName", v.resourceName);
        m.put("subType", v.subType);
        m.put("linkUrl", v.linkUrl);
        m.put("commentCount", commentCount(v.videoId));
        m.put("collectCount", v.collectUserIds.size());
        m.put("likeCount", v.likeUserIds.size());
        m.put("shareCount", v.shareCount);
        m.put("isCollection", v.collectUserIds.contains(viewer));
        m.put("isAgree", v.likeUserIds.contains(viewer));
        return m;
    }

    private Map<String, Object> commentItem(VideoComment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("videoId", c.videoId);
        m.put("userId", c.userId);
        m.put("userName", name(c.userId));
        m.put("content", c.content);
        return m;
    }

    private Map<String, Object> replyItem(VideoComment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("userName", name(c.userId));
        m.put("toUserName", name(c.toUserId));
        m.put("content", c.content);
        return m;
    }

    /** Types 1 like and 2 collect add or (add false) remove the user; type 3 counts a share. */
    private Object counter(Req r, ServerData.Session session, boolean add) {
        Video v = video(r.jsonString(r.json(), "videoId"));
        String type = r.jsonString(r.json(), "type");
        if (v == null) {
            return Req.baseError("视频不存在");
        }
        String me = session.user.userId;
        List<String> users = "1".equals(type) ? v.likeUserIds : "2".equals(type) ? v.collectUserIds : null;
        if (users != null) {
            users.remove(me);
            if (add) {
                users.add(me);
            }
        } else if ("3".equals(type) && add) {
            v.shareCount++;
        } else {
            return Req.baseError("不支持的类型");
        }
        return Req.base(true);
    }
}
