// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The course calls (CourseCenterApiService, CourseApiService) and the face calls (FaceApiService) on the data of stubserver/course.json:
// the corp's category tree, its courses page by page filtered by a category and all below it, the user's courses and learning maps
// (progress, current stage and totals computed from their courses), a course's detail (learner count and the lecturer's series courses
// computed), the study-log upload, and the user's enrolled face, its enrolment and the face match (the same picture matches).
package com.galmetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseRoutes {
    public static class Category {
        public String corpCode, categoryId, categoryName, parentId;
        public double showOrder;
    }

    /** A course; the fields from meaning on are only those of its detail. */
    public static class Course {
        public String courseId, corpCode, categoryId, courseTitle, coverImgUrl, terminal, teacher;
        public double coursePeriod, score;
        public String meaning, orientObj, objectives, stepToGetScore, courseDuration;
        public Float avgPoint;
        public Integer praiseCount;
        public JsonObject descListVO;
    }

    /** A course of a user: type ARRANGE (given) or SELF (chosen); courseStatus SELECTED, IN_PROGESS or FINISHED. */
    public static class MyCourse {
        public String userId, courseId, type, courseStatus;
    }

    public static class Stage {
        public String stageName, deadline;
        public boolean forceTime;
        public List<String> courseIds;
    }

    public static class LearningMap {
        public String userId, projectName, projectStatus, certName;
        public List<Stage> stages;
    }

    public static class Face {
        public String userId, faceImageBase64;
        public Long lastModifyTime;
        public Boolean isShoot;
    }

    private static class Seed {
        List<Category> categories;
        List<Course> courses;
        List<MyCourse> myCourses;
        List<LearningMap> learningMaps;
        List<Face> faces;
    }

    private final ServerData data;
    private final Seed seed;
    /** The study logs uploaded, as sent, with the user's id added. */
    private final List<JsonObject> studyLogs = new ArrayList<>();

    public CourseRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(CourseRoutes.class.getResourceAsStream("/stubserver/course.json"),
                StandardCharsets.UTF_8)) {
            seed = Req.GSON.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/course.json", e);
        }
    }

    public void register(LearningServer s) {
        s.baseSessionRoute("course/getCourseCategory.do", (r, session) -> {
            Map<String, Object> root = new LinkedHashMap<>();
            root.put("categoryId", null);
            root.put("categoryName", "全部");
            root.put("childCategories", children(session.user.corpCode, null));
            return Req.base(root);
        });
        s.baseSessionRoute("course/listMyCanSelectCourse.do", (r, session) -> {
            JsonObject body = r.json();
            JsonObject condition = object(body, "queryCondition");
            String categoryId = r.jsonString(condition, "categoryId");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Course c : seed.courses) {
                if (c.corpCode.equals(session.user.corpCode) && (categoryId == null || under(c.categoryId, categoryId))) {
                    rows.add(row(c, session));
                }
            }
            JsonObject openPage = object(body, "openPage");
            int pageNo = number(openPage, "pageNo", 1);
            int pageSize = number(openPage, "pageSize", 20);
            int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, rows.size());
            return Req.base(page(pageNo, rows.subList(from, Math.min(from + pageSize, rows.size()))));
        });
        s.baseSessionRoute("course/listMyCourse.do", (r, session) -> {
            String type = r.jsonString(r.json(), "type");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (MyCourse m : seed.myCourses) {
                if (m.userId.equals(session.user.userId) && m.type.equals(type)) {
                    rows.add(row(course(m.courseId), session));
                }
            }
            return Req.base(page(1, rows));
        });
        s.baseSessionRoute("course/listMyLearningMap.do", (r, session) -> {
            List<Map<String, Object>> maps = new ArrayList<>();
            for (LearningMap map : seed.learningMaps) {
                if (map.userId.equals(session.user.userId)) {
                    maps.add(learningMap(map, session));
                }
            }
            return Req.base(maps);
        });
        s.baseSessionRoute("course/getCourseDetail.do", (r, session) -> {
            Course c = course(r.jsonString(r.json(), "courseId"));
            if (c == null || !c.corpCode.equals(session.user.corpCode)) {
                return Req.baseError("课程不存在");
            }
            return Req.base(detail(c));
        });
        s.baseSessionRoute("course/uploadStudyLog.do", (r, session) -> {
            JsonElement logs = r.json().get("logs");
            if (logs == null || !logs.isJsonArray()) {
                return Req.baseError("没有学习记录");
            }
            for (JsonElement log : logs.getAsJsonArray()) {
                JsonObject o = log.getAsJsonObject();
                if (course(r.jsonString(o, "courseId")) == null) {
                    return Req.baseError("课程不存在");
                }
            }
            for (JsonElement log : logs.getAsJsonArray()) {
                JsonObject o = log.getAsJsonObject().deepCopy();
                o.addProperty("userId", session.user.userId);
                studyLogs.add(o);
            }
            return Req.base(logs.getAsJsonArray().size());
        });
        s.baseSessionRoute("face/getFaceInfo.do", (r, session) -> {
            Face face = face(session.user.userId);
            return Req.base(face != null ? face : new Face());
        });
        s.baseSessionRoute("face/saveFaceInfo.do", (r, session) -> {
            String picture = r.jsonString(r.json(), "faceImageBase64");
            Face face = face(session.user.userId);
            if (picture == null || picture.isEmpty()) {
                return Req.baseError("未拍到人脸");
            }
            if (face != null && !Boolean.TRUE.equals(face.isShoot)) {
                return Req.baseError("人脸信息已录入，不能重新拍摄");
            }
            if (face == null) {
                face = new Face();
                face.userId = session.user.userId;
                seed.faces.add(face);
            }
            face.faceImageBase64 = picture;
            face.lastModifyTime = System.currentTimeMillis();
            face.isShoot = false;
            return Req.base(face);
        });
        s.baseSessionRoute("face/matchFace.do", (r, session) -> {
            Face face = face(session.user.userId);
            if (face == null) {
                return Req.baseError("未录入人脸信息");
            }
            return Req.base(face.faceImageBase64.equals(r.jsonString(r.json(), "faceImageBase64")));
        });
    }

    /** The categories of the corp under parentId (null: the first level), each with its own children. */
    private List<Map<String, Object>> children(String corpCode, String parentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : seed.categories) {
            if (c.corpCode.equals(corpCode) && (parentId == null ? c.parentId == null : parentId.equals(c.parentId))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("categoryId", c.categoryId);
                m.put("categoryName", c.categoryName);
                m.put("parentId", c.parentId);
                m.put("showOrder", c.showOrder);
                m.put("objectCount", count(c.categoryId));
                List<Map<String, Object>> children = children(corpCode, c.categoryId);
                m.put("childCategories", children.isEmpty() ? null : children);
                list.add(m);
            }
        }
        return list;
    }

    private int count(String categoryId) {
        int n = 0;
        for (Course c : seed.courses) {
            n += under(c.categoryId, categoryId) ? 1 : 0;
        }
        return n;
    }

    /** Whether the category categoryId is ancestorId or below it. */
    private boolean under(String categoryId, String ancestorId) {
        for (String id = categoryId; id != null; id = category(id).parentId) {
            if (id.equals(ancestorId)) {
                return true;
            }
        }
        return false;
    }

    private Category category(String id) {
        for (Category c : seed.categories) {
            if (c.categoryId.equals(id)) {
                return c;
            }
        }
        throw new IllegalStateException("no category " + id);
    }

    private Course course(String id) {
        for (Course c : seed.courses) {
            if (c.courseId.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Face face(String userId) {
        for (Face f : seed.faces) {
            if (f.userId.equals(userId)) {
                return f;
            }
        }
        return null;
    }

    /** The user's status of the course, null when not theirs. */
    private String status(String courseId, ServerData.Session session) {
        for (MyCourse m : seed.myCourses) {
            if (m.userId.equals(session.user.userId) && m.courseId.equals(courseId)) {
                return m.courseStatus;
            }
        }
        return null;
    }

    private Map<String, Object> row(Course c, ServerData.Session session) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.courseId);
        m.put("courseTitle", c.courseTitle);
        m.put("coursePeriod", c.coursePeriod);
        m.put("score", c.score);
        m.put("coverImgUrl", c.coverImgUrl);
        m.put("courseStatus", status(c.courseId, session));
        m.put("terminal", c.terminal);
        return m;
    }

    private static Map<String, Object> page(int pageNo, List<Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNo", pageNo);
        m.put("rows", new ArrayList<>(rows));
        return m;
    }

    /** Progress is the share of the map's courses the user finished; the current stage the first with one not finished. */
    private Map<String, Object> learningMap(LearningMap map, ServerData.Session session) {
        int total = 0, finished = 0;
        double period = 0, score = 0;
        Stage current = null;
        for (Stage stage : map.stages) {
            for (String id : stage.courseIds) {
                Course c = course(id);
                total++;
                period += c.coursePeriod;
                score += c.score;
                if ("FINISHED".equals(status(id, session))) {
                    finished++;
                } else if (current == null) {
                    current = stage;
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("projectName", map.projectName);
        m.put("projectStatus", map.projectStatus);
        m.put("complete", total == 0 ? 0 : finished * 100.0 / total);
        m.put("totalStage", map.stages.size());
        m.put("totalCoursePeriod", period);
        m.put("totalCourseScore", score);
        m.put("certName", map.certName);
        m.put("currentStageName", current == null ? null : current.stageName);
        m.put("currentIsForceTime", current != null && current.forceTime);
        m.put("currentStageDeadline", current == null ? null : current.deadline);
        return m;
    }

    private Map<String, Object> detail(Course c) {
        int learners = 0;
        for (MyCourse m : seed.myCourses) {
            learners += m.courseId.equals(c.courseId) ? 1 : 0;
        }
        List<Map<String, Object>> series = new ArrayList<>();
        for (Course other : seed.courses) {
            if (other != c && other.corpCode.equals(c.corpCode) && other.teacher != null && other.teacher.equals(c.teacher)) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("teacherName", other.teacher);
                t.put("courseTitle", other.courseTitle);
                series.add(t);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("courseTitle", c.courseTitle);
        m.put("meaning", c.meaning);
        m.put("orientObj", c.orientObj);
        m.put("objectives", c.objectives);
        m.put("avgPoint", c.avgPoint);
        m.put("teacher", c.teacher);
        m.put("coursePeriod", c.coursePeriod);
        m.put("selectCount", learners);
        m.put("score", c.score);
        m.put("praiseCount", c.praiseCount);
        m.put("stepToGetScore", c.stepToGetScore);
        m.put("courseDuration", c.courseDuration);
        m.put("categoryName", category(c.categoryId).categoryName);
        m.put("teacherList", series);
        m.put("descListVO", c.descListVO);
        return m;
    }

    private static JsonObject object(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static int number(JsonObject o, String name, int otherwise) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }
}
