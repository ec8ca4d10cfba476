/*
 * Runs the welcome screen's startup network work and reports every outcome to the
 * IWelcomePresenter given at construction. Password login and SSO login each end in a presenter
 * success or failure callback. loadNecessaryData fetches the startup ad, the cloud setting and the
 * post-login info in one sequential chain. loadUnnecessaryData starts three independent requests
 * whose failures are reported separately. Results are written into shared state in
 * MainApplication, GlobalData, the SP store and UrlConstant, and close() cancels the two
 * subscriptions that are kept in fields.
 */
package com.galmetra.android.defaults.uc.model;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.NetUtil;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.SsoSessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.CloudSettingBean;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.TbcAESUtil;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class WelcomeModel {

  /**
   * Static, so every WelcomeModel instance shares it: each getSsoUserInfo call overwrites it, and
   * close() on any instance cancels the latest SSO chain.
   */
  private static Subscription mSubscription;
  private Subscription mMobileAppSubscription; // 获取应用列表的订阅事件
  /**
   * The three ad fields are written inside loadNecessaryData's map step and read later in its
   * onNext. If no startup ad comes back they keep their previous values, which start as empty
   * strings.
   */
  private String AD_IMG_URL = "";
  private String AD_CONTENT_URL = "";
  private String AD_CONTENT_TITLE = "";
  private IWelcomePresenter mIWelcomePresenter;

  public WelcomeModel(IWelcomePresenter iWelcomePresenter) {
    this.mIWelcomePresenter = iWelcomePresenter;
  }

  /**
   * Cancels only the SSO subscription and the app-list subscription. The baseLogin,
   * registerMobileAppRel, loadFunctionSettings and loadNecessaryData subscriptions are not stored,
   * so they keep running after close().
   */
  public void close() {
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
    if (mMobileAppSubscription != null && !mMobileAppSubscription.isUnsubscribed()) {
      mMobileAppSubscription.unsubscribe();
    }
  }

  /**
   * 基础登录
   *
   * @param corpCode 机构编码
   * @param username 用户名
   * @param password 密码
   * @param captcha 验证码
   * @param rememberPwd 是否记住密码
   */
  public void baseLogin(String corpCode, String username, String password, String captcha,
      boolean rememberPwd, WxLoginUserInfo userInfo, Activity activity) {
    // Errors are sorted by error code. Code 20001 sends the credentials on to needModifyPwd.
    // "NOT_RELATED" opens the WeChat account binding screen with the same corpCode and username.
    // Any other code becomes loginFailure.
    SessionUtil.baseLogin(corpCode, username, password, captcha, userInfo)
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<String>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            if (String.valueOf(20001).equals(errorInfo.getErrorCode())) {
              mIWelcomePresenter.needModifyPwd(corpCode, username, password, errorInfo.getCause());
            } else if ("NOT_RELATED".equals(errorInfo.getErrorCode())) {
              WxLoginUtil wxLoginUtil = new WxLoginUtil(activity);
              wxLoginUtil.navigateToBindWxAccountActivity(userInfo, corpCode, username);
            } else {
              String cause = errorInfo.getCause();
              // The cause is decoded only when it is non-empty, is a hex string and is longer than
              // 4 characters. A 4-character cause such as "ab12" therefore leaves data as "".
              String data = StringUtils.isNotEmpty(cause)&&StringUtils.isHexString(cause)&&cause.length()>4 ? 
                  TbcAESUtil.INSTANCE.decode(cause) : "";
              errorInfo.setData(data);
              mIWelcomePresenter.loginFailure(errorInfo);
            }
          }

          @Override
          public void onNext(String sessionType) {
            // The remember-password choice is saved only after a successful login and never on
            // error.
            TbcSPUtils.getSP().put("remember_password", rememberPwd);
            // The session type is compared without regard to case, so "Speeding" also routes to
            // onLoginOverride instead of loginSuccess.
            if ("speeding".equalsIgnoreCase(sessionType)) {
              mIWelcomePresenter.onLoginOverride();
            } else {
              mIWelcomePresenter.loginSuccess();
            }
          }
        });
  }

  /**
   * sso登录获取用户信息
   *
   * @param timestamp 时间戳
   * @param sign 混合值
   * @param username 用户名
   * @param corpCode 机构编码
   */
  public void getSsoUserInfo(String corpCode, String username, String sign, Long timestamp) {

    // Three steps run strictly in order. The corpCode host lookup comes first. Its host name is
    // ignored, and getSessionId is then requested. getUserInfo is requested only after a session
    // id is emitted, and that id is also unused. Any failure along the chain goes to loginFailure.
    mSubscription = NetUtil.getHostNameByCorpcode(corpCode)
        .compose(RxJavaUtil.applySchedulers())
        .flatMap(hostName -> SsoSessionUtil.getSessionId(corpCode, username, sign, timestamp))
        .flatMap(sessionId -> ServiceManager.getService(UcService.class).getUserInfo()
            .compose(RxJavaUtil.applySchedulersAndHandleError()))
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<UserInfo>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loginFailure(errorInfo);
          }

          @Override
          public void onNext(UserInfo userInfo) {
            // On success auto_login is turned on, the user is stamped with the current time as the
            // last login and stored in MainApplication before the presenter is told.
            TbcSPUtils.getSP().put("auto_login", true);
            userInfo.setLastLoginTime(System.currentTimeMillis());
            MainApplication.setUserInfo(userInfo);
            mIWelcomePresenter.loginSuccess();
          }
        });
  }

  /**
   * Sends the device registration as a fire-and-forget request: its result and errors are both
   * discarded.
   */
  private void registerMobileAppRel() {
    MobileAppRel mobileAppRel = setMobileInfo();
    ServiceManager.getService(UcService.class).registerMobileAppRel(mobileAppRel)
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<Boolean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable throwable) {

          }

          @Override
          public void onNext(Boolean aBoolean) {

          }
        });
  }

  /**
   * 设置mobileApp信息
   */
  private MobileAppRel setMobileInfo() {
    // The app id "yth" and the OS flag "and" are fixed values. The user id, device token and corp
    // code are read from MainApplication when the method runs, so they should be set before this
    // call.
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
    // The list is saved to material info and to the local data source before it reaches the
    // observer. The empty check in onNext runs after that saving.
    mMobileAppSubscription = ServiceManager.getService(SquareService.class)
        .listMobileAppByConditionNew("ALL",
            "android", AppInfoUtil.getVersionName())
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .flatMap(mobileAppList -> {
          MobileAppUtil.saveMaterialInfo(mobileAppList);
          MobileAppLocalDataSource.saveMobileAppList(mobileAppList);
          return Observable.just(mobileAppList);
        }).compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<List<MobileApp>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
          }

          @Override
          public void onNext(List<MobileApp> mobileAppList) {
            // A null or empty list gives a synthetic error with code "data is null". A non-empty
            // list produces no presenter callback at all.
            if (ListUtil.isEmptyList(mobileAppList)) {
              AppErrorInfo errorInfo = new AppErrorInfo();
              errorInfo.setErrorCode("data is null");
              errorInfo.setCause("\u5e94\u7528\u5217\u8868\u6570\u636e\u4e3a\u7a7a");
              mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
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
          public void onError(Throwable e) {
            // Any failure resets ranking to hidden before reporting. A null FunctionSetting on
            // success leaves the previous ranking flag unchanged.
            MainApplication.setIsShowRanking(false);
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loadUnnecessaryDataFailed(errorInfo);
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
   * Runs in sequence: the startup ad, then the cloud setting, then the post-login info. Any
   * failing step skips the rest and calls loadNecessaryDataFailed.
   */
  public void loadNecessaryData() {
    UcService ucService = ServiceManager.getService(UcService.class);
    ucService.listEnabledInfoByType("STARTUP_PAGE")
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .map(popularizes -> {
          // Only the first popularize entry is used. Its image URL joins the path and file name
          // with a slash, for example "img/ad" and "p.jpg" give "img/ad/p.jpg". The download is
          // then started without waiting for it.
          if (popularizes != null && popularizes.size() > 0) {
            CloudSettingBean.PopularizeBean pop = popularizes.get(0);
            AD_IMG_URL = pop.getImagePath() + "/" + pop.getSubFileName2();
            AD_CONTENT_URL = pop.getLinkUrl();
            AD_CONTENT_TITLE = pop.getLinkTitle();
            downloadStartUpImage(AD_IMG_URL);
          }
          // The null result is only a signal to go on: the next flatMap ignores it.
          return null;
        })
        // 加载云配置
        .flatMap(o -> ucService.loadCloudSetting(AppInfoUtil.getVersionName(),
            "android")
            .compose(RxJavaUtil.applySchedulersAndHandleError()))
        .flatMap(cloudSetting -> {
          // A cloud setting without an id takes the current user id. The setting is then saved as
          // JSON, which happens even when it is null.
          if (cloudSetting != null && cloudSetting.getSettingId() == null) {
            cloudSetting.setSettingId(MainApplication.getCurrentUserId());
          }
          GlobalData.getInstance().saveCloudSetting(GsonUtils.toJson(cloudSetting));
          Map<String, List<String>> codesMap = new HashMap<>();
          // The notice app codes are sent under the key "appCodes" together with the platform, the
          // client type and the user id.
          codesMap.put("appCodes", NcUtil.getNoticeAppCodes());
          return ucService.loadInfoAfterLogin("android", "app",
              MainApplication.getCurrentUserId(), codesMap)
              .compose(RxJavaUtil.applySchedulersAndHandleError());
        })
        .compose(RxJavaUtil.applySchedulers())
        .subscribe(new Observer<AppBaseInfoBean>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mIWelcomePresenter.loadNecessaryDataFailed(errorInfo);
          }

          @Override
          public void onNext(
              AppBaseInfoBean appBaseInfoBean) {
            if (appBaseInfoBean != null) {
              GlobalData.getInstance().saveAppBaseInfo(appBaseInfoBean);
              String urlNet = "https".equals(appBaseInfoBean.getH5Protocol()) ? "https://"
                  : "http://";
              String webBaseUrl = urlNet + AppEnvConstants.host;
              UrlConstant.INSTANCE.setWEB_BASE_URL(webBaseUrl);
              // The ad values captured earlier are handed to the presenter here. A null
              // AppBaseInfoBean leaves the stored app info and the web base URL untouched.
              mIWelcomePresenter.loadNecessaryDataSuccess(AD_IMG_URL, AD_CONTENT_URL, AD_CONTENT_TITLE);
            } 
          }
        });
  }

  /**
   * 启动广告下载
   *
   * @param imgUrl 广告图片地址
   */
  private void downloadStartUpImage(String imgUrl) {
    // The flag is cleared before the download starts. It becomes true only when the downloaded
    // file is copied to tbc_welcome.jpg in the image directory, and a failed copy sets it to
    // false.
    MainApplication.isAdFileDownloadFinished = false;
    ImageLoaderUtils.INSTANCE.downLoadImageFile(Utils.getApp(), imgUrl, new CustomTarget<File>() {
      @Override
      public void onResourceReady(@NonNull File resource,
          @Nullable Transition<? super File> transition) {
        File adFile = new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "tbc_welcome.jpg");
        MainApplication.isAdFileDownloadFinished = FileUtils.copy(resource, adFile);
      }

      // Nothing is held from the download, so there is nothing to release when the load is
      // cleared.
      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {
      }
    });
  }

  /**
   * 非必须部分的数据加载
   */
  public void loadUnnecessaryData() {
    //上报MobileAppRel
    registerMobileAppRel();
    //获取App列表
    getMobileAppList();
    //获取功能设置信息
    loadFunctionSettings();
  }

}
