/*
 * Runs the data loading around login and reports the outcome to the LoginPresenter given at
 * construction. Login and captcha refresh are passed straight through as Observables. After login,
 * loadNecessaryData runs one chain of requests in a fixed order: the startup-page ad, then the
 * cloud setting, then the post-login base info. Its last step picks the next screen. The three ad
 * fields carry values from the chain's first step to that last step. loadUnnecessaryData starts
 * three independent requests that only report failures, and WeChat binding is offered both as a
 * self-subscribing call that stores the account in preferences and as a bare Observable.
 */
package com.galmetra.android.defaults.uc.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class LoginModel extends BaseMVPModel {

    /**
     * Only getMobileAppList stores its subscription, so detachModel can cancel just that request;
     * the other chains in this class are not kept and keep running after detach.
     */
    private Subscription mMobileAppSubscription;
    private LoginPresenter mLoginPresenter;
    /**
     * Written by the first step of loadNecessaryData and read in its final onNext; they stay ""
     * when the server returns no startup-page item.
     */
    private String AD_IMG_URL = "";
    private String AD_CONTENT_URL = "";
    private String AD_CONTENT_TITLE = "";

    public LoginModel(LoginPresenter presenter) {
        this.mLoginPresenter = presenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
        // The null check covers a detach before loadUnnecessaryData ever ran; the isUnsubscribed
        // check skips a request that has already ended.
        if (mMobileAppSubscription != null && !mMobileAppSubscription.isUnsubscribed()) {
            mMobileAppSubscription.unsubscribe();
        }
    }

    /**
     * 登录接口
     *
     * @param corpCode           企业标识
     * @param loginName          用户名
     * @param passWord           密码
     * @param validateCode       验证码
     * @param wxLoginUserInfoBean wx登录信息
     */
    public Observable<String> baseLogin(String corpCode,
                                        String loginName,
                                        String passWord,
                                        String validateCode,
                                        WxLoginUserInfo wxLoginUserInfoBean) {
        // Nothing is subscribed here; the caller subscribes to SessionUtil's Observable and
        // receives its String result.
        return SessionUtil.baseLogin(corpCode, loginName, passWord, validateCode, wxLoginUserInfoBean);
    }

    /**
     * 重新获取验证码
     *
     * @param accessLoginId AccessLoginId
     */
    public Observable<ResponseModel<String>> refreshValidateCode(String accessLoginId) {
        // Returned without the scheduler and error transformer the other chains here apply, so the
        // caller chooses threads and unwraps the ResponseModel.
        return ServiceManager.getService(UcService.class).refreshValidateCode(accessLoginId);
    }

    public void loadNecessaryData() {
        UcService ucService = ServiceManager.getService(UcService.class);
        // Each flatMap waits for the previous step, so the ad fields are set before the final
        // onNext reads them, and an error at any step skips the rest and lands in onError.
        ucService.listEnabledInfoByType("STARTUP_PAGE")
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .map(popularizeBeans -> {

                    // Only the first item is used; a null or empty list leaves the ad fields
                    // unchanged and starts no image download.
                    if (popularizeBeans != null && popularizeBeans.size() > 0) {

                        CloudSettingBean.PopularizeBean mAdBean = popularizeBeans.get(0);

                        // For example, imagePath "img/2" and subFileName2 "ad.jpg" give
                        // "img/2/ad.jpg".
                        AD_IMG_URL = mAdBean.getImagePath() + "/" + mAdBean.getSubFileName2();
                        AD_CONTENT_URL = mAdBean.getLinkUrl();
                        AD_CONTENT_TITLE = mAdBean.getLinkTitle();

                        downloadStartUpImage(AD_IMG_URL);
                    }

                    // The emitted null is ignored by the next flatMap; it only signals that this
                    // step finished.
                    return null;
                })
                .flatMap(object -> ucService.loadCloudSetting(AppInfoUtil.getVersionName(), "android")
                        .compose(RxJavaUtil.applySchedulersAndHandleError()))
                .flatMap(cloudSettingBean -> {

                    // When the server returns a setting without an id, the current user's id is
                    // used instead before the setting is saved.
                    if (cloudSettingBean != null && cloudSettingBean.getSettingId() == null) {
                        cloudSettingBean.setSettingId(MainApplication.getCurrentUserId());
                    }

                    GlobalData.getInstance().saveCloudSetting(GsonUtils.toJson(cloudSettingBean));

                    Map<String, List<String>> requestMap = new HashMap<>();
                    // The request body is a map with the single key "appCodes", holding the app
                    // codes NcUtil gives for notices.
                    requestMap.put("appCodes", NcUtil.getNoticeAppCodes());

                    return ucService.loadInfoAfterLogin("android", "app", MainApplication.getCurrentUserId(), requestMap)
                            .compose(RxJavaUtil.applySchedulersAndHandleError());
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<AppBaseInfoBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mLoginPresenter.loadNecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(AppBaseInfoBean appBaseInfo) {

                        // A null base info ends the flow silently: the presenter gets neither a
                        // failure nor a navigation call.
                        if (appBaseInfo != null) {
                            GlobalData.getInstance().saveAppBaseInfo(appBaseInfo);

                            String webBaseUrl = "https".equals(appBaseInfo.getH5Protocol())
                                    ? "https://" + AppEnvConstants.host : "http://" + AppEnvConstants.host;
                            UrlConstant.INSTANCE.setWEB_BASE_URL(webBaseUrl);

                            // Users whose ext2 is "JXS" go straight to the JXS home page, and the
                            // return skips the corp-choice popup shown to everyone else.
                            if (!TextUtils.isEmpty(MainApplication.getUserInfo().getExt2()) &&
                                    MainApplication.getUserInfo().getExt2().equals("JXS")) {
                                mLoginPresenter.goJXSHomePage(AD_IMG_URL, AD_CONTENT_URL, AD_CONTENT_TITLE);
                                return;
                            }

                            mLoginPresenter.showLoginChooseCorpPopup(AD_IMG_URL, AD_CONTENT_URL, AD_CONTENT_TITLE);
                        }
                    }
                });
    }


    /**
     * 下载启动页广告图
     *
     * @param imageUrl 图片地址
     */
    private void downloadStartUpImage(String imageUrl) {
        // Set to false before the load starts, and only onResourceReady changes it, so it stays
        // false until a download arrives.
        MainApplication.isAdFileDownloadFinished = false;

        ImageLoaderUtils.INSTANCE.downLoadImageFile(Utils.getApp(), imageUrl, new CustomTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // The flag becomes the copy result, so it turns true only when the image is saved
                // as tbc_welcome.jpg in the TBC image directory.
                MainApplication.isAdFileDownloadFinished = FileUtils.copy(resource, new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "tbc_welcome.jpg"));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }


    /**
     * 加载非必需的数据，各接口异步调用，不需要等待成功
     */
    public void loadUnnecessaryData() {
        // The three calls start one after another without waiting, so their results can arrive in
        // any order.
        registerMobileAppRel();
        getMobileAppList();
        loadFunctionSettings();
    }

    /**
     * Every callback is empty, so both the result and any error of this registration are ignored.
     */
    private void registerMobileAppRel() {
        MobileAppRel mobileAppRel = setMobileInfo();
        ServiceManager.getService(UcService.class)
                .registerMobileAppRel(mobileAppRel)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }

                    @Override
                    public void onNext(Boolean booleanRet) {
                    }
                });
    }

    /**
     * Fixed values "yth" and "and" are combined with the current user, unique device id, stored
     * device_token and corp code.
     */
    private MobileAppRel setMobileInfo() {
        MobileAppRel mobileAppRel = new MobileAppRel();
        mobileAppRel.setAppId("yth");
        mobileAppRel.setUserId(MainApplication.getCurrentUserId());
        mobileAppRel.setOsFlag("and");
        mobileAppRel.setDeviceId(DeviceUtils.getUniqueDeviceId());
        mobileAppRel.setToken(MainApplication.device_token);
        mobileAppRel.setCorpCode(MainApplication.getCorpCode());
        return mobileAppRel;
    }

    /**
     * 获取应用列表
     */
    private void getMobileAppList() {
        mMobileAppSubscription = ServiceManager.getService(SquareService.class)
                .listMobileAppByConditionNew("ALL", "android", AppInfoUtil.getVersionName())
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .flatMap(appList -> {
                    MobileAppUtil.saveMaterialInfo(appList);
                    MobileAppLocalDataSource.saveMobileAppList(appList);
                    return Observable.just(appList);
                }).compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> appList) {
                        // An empty or missing list is reported through the same failure callback
                        // as a network error, with errorCode "data is null".
                        if (ListUtil.isEmptyList(appList)) {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setErrorCode("data is null");
                            appErrorInfo.setCause("应用列表数据为空");
                            mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
                        }
                    }
                });
    }

    private void loadFunctionSettings() {

        ServiceManager.getService(UcService.class).loadFunctionSetting()
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<FunctionSetting>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed request turns the ranking feature off; a successful reply with
                        // a null setting leaves the current flag as it is.
                        MainApplication.setIsShowRanking(false);
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(FunctionSetting functionSetting) {
                        if (functionSetting != null) {
                            MainApplication.setIsShowRanking(functionSetting.isEnableAppRank());
                        }
                    }
                });
    }

    /**
     * 绑定微信账号
     *
     * @param wxLoginUserInfo 微信登录信息
     */
    public void bindWxAccount(final WxLoginUserInfo wxLoginUserInfo) {
        // On success the four WeChat values are written to shared preferences under wechat_ keys;
        // a failure is reported through loadUnnecessaryDataFailed.
        ServiceManager.getService(UcService.class).relatedWx(wxLoginUserInfo.getOpenid(), wxLoginUserInfo.getUnionid(), wxLoginUserInfo.getNickname(), wxLoginUserInfo.getHeadimgurl())
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(error);
                        mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        TbcSPUtils.getSP().put("wechat_open_id", wxLoginUserInfo.getOpenid());
                        TbcSPUtils.getSP().put("wechat_union_id", wxLoginUserInfo.getUnionid());
                        TbcSPUtils.getSP().put("wechat_nickname", wxLoginUserInfo.getNickname());
                        TbcSPUtils.getSP().put("wechat_head_img_url", wxLoginUserInfo.getHeadimgurl());
                    }
                });
    }

    /**
     * 绑定微信账号
     * @param wxLoginUserInfo 微信账号信息
     */
    public Observable<Void> relatedWx(WxLoginUserInfo wxLoginUserInfo){
        // Same request as bindWxAccount, but unsubscribed and without the preference writes, so
        // the caller decides what to do with the result.
        return ServiceManager.getService(UcService.class).relatedWx(wxLoginUserInfo.getOpenid(), wxLoginUserInfo.getUnionid(),
                wxLoginUserInfo.getNickname(), wxLoginUserInfo.getHeadimgurl()).compose(RxJavaUtil.applySchedulersAndHandleError());
    }
}
