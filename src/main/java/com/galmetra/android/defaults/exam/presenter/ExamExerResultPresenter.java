/*
 * Drives the exercise result screen with two requests to ExamApiService: the error view of an
 * attempt and the entry into a new paper. Each call runs its request on the io scheduler, switches
 * to the main thread, and only then touches the view. A response with code 0 counts as success,
 * and any thrown failure goes through showError.
 */
package com.galmetra.android.defaults.exam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.exam.model.ExamModel;
import com.galmetra.android.defaults.exam.view.ExamExerResultView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Result page of an exercise: the server's copy of the result, the analysis and a new attempt.
 */
public class ExamExerResultPresenter extends BaseMVPPresenter<ExamExerResultView, ExamModel> {

    public ExamExerResultPresenter(ExamExerResultView examExerResultView) {
        attachView(examExerResultView);
    }

    @Override
    protected ExamModel initModel() {
        return new ExamModel();
    }

    /** The result of this attempt as the server has it. */
    public void getExamPager(String exerciseId, String versionId) {
        // Same request as getExercisePaperErrorView, but only the bare paper goes on. A non-zero
        // code or a null bizResult is dropped without any message.
        mModel.getExercisePaperErrorView(exerciseId, versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView != null && response.getCode() == 0 && response.getBizResult() != null) {
                        mView.showExamPagerBean(response.getBizResult());
                    }
                }, this::showError);
    }

    public void getExercisePaperErrorView(String exerciseId, String versionId) {
        mModel.getExercisePaperErrorView(exerciseId, versionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    // Here the whole envelope is passed on, and a non-zero code shows the server's
                    // error message as a toast instead.
                    if (response.getCode() == 0) {
                        mView.showExercisePaperErrorView(response);
                    } else {
                        mView.showToast(response.getErrorMessage());
                    }
                }, this::showError);
    }

    /** version "-1" asks for a fresh attempt. */
    public void getEnterMyExercisePaper(String exerciseId, String version) {
        mModel.getEnterMyExercisePaper(exerciseId, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    // Same handling as the error view: code 0 passes the envelope on, and any
                    // other code shows the server's message.
                    if (response.getCode() == 0) {
                        mView.showEnterMyExercisePaper(response);
                    } else {
                        mView.showToast(response.getErrorMessage());
                    }
                }, this::showError);
    }

    /**
     * Shared by all three requests for failures that never produce a response, such as network
     * errors; nothing is shown when mView is null.
     */
    private void showError(Throwable e) {
        if (mView != null) {
            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
        }
    }
}
