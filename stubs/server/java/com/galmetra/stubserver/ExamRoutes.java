// Server stand-in for tests; by hand: mvn -q -o test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.galmetra.stubserver.LearningServer
// Exams and exercises (ExamService, ExamApiService) on the data of stubserver/exam.json: the user's exams (not done / done) and
// exercises page by page, an exam's detail, the paper of an exercise to answer, and the paper with the user's last result.
package com.galmetra.stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamRoutes {
    /** One exam of one user, with everything the detail screen shows. */
    public static class Exam {
        public String userId, examId, examName, startTime, endTime, examStatus, rank, duration, credit, passLine,
                canMakeUp, certificate, initiator, explanation, allowUsePhone, points, ruleContent, unifiedFiling;
        public boolean done;
    }

    /** One exercise of one user: its questions, its paper version and the user's last result, if any. */
    public static class Exercise {
        public String userId, exerciseId, exerciseName, version;
        public int exerciseTimeLength, totalMark, passMark;
        public List<String> itemIds = new ArrayList<>();
        public Attempt attempt;
    }

    public static class Attempt {
        public double examMark;
        public List<String> errorItemIds = new ArrayList<>();
    }

    private static class Seed {
        List<Exam> exams;
        List<Exercise> exercises;
    }

    private final ServerData data;
    public final List<Exam> exams;
    public final List<Exercise> exercises;

    public ExamRoutes(ServerData data) {
        this.data = data;
        try (Reader in = new InputStreamReader(ExamRoutes.class.getResourceAsStream("/stubserver/exam.json"),
                StandardCharsets.UTF_8)) {
            Seed seed = Req.GSON.fromJson(in, Seed.class);
            exams = seed.exams;
            exercises = seed.exercises;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /stubserver/exam.json", e);
        }
    }

    public void register(LearningServer s) {
        s.sessionRoute("mobile/exam/listMyExam.do", (r, session) -> {
            boolean done = "1".equals(r.field("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Exam e : exams) {
                if (e.userId.equals(session.user.userId) && e.done == done) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("examId", e.examId);
                    m.put("examName", e.examName);
                    m.put("startTime", e.startTime);
                    m.put("endTime", e.endTime);
                    list.add(m);
                }
            }
            return Req.ok(page(list, r));
        });
        s.sessionRoute("mobile/exam/listMyExercise.do", (r, session) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Exercise e : exercises) {
                if (e.userId.equals(session.user.userId)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("exerciseId", e.exerciseId);
                    m.put("exerciseName", e.exerciseName);
                    m.put("errorCount", e.attempt == null ? 0 : e.attempt.errorItemIds.size());
                    m.put("version", e.version);
                    list.add(m);
                }
            }
            return Req.ok(page(list, r));
        });
        s.sessionRoute("mobile/exam/getExamDetail.do", (r, session) -> {
            for (Exam e : exams) {
                if (e.userId.equals(session.user.userId) && e.examId.equals(r.field("examId"))) {
                    return Req.ok(e);
                }
            }
            return Req.error("EXAM_NOT_FOUND", "考试不存在");
        });
        s.baseSessionRoute("exam/enterMyExercisePaper.do", (r, session) -> {
            Exercise e = exercise(session, r.field("exerciseId"));
            if (e == null) {
                return Req.baseError("练习不存在");
            }
            // "-1" asks for a fresh attempt, which answers on the next version of the paper.
            String version = "-1".equals(r.field("version"))
                    ? String.valueOf(Integer.parseInt(e.version) + 1) : r.field("version");
            return Req.base(paper(e, version, null));
        });
        s.baseSessionRoute("exam/getExercisePaperErrorView.do", (r, session) -> {
            Exercise e = exercise(session, r.field("exerciseId"));
            if (e == null || e.attempt == null) {
                return Req.baseError("暂无练习记录");
            }
            return Req.base(paper(e, e.version, e.attempt));
        });
    }

    private Exercise exercise(ServerData.Session session, String exerciseId) {
        for (Exercise e : exercises) {
            if (e.userId.equals(session.user.userId) && e.exerciseId.equals(exerciseId)) {
                return e;
            }
        }
        return null;
    }

    /** The paper of the exercise at this version; with an attempt, also the mark, pass and wrong questions. */
    private static Map<String, Object> paper(Exercise e, String version, Attempt attempt) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("exerciseId", e.exerciseId);
        vo.put("exerciseName", e.exerciseName);
        vo.put("exerciseTimeLength", e.exerciseTimeLength);
        vo.put("totalMark", e.totalMark);
        List<Map<String, Object>> items = new ArrayList<>();
        for (String itemId : e.itemIds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", itemId);
            item.put("version", version);
            items.add(item);
        }
        List<Map<String, Object>> errors = new ArrayList<>();
        if (attempt != null) {
            for (String itemId : attempt.errorItemIds) {
                Map<String, Object> error = new LinkedHashMap<>();
                error.put("itemId", itemId);
                errors.add(error);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("exerciseVO", vo);
        m.put("examPaperItem", items);
        m.put("userErrorExercise", errors);
        m.put("examMark", attempt == null ? 0 : attempt.examMark);
        m.put("isPassExercise", attempt == null ? null : String.valueOf(attempt.examMark >= e.passMark));
        return m;
    }

    /** Page pageNo (from 1) of pageSize items; an empty list past the end. */
    private static <T> List<T> page(List<T> list, Req r) {
        int pageNo = Integer.parseInt(r.field("pageNo"));
        int pageSize = Integer.parseInt(r.field("pageSize"));
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }
}
