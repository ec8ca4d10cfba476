package com.galmetra.android.defaults.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.ServerTestBase;
import com.galmetra.android.defaults.els.widget.ArcProgress;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.ui.ExamDetailActivity;
import com.galmetra.android.defaults.exam.ui.ExamExerResultActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataExtKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The exam home and an exercise's result page, against the server stand-in (zhangsan's exams and exercises). */
public class ExamIndexActivityTest extends ServerTestBase {

    private ExamIndexActivity index;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    /** The exam home as the app square opens it, showing the first page of exams. */
    private void openExamHome() {
        loginZhangsan();
        MobileAppUtil.openExamModule(Robolectric.buildActivity(Activity.class).setup().get());
        index = Robolectric.buildActivity(ExamIndexActivity.class, waitForStartedActivity()).setup().get();
        list = index.findViewById(R.id.ExamIndexRL);
        refresh = index.findViewById(R.id.ExamIndexRefresh);
        waitForRows(10);
    }

    private static List<String> texts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (View item : items(rows)) texts.addAll(visibleTexts(item));
        return texts;
    }

    /** Waits for the rows and for the refresh to settle (a refresh or pull-up only starts from rest). */
    private void waitForRows(int count) {
        waitUntil(() -> list.getAdapter().getItemCount() == count && !items(list).isEmpty() && refresh.getState() == RefreshState.None);
    }

    private void openExercises() {
        index.findViewById(R.id.mExamIndexSelectPracticeLl).performClick();
        waitUntil(() -> texts(list).contains("安全生产练习"));
        waitForRows(10);
    }

    private Intent tapRow(int position) {
        items(list).get(position).performClick();
        return waitForStartedActivity();
    }

    /** The exercise page biz_exam opened: type (1 start, 2 answers), id and title. */
    private static String exercisePage(Intent intent) {
        assertEquals("ExerJSBridgeActivity", screen(intent));
        Bundle data = intent.getBundleExtra("exer_jsbridge_intent_bundle_data");
        return data.getInt("exer_jsbridge_intent_data_type") + " " + data.getString("exer_jsbridge_intent_data_exer_id")
                + " " + data.getString("exer_jsbridge_intent_data_exer_title");
    }

    @SuppressWarnings("unchecked")
    private static ExamPagerBean paperHandedOver() {
        return ((BaseResponse<ExamPagerBean>) WeakDataExtKt.getWeakData("exam_or_exer_paper_info_data", null)).getBizResult();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void examHomeListsMyExamsByStateAndPageAndATapOpensTheDetail() {
        openExamHome();
        assertEquals(List.of("安全生产知识考试", "2026-12-01 09:00 ~ 2026-12-15 18:00"), texts(list).subList(0, 2));
        // a pull-up loads the next page; a short page is the last
        refresh.autoLoadMore();
        waitForRows(12);
        assertEquals("沟通技巧考试", texts(list).get(22));
        assertFalse(refresh.autoLoadMore());

        index.findViewById(R.id.mExamIndexCompleteAccomplishText).performClick();
        waitForRows(2);
        Intent detail = tapRow(1);
        assertEquals("exam-014", detail.getStringExtra("examId"));
        Activity detailPage = Robolectric.buildActivity(ExamDetailActivity.class, detail).setup().get();
        waitUntil(() -> "季度业务考试".equals(text(detailPage, R.id.tvExamDetailName)));
        assertEquals("考试时长：90分钟", text(detailPage, R.id.tvExamDetailDuration));
    }

    @Test
    public void exerciseWithoutMistakesStartsAndOneWithMistakesShowsItsResult() {
        openExamHome();
        openExercises();
        assertEquals(List.of("安全生产练习", "错题 2"), texts(list).subList(0, 2));
        // exer-003 was answered without mistakes: biz_exam opens the exercise page with its paper
        assertEquals("1 exer-003 服务礼仪练习", exercisePage(tapRow(2)));
        assertEquals("exer-003", paperHandedOver().getExerciseVO().getExerciseId());

        assertEquals("ExamExerResultActivity", screen(tapRow(0)));
        ExamPagerBean result = (ExamPagerBean) WeakDataExtKt.getWeakData("exer_submit_result_data", null);
        assertEquals("exer-001", result.getExerciseVO().getExerciseId());
    }

    @Test
    public void resultPageShowsPassOrFailAndTheGridsAndMakesItsCalls() {
        openExamHome();
        openExercises();
        // exer-002: 20 of 100, failed, no time limit
        ExamExerResultActivity page = Robolectric.buildActivity(ExamExerResultActivity.class, tapRow(1)).setup().get();
        ArcProgress arc = page.findViewById(R.id.exam_exer_result_progress);
        assertEquals("未通过 20.0 不限时", arc.getBottomText() + " " + arc.getProgress() + " " + text(page, R.id.exam_exer_result_limit_time_tv));

        // exer-001: 60 of 100, passed; questions 2 and 4 wrong
        page = Robolectric.buildActivity(ExamExerResultActivity.class, tapRow(0)).setup().get();
        arc = page.findViewById(R.id.exam_exer_result_progress);
        assertEquals("通过 60.0 30分钟", arc.getBottomText() + " " + arc.getProgress() + " " + text(page, R.id.exam_exer_result_limit_time_tv));
        assertEquals("错题 2 正确 3", text(page, R.id.exam_exer_result_wrong_tv) + " " + text(page, R.id.exam_exer_result_right_tv));
        assertEquals(List.of("2", "4"), texts(page.findViewById(R.id.exam_exer_result_wrong_rl)));
        assertEquals(List.of("1", "3", "5"), texts(page.findViewById(R.id.exam_exer_result_right_rl)));

        // 解析 opens the exercise page with the answers and closes the result page
        page.findViewById(R.id.exam_exer_result_answer_analysis_tv).performClick();
        assertEquals("2 exer-001 安全生产练习", exercisePage(waitForStartedActivity()));
        assertTrue(page.isFinishing());
        // 重新考试 starts a fresh paper, the next version
        page = Robolectric.buildActivity(ExamExerResultActivity.class, tapRow(0)).setup().get();
        page.findViewById(R.id.exam_exer_result_tryagain_tv).performClick();
        assertEquals("1 exer-001 安全生产练习", exercisePage(waitForStartedActivity()));
        assertTrue(paperHandedOver().getExamPaperItem().get(0).toString().contains("version=3"));

        // back returns to the exercise tab, which reloads: with the session gone it empties
        page = Robolectric.buildActivity(ExamExerResultActivity.class, tapRow(0)).setup().get();
        server.data().sessions.clear();
        page.findViewById(R.id.return_btn).performClick();
        assertTrue(page.isFinishing());
        waitUntil(() -> texts(list).equals(List.of("暂无数据")));
        assertEquals(View.GONE, index.findViewById(R.id.mExamIndexCompleteLl).getVisibility());
    }

    @Test
    public void searchOpensTheSearchScreen() {
        openExamHome();
        index.findViewById(R.id.mExamIndexSearchEt).performClick();
        assertEquals("ExamSearchActivity", screen(waitForStartedActivity()));
    }

    @Test
    public void failedLoadsShowTheServersMessageAndStopTheSpinner() {
        openExamHome();
        server.data().sessions.clear();
        // a failed later page keeps the list and ends the pull-up
        refresh.autoLoadMore();
        waitUntil(() -> "会话已失效，请重新登录".equals(latestToastText()) && refresh.getState() == RefreshState.None);
        assertEquals(10, list.getAdapter().getItemCount());
        // a failed first page empties the list: the exercise tab shows its empty view
        index.findViewById(R.id.mExamIndexSelectPracticeLl).performClick();
        waitUntil(() -> refresh.getState() == RefreshState.None && texts(list).equals(List.of("暂无数据")));
    }
}
