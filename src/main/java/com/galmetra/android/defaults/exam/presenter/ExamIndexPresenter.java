/*
 * Serves the exam home with two paged lists and two paper requests. The lists use RxJava 1 streams
 * from ExamModel, composed by RxJavaUtil so that the observer gets the bare list. Both success and
 * failure are routed through showExamPage or showExerPage, which choose between a page of rows,
 * the empty state and an empty page. The paper requests use RxJava 3 on the io scheduler with
 * results on the main thread; they treat code 0 as success and toast the server's message
 * otherwise. Every path reaches the view only after checking mView.
 */
package com.galmetra.android.defaults.exam.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.model.ExamModel;
import com.galmetra.android.defaults.exam.view.ExamIndexView;
import com.galmetra.lib.base.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import rx.Observer;

/**
 * Exam home: the user's exams and exercises, page by page, and the papers of an exercise.
 */
public class ExamIndexPresenter extends BaseMVPPresenter<ExamIndexView, ExamModel> {

    public ExamIndexPresenter(ExamIndexView examIndexView) {
        attachView(examIndexView);
    }

    @Override
    protected ExamModel initModel() {
        return new ExamModel();
    }

    /** type 0: not done, 1: done. */
    public void getMyExamList(int type, int pageNo, int pageSize) {
        // The exam list uses subscription slot 0 and the exercise list uses slot 1. Loading one
        // list therefore never replaces the other's reference, but a new request for the same list
        // does.
        mSubscription[0] = mModel.getMyExamList(type, pageNo, pageSize)
                .compose(RxJavaUtil.<List<ExamInfoNew>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<ExamInfoNew>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                            // After the message, a failure is treated as an empty page; for
                            // example, a failed page 1 shows the exam empty state.
                            showExamPage(pageNo, null);
                        }
                    }

                    @Override
                    public void onNext(List<ExamInfoNew> examInfoNews) {
                        if (mView != null) {
                            showExamPage(pageNo, examInfoNews);
                        }
                    }
                });
    }

    public void getMyExerList(int pageNo, int pageSize) {
        mSubscription[1] = mModel.getMyExerList(pageNo, pageSize)
                .compose(RxJavaUtil.<List<Exercise>>applySchedulersAndHandleError())
                .subscribe(new Observer<List<Exercise>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
                            // Same as the exam list: after the message, the failed page counts as
                            // empty.
                            showExerPage(pageNo, null);
                        }
                    }

                    @Override
                    public void onNext(List<Exercise> exercises) {
                        if (mView != null) {
                            showExerPage(pageNo, exercises);
                        }
                    }
                });
    }

    /**
     * An empty or failed first page empties the list. An empty or failed later page goes to the view
     * as an empty page, which ends the load-more.
     */
    private void showExamPage(int pageNo, List<ExamInfoNew> examInfoNews) {
        // Callers check mView first, so it is not null here. Trace: page 1 with an empty list
        // calls isEmpty(true); page 3 with null passes a new empty list; any non-empty list goes
        // through as received.
        if (examInfoNews != null && !examInfoNews.isEmpty()) {
            mView.showMyExamList(examInfoNews);
        } else if (pageNo == 1) {
            mView.isEmpty(true);
        } else {
            mView.showMyExamList(new ArrayList<>());
        }
    }

    /** As showExamPage, for the exercise list. */
    private void showExerPage(int pageNo, List<Exercise> exercises) {
        if (exercises != null && !exercises.isEmpty()) {
            mView.showMyExerList(exercises);
        } else if (pageNo == 1) {
            // false tells the view that it is the exercise list that is empty.
            mView.isEmpty(false);
        } else {
            mView.showMyExerList(new ArrayList<>());
        }
    }

    public void getEnterMyExercisePaper(String exerciseId, String version) {
        mModel.getEnterMyExercisePaper(exerciseId, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    // Code 0 passes the whole envelope on; any other code shows the server's error
                    // message.
                    if (response.getCode() == 0) {
                        mView.showEnterMyExercisePaper(response);
                    } else {
                        mView.showToast(response.getErrorMessage());
                    }
                }, this::showError);
    }

    /** The result of the exercise; the screen takes the paper without its envelope. */
    public void getExercisePaperErrorView(String exerciseId, String version) {
        mModel.getExercisePaperErrorView(exerciseId, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    // Unlike the call above, success here also needs a non-null bizResult, and
                    // only the paper goes on. Code 0 with no paper falls to the toast branch.
                    if (response.getCode() == 0 && response.getBizResult() != null) {
                        mView.showExercisePaperErrorView(response.getBizResult());
                    } else {
                        mView.showToast(response.getErrorMessage());
                    }
                }, this::showError);
    }

    /**
     * Shared by the two paper requests for thrown failures such as network errors; the list
     * requests report their failures in their own onError.
     */
    private void showError(Throwable e) {
        if (mView != null) {
            mView.showErrorMessage(ThrowableUtil.throwableToAppErrorInfo(e));
        }
    }
}
