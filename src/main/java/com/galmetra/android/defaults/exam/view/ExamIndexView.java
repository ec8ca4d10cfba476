package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.List;

public interface ExamIndexView extends BaseMVPView {

    /** One page of the user's exams; page 1 replaces the list. */
    void showMyExamList(List<ExamInfoNew> examInfoNews);

    /** One page of the user's exercises; page 1 replaces the list. */
    void showMyExerList(List<Exercise> exerciseList);

    /** The paper of the exercise to answer. */
    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> result);

    /** The result of the exercise that has wrong answers. */
    void showExercisePaperErrorView(ExamPagerBean result);

    /** The first page of the exam list (isExam) or of the exercise list came back empty. */
    void isEmpty(boolean isExam);
}
