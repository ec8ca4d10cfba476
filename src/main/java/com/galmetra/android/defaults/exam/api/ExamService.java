/*
 * Retrofit declarations for the exam lists and one exam's detail. Each is a form-encoded POST that
 * returns an RxJava 1 Observable of the ResponseModel envelope. ExamModel creates the service
 * through ServiceManager, and the presenters take the payload out of the envelope before it
 * reaches a screen.
 */
package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.exam.domain.ExamDetail;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.Exercise;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Exams and exercises of the platform's "mobile" API.
 */
public interface ExamService {

    /** type 0: exams not done yet, 1: exams done; pageNo starts at 1. */
    @FormUrlEncoded
    @POST("mobile/exam/listMyExam.do")
    Observable<ResponseModel<List<ExamInfoNew>>> listMyExam(@Field("type") int type, @Field("pageNo") int pageNo,
                                                            @Field("pageSize") int pageSize);

    /**
     * Exercise list, paged like listMyExam with pageNo counted from 1.
     */
    @FormUrlEncoded
    @POST("mobile/exam/listMyExercise.do")
    Observable<ResponseModel<List<Exercise>>> listMyExercise(@Field("pageNo") int pageNo,
                                                             @Field("pageSize") int pageSize);

    /**
     * One exam, chosen by the examId string; this call has no paging.
     */
    @FormUrlEncoded
    @POST("mobile/exam/getExamDetail.do")
    Observable<ResponseModel<ExamDetail>> getExamDetail(@Field("examId") String examId);
}
