// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// The task tab (TaskApiService) on the data of stubserver/task.json: headline news and channels, the user's mix-H5 projects, exams, surveys,
// evaluations, study maps, issued study plans (their course counts computed from the plans' courses) and chosen courses, and a plan's
// courses page by page, filtered by status. It also adds the task apps to their corps and the banner promotions to the corps' cloud settings.
package com.galmetra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads task.json once. The constructor adds each seed app to its corp unless that corp already
 * lists an app with the same appCode and platform. It also appends each banner to the
 * popularizeList of its corp's cloudSetting, creating the array when it is missing, so ServerData
 * must already hold those corps. Every route answers in the BaseResponse envelope, and the
 * per-user lists keep the items whose userId matches the session user. The course counts of a
 * study plan are recounted from planCourses on each call: any status but COMPLETED counts as
 * unfinished, and any type but MUST counts as selective. getPlanCourseList refuses a plan the user
 * does not own, then pages with pageNo 1 and pageSize 20 as defaults, so pageNo 3 of 45 courses
 * gives courses 41 to 45.
 */
public class TaskRoutes {
    /** Something of one user. */
    public static class Owned {
        public String userId;
    }

    public static class Channel {
        public String corpCode, channelId, channelName;
    }

    public static class News {
        public String corpCode, channelId, newsId, title;
    }

    public static class Popularize {
        public String corpCode, imagePath, linkUrl, linkTitle;
    }

    public static class MixH5Project extends Owned {
        public String projectId, projectName, type, coverUrl, status;
    }

    public static class Exam extends Owned {
        public String examId, examName, examStatus;
        public long startTime, endTime;
    }

    public static class Survey extends Owned {
        public String surveyId, surveyName;
        public long startTime, endTime;
        public boolean joined;
    }

    public static class Evaluation extends Owned {
        public String projectId, projectName;
        public long startTime, endTime;
        public double progress;
    }

    public static class StudyMap extends Owned {
        public String projectId, projectName;
        public int totalStage, complete;
        public double totalCoursePeriod, totalCourseScore;
    }

    public static class StudyPlan extends Owned {
        public String planId, planName;
        public long startDate, endDate;
    }

    /** A course of a study plan: courseStudyType MUST or SELECTIVE, completeStatus NOT_STUDY, STUDYING or COMPLETED. */
    public static class PlanCourse {
        public String planId, courseId, courseName, couserImage, courseStudyType, completeStatus;
    }

    public static class ChosenCourse extends Owned {
        public String courseId, courseName, currentStep, currentStepRate, finishCondition, couserImage, courseStudyType;
        public Long getScoreTime;
        public List<String> terminal;
    }

    private static class Seed {
        List<ServerData.App> apps;
        List<Popularize> popularize;
        List<Channel> channels;
        List<News> news;
        List<MixH5Project> mixH5Projects;
        List<Exam> exams;
        List<Survey> surveys;
        List<Evaluation> evaluations;
        List<StudyMap> studyMaps;
        List<StudyPlan> studyPlans;
        List<PlanCourse> planCourses;
        List<ChosenCourse> chosenCourses;
    }

    private final ServerData data;
    private final Seed seed;

    public TaskRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(TaskRoutes.class.getResourceAsStream("/stubserver/task.json"),
                StandardCharsets.UTF_8)) {
            seed = Req.GSON.fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/task.json", e);
        }
        for (ServerData.App app : seed.apps) {
            if (!hasApp(data.corp(app.corpCode), app)) {
                data.corp(app.corpCode).apps.add(app);
            }
        }
        for (Popularize p : seed.popularize) {
            JsonObject setting = data.corp(p.corpCode).cloudSetting;
            if (!setting.has("popularizeList")) {
                setting.add("popularizeList", new JsonArray());
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("imagePath", p.imagePath);
            bean.addProperty("linkUrl", p.linkUrl);
            bean.addProperty("linkTitle", p.linkTitle);
            setting.getAsJsonArray("popularizeList").add(bean);
        }
    }

    private static boolean hasApp(ServerData.Corp corp, ServerData.App app) {
        for (ServerData.App a : corp.apps) {
            if (a.appCode.equals(app.appCode) && a.platform.equals(app.platform)) {
                return true;
            }
        }
        return false;
    }

    public void register(LearningServer s) {
        s.baseSessionRoute("task/getHeadlineNews.do", (r, session) -> {
            String channelId = r.jsonString(r.json(), "channelId");
            List<News> list = new ArrayList<>();
            for (News n : seed.news) {
                if (n.corpCode.equals(session.user.corpCode) && (channelId == null || channelId.equals(n.channelId))) {
                    list.add(n);
                }
            }
            return Req.base(list);
        });
        s.baseSessionRoute("task/listHeadlineChannel.do", (r, session) -> {
            List<Channel> list = new ArrayList<>();
            for (Channel c : seed.channels) {
                if (c.corpCode.equals(session.user.corpCode)) {
                    list.add(c);
                }
            }
            return Req.base(list);
        });
        s.baseSessionRoute("task/getMinaFaceProjectList.do", (r, session) -> Req.base(mine(seed.mixH5Projects, session)));
        s.baseSessionRoute("task/listExamTask.do", (r, session) -> Req.base(mine(seed.exams, session)));
        s.baseSessionRoute("task/listSurveyTask.do", (r, session) -> Req.base(mine(seed.surveys, session)));
        s.baseSessionRoute("task/listEvaluationTask.do", (r, session) -> Req.base(mine(seed.evaluations, session)));
        s.baseSessionRoute("task/listStudyMapTask.do", (r, session) -> Req.base(mine(seed.studyMaps, session)));
        s.baseSessionRoute("task/ownerChooseCourseList.do", (r, session) -> Req.base(mine(seed.chosenCourses, session)));
        s.baseSessionRoute("task/listStudyPlans.do", (r, session) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (StudyPlan p : mine(seed.studyPlans, session)) {
                int totalMust = 0, unfinishedMust = 0, totalSelective = 0, unfinishedSelective = 0;
                for (PlanCourse c : seed.planCourses) {
                    if (!c.planId.equals(p.planId)) {
                        continue;
                    }
                    boolean unfinished = !"COMPLETED".equals(c.completeStatus);
                    if ("MUST".equals(c.courseStudyType)) {
                        totalMust++;
                        unfinishedMust += unfinished ? 1 : 0;
                    } else {
                        totalSelective++;
                        unfinishedSelective += unfinished ? 1 : 0;
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("planId", p.planId);
                m.put("planName", p.planName);
                m.put("startDate", p.startDate);
                m.put("endDate", p.endDate);
                m.put("totalMustCourses", totalMust);
                m.put("unfinishedMustCourses", unfinishedMust);
                m.put("totalSelectiveCourses", totalSelective);
                m.put("unfinishedSelectiveCourses", unfinishedSelective);
                rows.add(m);
            }
            return Req.base(rowsOf(rows));
        });
        s.baseSessionRoute("task/getPlanCourseList.do", (r, session) -> {
            JsonObject body = r.json();
            String planId = r.jsonString(body, "studyPlanId");
            String status = r.jsonString(body, "completeStatus");
            boolean own = false;
            for (StudyPlan p : mine(seed.studyPlans, session)) {
                own |= p.planId.equals(planId);
            }
            if (!own) {
                return Req.baseError("学习计划不存在");
            }
            List<PlanCourse> list = new ArrayList<>();
            for (PlanCourse c : seed.planCourses) {
                if (c.planId.equals(planId) && (status == null || "ALL".equals(status) || status.equals(c.completeStatus))) {
                    list.add(c);
                }
            }
            JsonObject openPage = body.has("openPage") && body.get("openPage").isJsonObject()
                    ? body.getAsJsonObject("openPage") : new JsonObject();
            return Req.base(rowsOf(page(list, number(openPage, "pageNo", 1), number(openPage, "pageSize", 20))));
        });
    }

    private static <T extends Owned> List<T> mine(List<T> list, ServerData.Session session) {
        List<T> result = new ArrayList<>();
        for (T t : list) {
            if (t.userId.equals(session.user.userId)) {
                result.add(t);
            }
        }
        return result;
    }

    private static Map<String, Object> rowsOf(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", rows);
        return m;
    }

    private static int number(JsonObject o, String name, int otherwise) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }

    /** Page pageNo (from 1) of pageSize items; an empty list past the end. */
    private static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }
}
