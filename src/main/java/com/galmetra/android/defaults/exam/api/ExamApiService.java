package com.galmetra.android.defaults.exam.api;

import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.lib.base.net.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Exercise papers, from the platform's newer API (envelope BaseResponse).
 */
public interface ExamApiService {

    /** The paper to answer; version "-1" asks for a fresh attempt. */
    @FormUrlEncoded
    @POST("exam/enterMyExercisePaper.do")
    Observable<BaseResponse<ExamPagerBean>> enterMyExercisePaper(@Field("exerciseId") String exerciseId,
                                                                 @Field("version") String version);

    /** The paper of the given attempt with the user's mark and wrong answers. */
    @FormUrlEncoded
    @POST("exam/getExercisePaperErrorView.do")
    Observable<BaseResponse<ExamPagerBean>> getExercisePaperErrorView(@Field("exerciseId") String exerciseId,
                                                                      @Field("version") String version);
}
