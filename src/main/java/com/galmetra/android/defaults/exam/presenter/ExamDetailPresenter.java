/*
 * Loads one exam for the detail screen. The request from ExamModel is composed through RxJavaUtil
 * so that the observer receives the bare ExamDetail instead of the ResponseModel envelope, and the
 * result or the failure then goes to the attached view.
 */
package com.galmetra.android.defaults.exam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.exam.domain.ExamDetail;
import com.galmetra.android.defaults.exam.model.ExamModel;
import com.galmetra.android.defaults.exam.view.ExamDetailView;

import rx.Observer;

/**
 * Exam detail: loads one exam.
 */
public class ExamDetailPresenter extends BaseMVPPresenter<ExamDetailView, ExamModel> {

    public ExamDetailPresenter(ExamDetailView examDetailView) {
        attachView(examDetailView);
    }

    @Override
    protected ExamModel initModel() {
        return new ExamModel();
    }

    public void getExamDetail(String examId) {
        // The subscription is kept in slot 0 of the base subscription array; a second call
        // overwrites the reference to the first.
        mSubscription[0] = mModel.getExamDetail(examId)
                .compose(RxJavaUtil.<ExamDetail>applySchedulersAndHandleError())
                .subscribe(new Observer<ExamDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // Failures are turned into the app's error info before the view shows
                            // them.
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                        }
                    }

                    @Override
                    public void onNext(ExamDetail examDetail) {
                        // A null detail is skipped, since showExamDetail reads its fields without
                        // a check.
                        if (mView != null && examDetail != null) {
                            mView.showExamDetail(examDetail);
                        }
                    }
                });
    }
}
