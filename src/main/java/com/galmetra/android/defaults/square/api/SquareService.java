package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app square of the platform's "mobile" API.
 */
public interface SquareService {

    /** The user's apps shown in the given place, for this os and app version. */
    @FormUrlEncoded
    @POST("mobile/square/listMobileAppByConditionNew.do")
    Observable<ResponseModel<List<MobileApp>>> listMobileAppByConditionNew(@Field("showWhere") String showWhere,
                                                                           @Field("platform") String platform,
                                                                           @Field("cloudVersion") String cloudVersion);

    /** The single-sign-on address of a light app, issued for the logged-in user. */
    @FormUrlEncoded
    @POST("mobile/square/singleSignUrl.do")
    Observable<ResponseModel<String>> singleSignUrl(@Field("appId") String appId);
}
