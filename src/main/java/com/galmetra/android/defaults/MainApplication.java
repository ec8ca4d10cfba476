/*
 * Initializes the app's process-wide services when Android creates the application: debugging,
 * file downloads, analytics and sharing, language, live video and cloud video SDKs, the X5 web
 * core, default refresh headers and RxJava error logging, after multidex is installed in
 * attachBaseContext. It also exposes static access points, the instance and context set in
 * onCreate, plus static helpers that read and write the current user and session through
 * GlobalData and the TbcSPUtils preferences store. The user getters all go through getUserInfo. A
 * lifecycle callback times each trip to the background and, for login check type 2, asks the
 * biz_login component to re-verify when the absence lasted 60 seconds or more.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.multidex.MultiDex;

import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.Settings;
import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.stetho.Stetho;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.util.LanguageUtil;
import com.galmetra.android.defaults.weiget.CirclesRotatingRefreshHeader;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.BaseApplication;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vhall.business.VhallSDK;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class MainApplication extends BaseApplication implements CameraXConfig.Provider {

    /**
     * Set in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static MainApplication mInstance;

    public static boolean isAdFileDownloadFinished;

    public static String device_token;
    public static String user_vhall_id = "";
    /**
     * Persisted in preferences under SHOWRANKING, so it survives restarts; it reads false until
     * setIsShowRanking stores a value.
     */
    public static boolean isShowRanking() {
        return TbcSPUtils.getSP().getBoolean("SHOWRANKING", false);
    }

    public static void setIsShowRanking(boolean isShowRanking) {
        TbcSPUtils.getSP().put("SHOWRANKING", isShowRanking);
    }

    /**
     * Holds the application context rather than an Activity, so keeping it static does not retain
     * any Activity; it is null until onCreate runs.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after super.onCreate, before any of the initializations below run.
        mContext = getApplicationContext();
        mInstance = this;
        Stetho.initializeWithDefaults(this);
        InitCenter.initBeforeLogin(this);
        initFileDownloader();
        initUmeng();
        //初始化语言配置
        LanguageUtil.init(this);
        LanguageUtil.getInstance().setConfiguration();

        //初始化微吼直播
        VhallSDK.init(this, "YOUR_VHALL_APP_KEY", "YOUR_VHALL_APP_SECRET_KEY");
        VhallSDK.setLogEnable(true); // 是否显示日志打印
        // 云视频参数
        Settings settings = new Settings(AppEnvConstants.linkKey);
        //初始化云视频
        NemoSDK.getInstance().init(this, settings);
        // Registers the lifecycle callbacks that track background time and trigger the re-login
        // check.
        isBeforeProcess();
        Utils.init(this);//初始化blankj工具类
        initX5Sdk();
        initSmartRefresh();
        // RxJava 1/2/3 未处理的错误只记录日志
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                Logger.t("RxJavaPlugins-ErrorHandler").e("RxJavaPlugins-ErrorHandler: " + e);
            }
        });
        // RxJava 2 and 3 each keep their own global hook, so each one needs its own handler.
        // Without one, an error that cannot be delivered to a subscriber goes to the thread's
        // uncaught-exception handler and can crash the process. Every version logs under the same
        // tag.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> Logger.t("RxJavaPlugins-ErrorHandler").e("RxJavaPlugins-ErrorHandler: " + e));
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(e -> Logger.t("RxJavaPlugins-ErrorHandler").e("RxJavaPlugins-ErrorHandler: " + e));
    }

    private void initX5Sdk() {
        QbSdk.setDownloadWithoutWifi(true);
        // Both flags go into initTbsSettings before initX5Environment so that they apply when the
        // core is loaded.
        Boolean useSpeedyClassloader = true;
        Boolean useDexloaderService = true;
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", useSpeedyClassloader);
        map.put("use_dexloader_service", useDexloaderService);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }
            @Override
            public void onViewInitFinished(boolean isX5) {
                // isX5 tells whether the X5 core is in use; false means the system WebView is
                // used.
                Logger.t("X5SDK").i("X5SDK onViewInitFinished is " + isX5);
            }
        };
        QbSdk.initX5Environment(this.getApplicationContext(), cb);
    }

    /**
     * 初始化SmartRefreshLayout刷新框架
     */
    private void initSmartRefresh() {
        // The creator is static and global: every SmartRefreshLayout built after this call that
        // sets no header of its own gets a new CirclesRotatingRefreshHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
               return new CirclesRotatingRefreshHeader(context);
            }
        });
    }

    /**
     * 初始化文件下载组件
     */
    private void initFileDownloader() {
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        // Downloads go to a FileDownloader folder at the external storage root. At most 3 tasks
        // run at once, each is retried up to 5 times, and the connect timeout is 25 seconds.
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FileDownloader");
        builder.configDownloadTaskSize(3);
        builder.configRetryDownloadTimes(5);
        builder.configDebugMode(true);
        builder.configConnectTimeout(25000); // 连接超时
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
    }

    /**
     * 判断是否在后台运行
     */
    private void isBeforeProcess() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            // Holds the 60-second timer started when the app goes to the background; it is null
            // while no absence is being timed.
            private Disposable activeDisposable = null;

            public void onActivityStopped(Activity activity) {
                // Checked after the stop, so it is true only when the stopping activity was the
                // last visible one and the whole app has gone to the background.
                if (!AppUtils.isAppForeground()) {
                    ToastUtils.showShort(ResUtils.INSTANCE.getString(R.string.app_name) + ResUtils.INSTANCE.getString(R.string.run_in_background));
                    //app悬浮一段时间之后需要重新登录验证
                    AppBaseInfoBean appBaseInfoBean = GlobalData.getInstance().getAppBaseInfo();
                    if (appBaseInfoBean != null && appBaseInfoBean.getLoginCheckType() == 2) {
                        //当从前台滑后台
                        activeDisposable = Observable.timer(60, TimeUnit.SECONDS).subscribe();
                    }
                }
            }

            public void onActivityStarted(Activity activity) {
                //当从后台滑到前台
                if (activeDisposable != null) {
                    // Example: back after 45 s, the timer is still running, so no check runs and
                    // the timer is cancelled below. Back after 90 s, it has completed, so the
                    // login check is launched with this activity as context.
                    if (activeDisposable.isDisposed()) {//验证为退到后台超过60s
                        CC.obtainBuilder("biz_login")
                                .setActionName("action_login_intent_check")
                                .setContext(activity)
                                .build()
                                .call();
                    }
                    // Disposed and cleared in both cases, so the next trip to the background
                    // starts a fresh timer.
                    activeDisposable.dispose();
                    activeDisposable = null;
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public MainApplication() {
    }

    public synchronized static MainApplication getInstance() {
        return mInstance;
    }

    public static UserInfo getUserInfo() {

        // Converts whatever object GlobalData holds into a newly parsed UserInfo by writing it to
        // JSON and reading it back, so edits to the result do not reach GlobalData. Every call
        // repeats this conversion, so each getter below parses twice.
        return GsonUtils.fromJson(GsonUtils.toJson(GlobalData.getInstance().getUserInfo()), UserInfo.class);

    }

    public static void setUserInfo(UserInfo userinfo) {
        // This runs before the null check, so it runs for a null argument too. GlobalData is
        // updated only when the user id is not empty.
        TbcSPUtils.getSP().put("CURRENTUSER", GsonUtils.toJson(userinfo));// 使用json 序列化User 的Model
        if (userinfo != null && StringUtils.isNotEmpty(userinfo.getUserId())) {
            GlobalData.getInstance().setUserInfo(GsonUtils.toJson(userinfo));
        }
        if (userinfo == null) {
            return;
        }
        // For corp code yth, ext1 and ext2 are saved to preferences. For any other corp, the saved
        // values override GlobalData's user; the incoming values serve only as defaults when
        // nothing is stored. Example: stored ext1 "A" and incoming "B" give "A".
        if ("yth".equals(userinfo.getCorpCode())) {
            TbcSPUtils.getSP().put("sp_key_yth_jxs_ext1", userinfo.getExt1(), true);
            TbcSPUtils.getSP().put("sp_key_yth_jxs_ext2", userinfo.getExt2(), true);
        } else {
            String ext2 = userinfo.getExt2();
            if (ext2 == null) {
                ext2 = "";
            }
            GlobalData.getInstance().getUserInfo().setExt2(TbcSPUtils.getSP().getString("sp_key_yth_jxs_ext2", ext2));
            GlobalData.getInstance().getUserInfo().setExt1(TbcSPUtils.getSP().getString("sp_key_yth_jxs_ext1", userinfo.getExt1()));
        }
    }

    public static String getSessionId() {
        // Returns an empty string, not null, when no session id has been stored.
        return TbcSPUtils.getSP().getString("SESSIONID", "");
    }

    public static String getCurrentUserId() {
        // Each of these getters returns null when getUserInfo yields no user.
        if (getUserInfo() != null) {
            return getUserInfo().getUserId();
        } else
            return null;
    }

    public static String getUserName() {
        if (getUserInfo() != null) {
            return getUserInfo().getUserName();
        } else
            return null;
    }

    public static String getFrameUrl() {
        if (getUserInfo() != null) {
            return getUserInfo().getFrameUrl();
        } else
            return null;
    }

    public static String getCorpCode() {
        if (getUserInfo() != null) {
            return getUserInfo().getCorpCode();
        } else
            return null;
    }

    public static String getFaceUrl() {
        if (getUserInfo() != null) {
            return getUserInfo().getFaceUrl();
        } else
            return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by everything that
        // onCreate initializes.
        MultiDex.install(this);
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        // 选用LEGACY_AUTO页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        //分享相关配置
        UMShareAPI.get(this);

        PlatformConfig.setWeixin("", "");
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        // CameraX calls this when it initializes itself and takes the Camera2-based default
        // configuration.
        return Camera2Config.defaultConfig();
    }
}
