/*
 * Declares the Retrofit endpoints of the server's user-centre API, each a POST that returns an
 * RxJava Observable of the ResponseModel envelope around its answer type. Form-encoded methods
 * send their arguments as form fields. login and registerMobileAppRel send one serialized body,
 * and loadInfoAfterLogin sends a body with query parameters. Nothing is sent until the Observable
 * is subscribed.
 */
package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.domain.VerifyPassInfo;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user centre of the platform's "mobile" API: login, session and password services.
 */
public interface UcService {

    /** Body: corpCode, loginName, password (AES), validateCode, accessLoginId, appClientInfo and the WeChat identity. */
    @POST("mobile/uc/login.do")
    Observable<ResponseModel<LoginResult>> login(@Body Map<String, Object> body);

    /**
     * Logs in without a password: the caller supplies sign and timestamp, and the answer is a
     * plain string.
     */
    @FormUrlEncoded
    @POST("mobile/uc/ssoLogin.do")
    Observable<ResponseModel<String>> ssoLogin(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                               @Field("sign") String sign, @Field("timestamp") long timestamp);

    /**
     * Looks up a host for a company code; the answer is a string.
     */
    @FormUrlEncoded
    @POST("mobile/uc/getHostByCorpCode.do")
    Observable<ResponseModel<String>> getHostByCorpCode(@Field("corpCode") String corpCode);

    /**
     * Sends no fields, so the server picks the user from what the request already carries.
     */
    @POST("mobile/uc/getUserInfo.do")
    Observable<ResponseModel<UserInfo>> getUserInfo();

    /**
     * Asks for a new validate code for the login attempt named by accessLoginId.
     */
    @FormUrlEncoded
    @POST("mobile/uc/refreshValidateCode.do")
    Observable<ResponseModel<String>> refreshValidateCode(@Field("accessLoginId") String accessLoginId);

    /**
     * Returns the enabled entries of the given type as a list, which can be empty.
     */
    @FormUrlEncoded
    @POST("mobile/uc/listEnabledInfoByType.do")
    Observable<ResponseModel<List<CloudSettingBean.PopularizeBean>>> listEnabledInfoByType(@Field("type") String type);

    /**
     * Takes the app version and os as form fields and answers with the whole cloud setting.
     */
    @FormUrlEncoded
    @POST("mobile/uc/loadCloudSetting.do")
    Observable<ResponseModel<CloudSettingBean>> loadCloudSetting(@Field("version") String version, @Field("os") String os);

    /**
     * os, type and userId go into the URL as query parameters. appCodes, a map from a key to a
     * list of codes, is the request body.
     */
    @POST("mobile/uc/loadInfoAfterLogin.do")
    Observable<ResponseModel<AppBaseInfoBean>> loadInfoAfterLogin(@Query("os") String os, @Query("type") String type,
                                                                 @Query("userId") String userId,
                                                                 @Body Map<String, List<String>> appCodes);

    /**
     * Sends the whole MobileAppRel object as the body; the Boolean answer reports whether it was
     * registered.
     */
    @POST("mobile/uc/registerMobileAppRel.do")
    Observable<ResponseModel<Boolean>> registerMobileAppRel(@Body MobileAppRel mobileAppRel);

    @POST("mobile/uc/loadFunctionSetting.do")
    Observable<ResponseModel<FunctionSetting>> loadFunctionSetting();

    /**
     * The Integer names the login check type; its values come from the server.
     */
    @POST("mobile/uc/loadLoginCheckType.do")
    Observable<ResponseModel<Integer>> loadLoginCheckType();

    /**
     * Links a WeChat identity to the account. Void means only the envelope's status is read.
     */
    @FormUrlEncoded
    @POST("mobile/uc/relatedWx.do")
    Observable<ResponseModel<Void>> relatedWx(@Field("openid") String openid, @Field("unionid") String unionid,
                                              @Field("nickname") String nickname, @Field("headimgurl") String headimgurl);

    /** Both passwords AES-encoded. */
    @FormUrlEncoded
    @POST("mobile/uc/modifyPasswordByLoginName.do")
    Observable<ResponseModel<Void>> modifyPasswordByLoginName(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                                              @Field("oldPassword") String oldPassword,
                                                              @Field("newPassword") String newPassword);

    /**
     * Sends a validate code for the account given by company, e-mail and login name.
     */
    @FormUrlEncoded
    @POST("mobile/uc/sendValidateCode.do")
    Observable<ResponseModel<String>> sendValidateCode(@Field("corpCode") String corpCode, @Field("email") String email,
                                                       @Field("loginName") String loginName);

    /**
     * Takes the same company, e-mail and login name as sendValidateCode, plus the new password and
     * the received code.
     */
    @FormUrlEncoded
    @POST("mobile/uc/modifyPassword.do")
    Observable<ResponseModel<String>> modifyPassword(@Field("corpCode") String corpCode, @Field("email") String email,
                                                     @Field("loginName") String loginName, @Field("newPassword") String newPassword,
                                                     @Field("validateCode") String validateCode);

    /**
     * Checks that the login name and e-mail belong together within the company.
     */
    @FormUrlEncoded
    @POST("mobile/uc/checkLoginName.do")
    Observable<ResponseModel<String>> checkLoginName(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                                     @Field("email") String email);

    /**
     * verifyCode carries the typed captcha once one is asked for. VerifyPassInfo tells whether the
     * account passed and whether a captcha is needed.
     */
    @FormUrlEncoded
    @POST("mobile/uc/checkCorpCodeOrNameExist.do")
    Observable<ResponseModel<VerifyPassInfo>> checkCorpCodeOrNameExist(@Field("corpCode") String corpCode,
                                                                     @Field("loginName") String loginName,
                                                                     @Field("verifyCode") String verifyCode);

    /**
     * Fetches a fresh captcha for the account check.
     */
    @FormUrlEncoded
    @POST("mobile/uc/getVerifyCode.do")
    Observable<ResponseModel<String>> getVerifyCode(@Field("corpCode") String corpCode, @Field("loginName") String loginName);

    @FormUrlEncoded
    @POST("mobile/uc/sendEmailValidateCode.do")
    Observable<ResponseModel<String>> sendEmailValidateCode(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                                            @Field("verifyCode") String verifyCode);

    /**
     * Returns the phone number bound to the login name.
     */
    @FormUrlEncoded
    @POST("mobile/uc/getUserMobileByLoginName.do")
    Observable<ResponseModel<String>> getUserMobileByLoginName(@Field("corpCode") String corpCode, @Field("loginName") String loginName);

    /**
     * Tells whether the company allows the password reset by phone.
     */
    @FormUrlEncoded
    @POST("mobile/uc/checkAllowPhoneServer.do")
    Observable<ResponseModel<Boolean>> checkAllowPhoneServer(@Field("corpCode") String corpCode);

    @FormUrlEncoded
    @POST("mobile/uc/sendSeccodeMessage.do")
    Observable<ResponseModel<Boolean>> sendSeccodeMessage(@Field("corpCode") String corpCode, @Field("loginName") String loginName);

    /**
     * seccode is the SMS code the user typed; the Boolean reports whether it matched.
     */
    @FormUrlEncoded
    @POST("mobile/uc/checkSeccode.do")
    Observable<ResponseModel<Boolean>> checkSeccode(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                                    @Field("seccode") String seccode);
}
