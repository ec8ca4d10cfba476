/*
 * Forwards each exam request to one of two Retrofit services and returns the stream without
 * subscribing, so threading and subscription are left to the presenters. The list and detail calls
 * go through ServiceManager to ExamService and yield RxJava 1 Observables of ResponseModel. The
 * two paper calls go through RetrofitManager to ExamApiService and yield RxJava 3 Observables of
 * BaseResponse. The model keeps no state, so the service is looked up again on each call.
 */
package com.galmetra.android.defaults.exam.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.exam.api.ExamApiService;
import com.galmetra.android.defaults.exam.api.ExamService;
import com.galmetra.android.defaults.exam.domain.ExamDetail;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.net.RetrofitManager;

import java.util.List;

import rx.Observable;

/**
 * The exam and exercise requests of the exam screens.
 */
public class ExamModel extends BaseMVPModel {

    public Observable<ResponseModel<List<ExamInfoNew>>> getMyExamList(int type, int pageNo, int pageSize) {
        return ServiceManager.getService(ExamService.class).listMyExam(type, pageNo, pageSize);
    }

    public Observable<ResponseModel<List<Exercise>>> getMyExerList(int pageNo, int pageSize) {
        return ServiceManager.getService(ExamService.class).listMyExercise(pageNo, pageSize);
    }

    public Observable<ResponseModel<ExamDetail>> getExamDetail(String examId) {
        return ServiceManager.getService(ExamService.class).getExamDetail(examId);
    }

    /**
     * Spelled with the full RxJava 3 package, since the short name Observable in this class means
     * RxJava 1's.
     */
    public io.reactivex.rxjava3.core.Observable<BaseResponse<ExamPagerBean>> getEnterMyExercisePaper(
            String exerciseId, String version) {
        return RetrofitManager.createApiService(ExamApiService.class).enterMyExercisePaper(exerciseId, version);
    }

    /**
     * Same request shape as getEnterMyExercisePaper, sent to the error-view endpoint instead.
     */
    public io.reactivex.rxjava3.core.Observable<BaseResponse<ExamPagerBean>> getExercisePaperErrorView(
            String exerciseId, String version) {
        return RetrofitManager.createApiService(ExamApiService.class).getExercisePaperErrorView(exerciseId, version);
    }
}
