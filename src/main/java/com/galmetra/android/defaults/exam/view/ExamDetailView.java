/*
 * View contract for the exam detail screen, which ExamDetailPresenter feeds one loaded ExamDetail.
 */
package com.galmetra.android.defaults.exam.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.exam.domain.ExamDetail;

public interface ExamDetailView extends BaseMVPView {

    void showExamDetail(ExamDetail examDetail);
}
