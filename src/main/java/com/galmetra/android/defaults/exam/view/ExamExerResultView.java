package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

public interface ExamExerResultView extends BaseMVPView {

    /** The paper for trying the exercise again. */
    void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> responseBean);

    /** The paper with the answers, for the analysis. */
    void showExercisePaperErrorView(BaseResponse<ExamPagerBean> responseBean);

    /** The server's copy of the result shown. */
    void showExamPagerBean(ExamPagerBean examPagerBean);
}
