/*
 * Maps app-square entries to navigation targets and builds the names, icons and web links that
 * describe them. openApp dispatches on the entry's app type. Built-in apps go through
 * openDefaultApp, which either starts an explicit Activity intent, calls a CC component action, or
 * builds a URL and hands it with a title to intent2TbcWeb. The link builders (getModelLink,
 * getModelDetailLink, getRaceModelLink, getUserCenterModuleLink) all start from
 * AppEnvConstants.host. The name helpers (getAppName, both getAppDefaultName overloads,
 * getAppDefaultNameChange) pick between a server-supplied name and a built-in or localized
 * default. The class keeps no state of its own, so the methods can be called in any order; they
 * read only global singletons, local storage and resources.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ApplicationUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.util.QtkRouter;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity;
import com.galmetra.android.defaults.exam.ui.ExamIndexActivity;
import com.galmetra.android.defaults.link.ui.LinkMainActivity;
import com.galmetra.android.defaults.live.ui.LiveMainActivity;
import com.galmetra.android.defaults.me.util.MeUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.tam.ui.TamMainFragment;
import com.galmetra.android.defaults.tam.util.TamUtil;
import com.galmetra.android.defaults.tmc.ui.TmcMainActivity;
import com.galmetra.android.defaults.vip.VipCourseListActivity;
import com.galmetra.android.defaults.vm.ui.VmActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.GlobalData;
import com.galmetra.lib.base.bean.AppBaseInfoBean;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.FunctionName;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import java.util.List;

import rx.Observer;

/**
 * Static-only helper with no fields; every method reads app codes as plain strings and compares
 * them against fixed literals, so adding an app means touching each lookup table that should know
 * about it (navigation, icon, link, detail link, default names).
 */
public class MobileAppUtil {

    /**
     * 考试模块相关
     */
    public static void openExamModule(Context context) {
        // Builds a bare explicit intent with no extras or flags; openDefaultApp reaches this for
        // the exact code ems_my_exam instead of going through the shared intent at the end of that
        // method.
        Intent intent = new Intent();
        intent.setClass(context, ExamIndexActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开其他类型的应用.
     * @param activity activity.
     * @param mobileApp mobileApp.
     */
    public static void openApp(Activity activity, MobileApp mobileApp, String modelCode) {
        // Matching is exact and case-sensitive on the type; a null or unrecognised type matches no
        // branch, so the call silently does nothing.
        String type = mobileApp.getAppType();
        if ("DEFAULT".equals(type)) {//默认
            // The display name passed on is resolved first: for a known code, a server name equal
            // to the built-in Chinese label is swapped for the localized resource. Example: code
            // km_user with name 资料中心 yields R.string.reference_center, while name Docs stays Docs.
            // Any code missing from the two-argument getAppDefaultName table yields an empty
            // string here, even if mobileApp carried a name.
            openDefaultApp(activity, mobileApp.getAppCode(),
                    getAppDefaultName(mobileApp.getAppCode(), mobileApp.getAppName()), modelCode);
        } else if ("OTHER".equals(type)) {//其他外部应用
            openOtherApp(activity, mobileApp);
        } else if ("LIGHT_APP".equals(type)) {//轻应用
            openLightApp(activity, mobileApp);
        } else if ("MATERIAL".equals(type)) {//素材库应用
            openMaterialApp(activity, mobileApp);
        }else if ("ALL".equals(type)){
            // The ALL entry ignores every field of mobileApp and makes a CC call with component
            // biz_discover and action discover_intent_activity, passing only the activity as
            // context.
            CC.obtainBuilder("biz_discover")
                    .setActionName("discover_intent_activity")
                    .setContext(activity)
                    .build()
                    .call();
        }
    }

    /**
     * 打开默认应用.
     * @param activity activity.
     */
    public static void openDefaultApp(Activity activity, String appCode, String appName, String modelCode) {
        // Only the branches that set a target class fall through to startActivity at the end;
        // every other branch navigates on its own and returns early, so this intent is then
        // discarded.
        Intent intent = new Intent();
        // The codes up to els_study_mall are matched case-insensitively; from ems_my_exam onward
        // the checks use equals, so for example EMS_MY_EXAM in upper case misses its branch and
        // falls to the final web-link fallback instead.
        if ("im_information_manager".equalsIgnoreCase(appCode)) {// 沟通
            EimUtil.navigateToChatListActivity(activity);
            return;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {//活动
            intent.setClass(activity, com.galmetra.android.defaults.tam.ui.TamMainActivity.class);
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {//微课
            intent.setClass(activity, TmcMainActivity.class);
        } else if ("els_study_subject".equalsIgnoreCase(appCode)
                || "els_subject_manage".equalsIgnoreCase(appCode)
                || "quick_my_subject".equalsIgnoreCase(appCode)) {//我的专题
            // Three subject codes share this branch but not the same link: getModelLink returns
            // the #/mySubject route for els_study_subject and els_subject_manage and
            // #/quickMySubject for quick_my_subject, and the result is then formatted with
            // modelCode.
            ExtensionsKt.intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(
                    getModelLink(appCode), modelCode), null);
            return;
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {//学习地图
            // Uses the same CC component and action as els_mobile_my_course below, but also passes
            // the positional parameter 1; the two codes differ only in that parameter.
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_my_course_activity")
                    .setContext(activity)
                    .setParamWithNoKey(1)
                    .build()
                    .call();
            return;
        } else if ("up_my_course".equalsIgnoreCase(appCode)) {//新我的课程
            CC.obtainBuilder("name_course")
                    .setActionName("action_new_course_intent_index_activity")
                    .setContext(activity)
                    .build()
                    .call();
            return;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {//竞赛管理
            // The race link is built from appName, the display name, not from the app code, and
            // the result still goes through LinkUtil.getFormatLink with modelCode like the other
            // web branches.
            ExtensionsKt.intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(
                    getRaceModelLink(appName), modelCode), null);
            return;
        } else if ("vm_user".equalsIgnoreCase(appCode)) {//视频直播
            intent.setClass(activity, VmActivity.class);
        } else if ("wb_user".equalsIgnoreCase(appCode)) {//微博
            ExtensionsKt.intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(
                    getModelLink(appCode), modelCode), null);
            return;
        } else if ("live_user".equalsIgnoreCase(appCode)) {//直播
            intent.setClass(activity, LiveMainActivity.class);
            // The live screen is the only Activity target here that gets an extra: the resolved
            // display name under the key model_name.
            intent.putExtra("model_name", appName);
        } else if ("els_mobile_my_course".equalsIgnoreCase(appCode)) {//我的课程
            CC.obtainBuilder("name_course")
                    .setActionName("action_course_intent_my_course_activity")
                    .setContext(activity)
                    .build()
                    .call();
            return;
        } else if ("erm_my_erm".equalsIgnoreCase(appCode)) {
            //报名中心
            ExtensionsKt.intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(
                    getModelLink(appCode), modelCode), null);
            return;
        } else if ("els_vip_course".equalsIgnoreCase(appCode)) {
            //新课速递
            intent.setClass(activity, VipCourseListActivity.class);
        } else if ("els_study_mall".equalsIgnoreCase(appCode)){
            //学习商城
            ExtensionsKt.intent2TbcWeb(activity, appName, LinkUtil.getFormatLink(
                    getModelLink(appCode), modelCode), null);
            return;
        }else if ("ems_my_exam".equals(appCode)){
            //考试模块
            openExamModule(activity);
            return;
        } else if ("link_link".equals(appCode)) {
            //易见
            if (FunctionReleaseUtils.isReleaseFunction(FunctionName.LINK)){
                intent.setClass(activity, LinkMainActivity.class);
            } else{
                ActivityUtils.showCenterShortToast(activity, "请在pc端激活时光易见");
                return;
            }
        } else if ("qtk".equals(appCode) || "micro_listen".equals(appCode)){
            //时光轻听
            QtkRouter.getLinkAndNavigate(activity);
            return;
        } else if("els_course_classification".equals(appCode)){
            //课程分类
            intent.setClass(activity, ElsClassifyActivity.class);
        } else if ("qlf_manage".equals(appCode)){
            //权威中心
            ExtensionsKt.intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName("qlf_manage"), WebUrlUtils.INSTANCE.getAuthCenterURL(), null);
            return;
        } else if ("asm_manage".equals(appCode)){
            //作业中心
            ExtensionsKt.intent2TbcWeb(activity, ResUtils.INSTANCE.getString(R.string.app_work_center), WebUrlUtils.INSTANCE.getWorkCenterURL(), null);
            return;
        } else if ("svm_manage".equals(appCode)){
            //刷课
            CC.obtainBuilder("biz_endless")
                    .setActionName("endless_intent_endless_video")
                    .setContext(activity)
                    .build()
                    .call();
            return;
        } else if ("im_colleague_manage".equals(appCode)) {
            //同事圈
            CC.obtainBuilder("biz_community").setActionName("community_intent_activity")
                    .setContext(activity).build().call();
            return;
        } else if ("imall_user".equals(appCode)){
            //福利社
            String urlString = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host +
                    "/imall/html/user/mobile/mobileIndex.do?channel=FIND";
            ExtensionsKt.intent2TbcWeb(activity, null, urlString, null);
            return;
        } else if ("mix_h5".equals(appCode)){
            //时光易培
            ExtensionsKt.intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName("mix_h5"), WebUrlUtils.INSTANCE.getMixH5Url(), null);
            return;
        } else if ("cmg_user".equals(appCode)){
            //打卡学习
            ExtensionsKt.intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName("cmg_user"), WebUrlUtils.INSTANCE.getLearnClockUrl(), null);
            return;
        } else if ("cmc_integral".equals(appCode)){
            //职业生涯
            ExtensionsKt.intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName("cmc_integral"), WebUrlUtils.INSTANCE.getCareerURL(), null);
            return;
        } else if ("km_user".equals(appCode)) {
            //资料中心
            String kmUrl = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wxKnowledge/#/";
            // Starts as null, meaning no special web type; it becomes ANTI_SCREENCAST only when
            // the user is not an admin and the snapshot-forbid map exists and has km_user set.
            // Admins therefore always open the knowledge page without that restriction.
            WebBizConstant.WebType webType = null;
            if (!GlobalData.getInstance().isAdminRole()) {
                AppBaseInfoBean.SnapshotForbidMapBean snapshotForbidMap = GlobalData.getInstance().getAppBaseInfo().getSnapshotForbidMap();
                if (snapshotForbidMap != null && snapshotForbidMap.getKm_user()) {
                    //禁止录屏
                    webType = WebBizConstant.WebType.ANTI_SCREENCAST;
                }
            }
            ExtensionsKt.intent2TbcWeb(activity, appName, kmUrl, webType);
            return;
        } else if ("cpm_manage".equals(appCode)){
            //人岗画像
            ExtensionsKt.intent2TbcWeb(activity, MobileAppLocalDataSource.getMobileAppName("cpm_manage"), WebUrlUtils.INSTANCE.getPeopleIcon(), null);
            return;
        }else if ("qsm_user".equals(appCode)){
            //调查中心
            String url = WebUrlUtils.INSTANCE.getSurveyURL();
            ExtensionsKt.intent2TbcWeb(activity, appName, url, null);
            return;
        } else if ("app_zhangyue_reader".equals(appCode)){
            //掌阅
            String zhangyueName = getAppDefaultName(appCode);
            String zhangyueFinalUrl = getZhangyueFinalUrl();
            ExtensionsKt.intent2TbcWeb(activity, zhangyueName, zhangyueFinalUrl, null);
            // The full URL is logged under the MobileAppUtil tag; it is a fixed string with no
            // session data.
            Logger.t("MobileAppUtil").d("zhangyue_finalUrl："+zhangyueFinalUrl);
            return;
        }
        else {
            // Fallback for every code not matched above, including known codes that reached here
            // only because of case. The new QA URL is used only for qa_wenda with ENABLE_NEW_QA
            // on. Otherwise getModelLink is used, and for an unknown code it returns just the
            // protocol and host before modelCode formatting.
            String url;
            if ("qa_wenda".equals(appCode) && FunctionReleaseUtils.isReleaseFunction(FunctionName.ENABLE_NEW_QA)){
                url = WebUrlUtils.INSTANCE.getQAUrl();
            } else {
                url = LinkUtil.getFormatLink(getModelLink(appCode), modelCode);
            }
            ExtensionsKt.intent2TbcWeb(activity, appName, url, null);
            return;
        }
        // Reached only by the seven branches that set a class without returning: activity, micro
        // course centre, video, live, VIP course, Link when released, and course classification.
        activity.startActivity(intent);
    }

    /**
     * 打开其他应用.
     * @param activity activity.
     * @param mobileApp mobileApp.
     */
    private static void openOtherApp(final Activity activity, final MobileApp mobileApp){
        // Presence is checked by apkId on the device; when the package is installed it is launched
        // directly and no dialog is shown.
        if (ApplicationUtil.isExistApp(mobileApp.getApkId(), activity)){
            ApplicationUtil.openApp(mobileApp.getApkId(), activity);
        } else {
            new TbcDialog.Builder()
                    .context(activity)
                    .setTitle("提示")
                    .setContent("您还没有安装该应用，是否下载？")
                    .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                    .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                        @Override
                        public void itemSelected(String btnText, int position, Dialog dialog) {
                            // Only the OK button at position 1 starts a download from
                            // apkDownloadUrl; any button press dismisses the dialog afterwards.
                            if (position == 1){
                                ActivityUtils.downloadFile(activity, mobileApp.getApkDownloadUrl());
                            }
                            dialog.dismiss();
                        }
                    })
                    .setShadow(true)
                    .build()
                    .show();
        }
    }

    /**
     * 打开轻应用.
     * @param activity activity.
     * @param mobileApp mobileApp.
     */
    private static void openLightApp(final Activity activity, final MobileApp mobileApp){
        // The callback may run at once (non-SSO) or later on the Rx subscription (SSO), so the
        // activity captured here is used whenever the URL arrives; an empty or null URL opens
        // nothing.
        getLigthUrl(mobileApp, url -> {
            if (!StringUtils.isEmpty(url)){
                //如果非免登陆则拼接其他参数
                if (!mobileApp.getSingleSignOn()){
                    url = LinkUtil.getFormatLink(url, "SQUARE");
                }
                ExtensionsKt.intent2TbcWeb(activity, mobileApp.getAppName(), url, null);
            }
        });
    }

    /**
     * 获取轻应用url请求回调.
     */
    public interface GetUrlComplete{

        /**
         * Receives the resolved light-app URL; it is called at most once per emitted value and
         * never on failure.
         */
        void onComplete(String url);
    }

    /**
     * 获取轻应用url.
     * @param mobileApp mobileApp.
     */
    private static void getLigthUrl(final MobileApp mobileApp, final GetUrlComplete getUrlComplete) {
        // For non-SSO light apps the apkDownloadUrl field doubles as the page URL and is passed
        // back synchronously, with no network call.
        if (!mobileApp.getSingleSignOn()) {
            getUrlComplete.onComplete(mobileApp.getApkDownloadUrl());
        } else {
            // For SSO apps the URL is fetched per open, by appId, through SquareService. Each
            // onNext value goes to the callback. The onError and onCompleted handlers are empty,
            // so a failed request ends the subscription and nothing opens.
            ServiceManager.getService(SquareService.class).singleSignUrl(mobileApp.getAppId())
                    .compose(RxJavaUtil.applySchedulersAndHandleError())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String url) {
                            getUrlComplete.onComplete(url);
                        }
                    });
        }
    }

    /**
     * 打开素材库应用.
     * @param activity activity.
     * @param mobileApp mobileApp.
     */
    private static void openMaterialApp(Activity activity, MobileApp mobileApp){
        // Fields set directly on the app take precedence; MaterialInfo only fills in a value that
        // is null or empty. Example: sourceType blank and materialId 42 on the app, with info
        // holding type VIDEO and id 7, gives VIDEO and 42.
        String sourceType = mobileApp.getSourceType();
        String materialId = mobileApp.getMaterialId();
        //缺少时从素材信息中补全
        MaterialInfo materialInfo = mobileApp.getMaterialInfo();
        if (materialInfo != null) {
            if (StringUtils.isEmpty(sourceType)){
                sourceType = materialInfo.getSourceType();
            }
            if (StringUtils.isEmpty(materialId)){
                materialId = materialInfo.getMaterialId();
            }
        }
        //拼接链接.
        String url = TamUtil.getMircoActivityLink(sourceType, null, materialId, null);
        ExtensionsKt.intent2TbcWeb(activity, mobileApp.getAppName(), url, null);
    }

    /**
     * 打开个人中心应用.
     * @param functionCode functionCode.
     * @param activity activity.
     */
    public static void openUserCenterModule(String functionCode, String modelCode, Activity activity) {
        // The link and the title come from two separate tables. Only sign_center appears in both;
        // for another code, one side falls back to its default, an empty title or a URL holding
        // only the scheme and host.
        String url = LinkUtil.getFormatLink(getUserCenterModuleLink(functionCode), modelCode);
        ExtensionsKt.intent2TbcWeb(activity, getMeFunctionTitle(functionCode), url, null);
    }

    /**
     * 根据appId获取默认应用icon.
     * @param appCode appId.
     */
    public static int getAppDefaultIcon(String appCode){
        // Starts from the generic icon, which is what null or any unlisted code returns; all
        // comparisons ignore case. qtk and micro_listen map to different drawables even though
        // openDefaultApp treats them the same way.
        int appIcon = R.drawable.app_default_normal;
        // The branch order only matters for readability, since each code appears once in this
        // chain.
        if ("up_my_course".equalsIgnoreCase(appCode)) {
            //我的课程
            appIcon = R.drawable.new_course_center;
        } else if ("ems_my_exam".equalsIgnoreCase(appCode)) {
            //我的考试
            appIcon = R.drawable.app_ems_normal;
        } else if ("qsm_user".equalsIgnoreCase(appCode)) {
            //问卷调查
            appIcon = R.drawable.app_qsm_normal;
        }else if ("wb_user".equalsIgnoreCase(appCode)) {
            //时光微簿
            appIcon = R.drawable.app_wb_normal;
        } else if ("qa_wenda".equalsIgnoreCase(appCode)) {
            //时光问答
            appIcon = R.drawable.app_qa_normal;
        } else if ("im_information_center".equalsIgnoreCase(appCode)) {
            //消息中心
            appIcon = R.drawable.app_nc_normal;
        } else if ("uc_personal_manage".equalsIgnoreCase(appCode)) {
            //shp
            appIcon = R.drawable.app_shp_normal;
        } else if ("km_user".equalsIgnoreCase(appCode)) {
            //资料中心
            appIcon = R.drawable.app_km_normal;
        } else if ("els_subject_manage".equalsIgnoreCase(appCode)) {
            //我的专题
            appIcon = R.drawable.app_els_subject_normal;
        } else if ("ems_race_manage".equalsIgnoreCase(appCode)) {
            //竞赛
            appIcon = R.drawable.app_ems_race_normal;
        } else if ("im_information_manager".equalsIgnoreCase(appCode)) {
            //沟通
            appIcon = R.drawable.app_im_manager_normal;
        } else if ("tam_activity_manage".equalsIgnoreCase(appCode)) {
            //活动
            appIcon = R.drawable.app_tam_activity_normal;
        } else if ("els_course_center".equalsIgnoreCase(appCode)) {
            //微课中心
            appIcon = R.drawable.app_micro_course_center_normal;
        } else if ("wp_oa".equalsIgnoreCase(appCode)) {
            //oa
            appIcon = R.drawable.app_oa_normal;
        } else if ("els_my_road_map".equalsIgnoreCase(appCode)) {
            //学习地图
            appIcon = R.drawable.app_map_normal;
        } else if ("oem_user".equalsIgnoreCase(appCode)) {
            //我的评估
            appIcon = R.drawable.app_oem_normal;
        } else if ("cmsinner_user".equalsIgnoreCase(appCode)) {
            //我的资讯
            appIcon = R.drawable.app_cms_normal;
        } else if ("ems_marking_center".equalsIgnoreCase(appCode)) {
            //评卷中心
            appIcon = R.drawable.app_ems_judge_normal;
        } else if ("af_my_approveflow".equalsIgnoreCase(appCode)) {
            //审核中心
            appIcon = R.drawable.app_af_normal;
        } else if ("is_store_user".equalsIgnoreCase(appCode)) {
            // 兑换商城
            appIcon = R.drawable.app_is_normal;
        } else if ("vm_user".equalsIgnoreCase(appCode)) {
            // 视频直播
            appIcon = R.drawable.app_vm_normal;
        }else if ("ALL".equalsIgnoreCase(appCode)) {
            // 全部应用
            appIcon = R.drawable.app_square_normal_new;
        } else if("live_user".equalsIgnoreCase(appCode)){
            // 直播
            appIcon = R.drawable.app_live_normal;
        }  else if("els_mobile_my_course".equalsIgnoreCase(appCode)){
            // 我的课程
            appIcon = R.drawable.me_main_app_my_course;
        } else if ("tms_my_tms".equalsIgnoreCase(appCode)) {
            //我的面授
            appIcon = R.drawable.app_my_tms;
        } else if("erm_my_erm".equalsIgnoreCase(appCode)){
            // 报名中心
            appIcon = R.drawable.app_my_erm;
        } else if("els_vip_course".equalsIgnoreCase(appCode)){
            // 新课速递
            appIcon = R.drawable.app_vip_course;
        } else if("els_study_mall".equalsIgnoreCase(appCode)){
            // 学习商城
            appIcon = R.drawable.app_study_mall;
        } else if("link_link".equalsIgnoreCase(appCode)) {
            // 易见
            appIcon = R.drawable.my_link;
        } else if("is_neigou_user".equalsIgnoreCase(appCode)){
            // 内购商城
            appIcon = R.drawable.is_neigou_user;
        }  else if ("qtk".equalsIgnoreCase(appCode)) {
            // 时光轻听
            appIcon = R.drawable.time_light_listen_img;
        } else if ("qlf_manage".equalsIgnoreCase(appCode)) {
            // 权威中心
            appIcon = R.drawable.ic_auth_center;
        }else if ("asm_manage".equalsIgnoreCase(appCode)) {
            // 作业中心
            appIcon = R.drawable.ic_work_center;
        } else if ("els_course_classification".equalsIgnoreCase(appCode)) {
            // 课程分类
            appIcon = R.drawable.app_els_course_classification;
        } else if ("imall_user".equalsIgnoreCase(appCode)) {
            // 福利社
            appIcon = R.drawable.app_square_imall_user;
        } else if ("im_colleague_manage".equalsIgnoreCase(appCode)) {
            // 同事圈
            appIcon = R.drawable.app_square_im_colleague_manage;
        } else if ("svm_manage".equalsIgnoreCase(appCode)) {
            // 刷课
            appIcon = R.drawable.app_square_svm_manage;
        } else if ("micro_listen".equalsIgnoreCase(appCode)) {
            // 时光轻听
            appIcon = R.drawable.app_square_micro_listen;
        } else if ("mix_h5".equalsIgnoreCase(appCode)) {
            // 时光易培
            appIcon = R.drawable.app_square_mix_h5;
        } else if ("cmg_user".equalsIgnoreCase(appCode)) {
            // 打卡学习
            appIcon = R.drawable.app_square_learn_clock;
        } else if ("cpm_manage".equalsIgnoreCase(appCode)) {
            // 人岗画像
            appIcon = R.drawable.app_square_cpm_manage;
        } else if ("cmc_integral".equalsIgnoreCase(appCode)) {
            // 职业生涯
            appIcon = R.drawable.app_career;

        } else if ("app_zhangyue_reader".equalsIgnoreCase(appCode)) {
            // 掌阅
            appIcon = R.drawable.app_zhangyue_reader;

        }

        // Always a drawable resource id; the method never returns 0 or throws for unknown input.
        return appIcon;
    }

    /**
     * 根据appId获取应用Link.
     * @param appCode appId.
     */
    public static String getModelLink(String appCode){
        // One builder is reused for both paths. The OA path fixes https and adds the session id as
        // elsSign, then returns before the logging below. Every other code starts from
        // GlobalH5UrlDefine.wxProtocol plus the host.
        StringBuilder sb = new StringBuilder();
        if ("wp_oa".equals(appCode)){
            //oa
            sb.append("https://");
            sb.append(AppEnvConstants.host);
            sb.append("/oa/html/workflowInstanceMobile/workflowInstanceMobile.toBudgetab.do?elsSign=");
            sb.append(MainApplication.getSessionId());
            return sb.toString();
        } else {
            //其他直接拼接
            sb.delete(0, sb.length());
            // The non-OA prefix is always written, so an unknown code still yields a link made of
            // the protocol and host alone; openDefaultApp's fallback then formats that with
            // modelCode.
            sb.append(GlobalH5UrlDefine.wxProtocol);
            sb.append(AppEnvConstants.host);
            // Most branches append /wx/html/front/index.do then a #/route fragment; only qa_wenda,
            // km_user, im_information_center, oem_user and ems_my_exam insert ?languageCookie
            // before the fragment. Example for qa_wenda:
            // protocol+host+/wx/html/front/index.do?<cookie>#/myQa.
            if ("qa_wenda".equals(appCode)){
                //问答
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("myQa");
            }else if("km_user".equals(appCode)){
                //资料中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("myKm");
            }else if("im_information_center".equals(appCode)){
                //消息中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("myMsg");
            }else if("els_my_road_map".equals(appCode)){
                //学习地图
                sb.append("/wx/html/front");
                // The learning map uses its own page, elsMap/selectMap.do, instead of index.do,
                // and carries no language cookie.
                sb.append("/elsMap/selectMap.do");
                sb.append("#/");
                sb.append("myLeanRoadMap");
            }else if("oem_user".equals(appCode)){
                //我的评估
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("myOem");
            }else if("els_study_subject".equals(appCode)){
                //学习专题
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("mySubject");
            }else if("cmsinner_user".equals(appCode)){
                //我的资讯
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myNews");
            }else if("af_my_approveflow".equals(appCode)){
                //审核中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myAf");
            }else if("ems_marking_center".equals(appCode)){
                //评卷中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myJudge");
            }else if("is_store_user".equals(appCode)){
                //兑换商城
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myIsStore");
            }else if("wb_user".equals(appCode)){
                //微博
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myWb");
            }else if("up_my_course".equals(appCode)){
                //新我的课程
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myCourse");
            }else if("ems_my_exam".equals(appCode)){
                //考试中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("myExam");
            }else if("els_subject_manage".equals(appCode)){
                //我的专题
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("mySubject");
            }else if("quick_my_subject".equals(appCode)) {
                //我的专题原生
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("quickMySubject");
            }else if("ems_race_manage".equals(appCode)) {
                //竞赛
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                // ems_race_manage maps to the same #/mySubject route as the subject codes;
                // openDefaultApp does not use this for races, since it calls getRaceModelLink
                // instead.
                sb.append("mySubject");
            }else if("tms_my_tms".equals(appCode)) {
                //我的面授
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myTms");
            } else if("erm_my_erm".equals(appCode)){
                //报名中心
                sb.append("/wx/html/front");
                sb.append("/index.do");
                sb.append("#/");
                sb.append("myErm");

            } else if ("els_study_mall".equals(appCode)){
                //学习商城
                return sb.append("/xmall/mobile/index").append("/index.html").toString();
            } else if("is_neigou_user".equals(appCode)){
                //内购商城
                sb.append("/is/html/neigou/neigou.user.do");
                // The in-house mall link carries session id, corp code, app version and a fixed
                // mobileType=android as query parameters, and has no fragment.
                sb.append("?eln_session_id="+ MainApplication.getSessionId());
                sb.append("&corp_code="+ MainApplication.getCorpCode());
                sb.append("&cloud_version="+ AppInfoUtil.getVersionName());
                sb.append("&mobileType=android");
            }


            //日志中不输出查询参数（可能含会话id）
            String logUrl = sb.toString();
            // Everything from the first '?' on is dropped before logging. Example:
            // .../neigou.user.do?eln_session_id=abc&corp_code=x logs as .../neigou.user.do. Links
            // with no '?' are logged whole. The els_study_mall branch returns earlier and is never
            // logged.
            int queryIndex = logUrl.indexOf('?');
            LogUtil.debug("okhttpUrl==", queryIndex >= 0 ? logUrl.substring(0, queryIndex) : logUrl);
        }
        // Returns the full link including any session or cookie query, not the trimmed log form.
        return sb.toString();
    }

    /**
     * 获取竞赛应用Link.
     *
     * @param raceName 竞赛名称.
     */
    public static String getRaceModelLink(String raceName) {
        // Always built on GlobalH5UrlDefine.wxProtocol and the host, then the race-mobile index
        // page with titleName as the first query parameter.
        StringBuilder sb = new StringBuilder();
        sb.append(GlobalH5UrlDefine.wxProtocol).append(AppEnvConstants.host);
        sb.append("/race-mobile/mobile/index.do").append("?");
        sb.append("titleName=");
        // The race name is URL-encoded, and the language cookie follows it directly.
        sb.append(Uri.encode(raceName));
        sb.append(MeUtil.appendLanguageCookie());
        return sb.toString();
    }

    /**
     * 根据appId和数据ID跳转详情.
     * @param appCode appId.
     * @param idAndType 数据ID（及资源类型）.
     */
    public static String getModelDetailLink(String appCode, String... idAndType){
        // The varargs carry an optional data id at index 0 and an optional resource type at index
        // 1; missing entries become empty strings. So a call with only appCode builds the link
        // with an empty id, for example a route ending in /toQuestionDetail/ for qa_wenda.
        String id = idAndType.length > 0 ? idAndType[0] : "";
        String resourceType = idAndType.length > 1 ? idAndType[1] : "";
        StringBuilder sb = new StringBuilder();
        // Surveys bypass the shared prefix and return at once: an empty or null id gives the
        // survey list URL, and any other id gives that survey's detail URL.
        if ("qsm_user".equals(appCode)){
            //问卷调查特殊处理
            String url = "";
            if(StringUtils.isEmpty(id)){
                url = WebUrlUtils.INSTANCE.getSurveyURL();
            }else{
                url = WebUrlUtils.INSTANCE.getSurveyDetailURL(id);
            }
            return url;
        }
        // Every remaining code, including unknown ones, starts from protocol + host +
        // /wx/html/front, so an unlisted code returns just that prefix.
        sb.append(GlobalH5UrlDefine.wxProtocol);
        sb.append(AppEnvConstants.host);
        sb.append("/wx/html/front");
        if ("qa_wenda".equals(appCode)){
            //问答
            sb.append("/index.do");
            sb.append("?");
            sb.append(MeUtil.appendLanguageCookie());
            sb.append("#/toQuestionDetail/");
            sb.append(id);
        }else if("km_user".equals(appCode)){
            //资料中心
            if ("mp4".equalsIgnoreCase(resourceType) || "mp3".equalsIgnoreCase(resourceType)) {
                sb.append("/index.do");
                sb.append("?");
                sb.append(MeUtil.appendLanguageCookie());
                sb.append("#/");
                sb.append("toKnowledgeView/");
                sb.append(id);
                sb.append("/0");
            } else {
                sb.append("/km/kmView.do?knowledgeId=");
                sb.append(id);
                sb.append(MeUtil.appendLanguageCookie());
            }
            sb.append("&corpcode=");
            sb.append(MainApplication.getCorpCode());
        }else if("im_information_center".equals(appCode)) {
            //消息中心
            sb.append("/index.do#/myMsg");
        }else if("els_my_road_map".equals(appCode)) {
            //学习地图
            sb.append("/elsMap/difStage.do").append("?");
            sb.append("rmProjectId=").append(id);

            // The learning map takes the locale straight from shared preferences, defaulting to
            // zh_CN, and sends it as local_; it does not go through MeUtil.appendLanguageCookie
            // like the other branches.
            String languageCookie = TbcSharedpreferences.get("languageCookie", "zh_CN");
            sb.append("&");
            sb.append("local_=").append(languageCookie);
        }else if("oem_user".equals(appCode)) {
            //我的评估
            sb.append("/oem/objectList.do?projectId=");
            sb.append(id);
            sb.append(MeUtil.appendLanguageCookie());
        }else if("els_study_subject".equals(appCode)) {
            //学习专题
            sb.append("/index.do#/subjectDetail/");
            sb.append(id);
        }else if("cmsinner_user".equals(appCode)) {
            //我的资讯
            sb.append("/index.do#/myNews");
        }else if("af_my_approveflow".equals(appCode)) {
            //审核中心
            sb.append("/index.do#/myAf/");
            sb.append(id);
        }else if("ems_marking_center".equals(appCode)) {
            //评卷中心
            sb.append("/index.do#/toMarking/");
            sb.append(id);
        }else if("is_store_user".equals(appCode)) {
            //兑换商城
            sb.append("/index.do#/myIsStore");
        }else if("wb_user".equals(appCode)) {
            //微博
            sb.append("/index.do#/myWb");
        }else if("up_my_course".equals(appCode)) {
            //新我的课程
            sb.append("/index.do?");
            sb.append("corpCode=");
            sb.append(MainApplication.getCorpCode());
            sb.append("#/courseInfo/");
            sb.append(id);
        }else if("ems_my_exam".equals(appCode)) {
            //考试中心
            sb.append("/index.do#/myExam/examTrans/");
            // For exams the language cookie is appended after the id, inside the fragment, instead
            // of in a query before the '#'.
            sb.append(id);
            sb.append(MeUtil.appendLanguageCookie());
        }else if("els_subject_manage".equals(appCode)) {
            //我的专题
            sb.append("/index.do#/subjectDetail/");
            sb.append(id);
        }else if("ems_race_manage".equals(appCode)) {
            //竞赛
            sb.append("/index.do#/mySubject");
        }else if("tms_my_tms".equals(appCode)) {
            //我的面授
            sb.append("/index.do#/myTms");
        } else if("erm_my_erm".equals(appCode)){
            //报名中心
            sb.append("/index.do#/myErm");
        } else if("is_neigou_user".equals(appCode)){
            //内购商城
            sb.setLength(0);
            sb.append(getModelLink(appCode));
        }
        return sb.toString();
    }

    /**
     * 个人中心方法link.
     * @param functionCode functionCode.
     */
    public static String getUserCenterModuleLink(String functionCode){
        // Always https, with a separate host lookup from the H5 protocol used elsewhere; an
        // unknown function code returns only the scheme and host.
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append(AppEnvConstants.host);
        if ("sign_center".equals(functionCode)){
            //签到中心
            sb.append("/wx/html/front");
            sb.append("/index.do");
            sb.append("?");
            // sign_center has an empty query, with the '?' directly followed by the #/mySign
            // fragment.
            sb.append("#/");
            sb.append("mySign");
        } else if ("mobileCards".equals(functionCode)){
            //我的卡包
            sb.append("/imall/html/user/mobile");
            sb.append("/mobileCards.do");
        }else if ("mobileCouponList".equals(functionCode)){
            //我的优惠券
            sb.append("/imall/html/user/mobile");
            sb.append("/mobileCouponList.do");
        }else if ("shipping_address".equals(functionCode)){
            //收货地址
            sb.append("/imall/html/user/mobile");
            sb.append("/cardAddress.do");
        }
        return sb.toString();
    }

    /**
     * 获取应用名称.
     * @param appId appId.
     */
    public static String getAppName(String appId){
        // Uses the locally stored name when there is one. Otherwise the two-argument lookup runs
        // with that empty name, so for a known code the localized default comes back, and for an
        // unknown code the result is an empty string.
        String appName = MobileAppLocalDataSource.getMobileAppName(appId);
        if (StringUtils.isEmpty(appName)) {
            appName = getAppDefaultName(appId, appName);
        }
        return appName;
    }

    /**
     * 判断服务返回值是否更改默认应用名称
     * @param helloMobileName 如果接口有返回，是否和默认的一致
     * @param tbcAppname 默认名称
     * @param defaultAppName 本地化的默认名称
     */
    private static String getAppDefaultNameChange(String helloMobileName, String tbcAppname, String defaultAppName){
        // Returns the server name unless it is empty or exactly equals the built-in Chinese label,
        // and in those cases returns the localized default. Example: (问答, 问答, QA) gives QA; (Ask,
        // 问答, QA) gives Ask; (null, 问答, QA) gives QA. A server rename therefore survives, but the
        // stock label is localized.
        String name = "";
        if (!StringUtils.isEmpty(helloMobileName)) {
            if (helloMobileName.equals(tbcAppname)) {
                name = defaultAppName;
            } else {
                name = helloMobileName;
            }
        } else {
            name = defaultAppName;
        }
        return name;
    }

    /**
     * 获取默认应用名称.
     * @param appId appId.
     */
    public static String getAppDefaultName(String appId){
        // Unlocalized lookup with fixed Chinese labels; unknown codes, and codes only the
        // two-argument version knows such as quick_my_subject or mix_h5, return an empty string.
        // The exchange mall label is formatted with the user's current credit value.
        String appDefaultName = "";
        if ("up_my_course".equals(appId)){
            //课程中心
            appDefaultName = "课程中心";
        } else if ("ems_my_exam".equals(appId)){
            //考试中心
            appDefaultName = "考试中心";
        } else if ("qsm_user".equals(appId)){
            //调查中心
            appDefaultName = "调查中心";
        } else if ("wb_user".equals(appId)){
            //微博
            appDefaultName = "微博";
        } else if ("qa_wenda".equals(appId)){
            //问答
            appDefaultName = "问答";
        }  else if ("vm_user".equals(appId)){
            //视频直播
            appDefaultName = "视频直播";
        } else if ("im_information_center".equals(appId)){
            //消息中心
            appDefaultName = "消息中心";
        } else if ("uc_personal_manage".equals(appId)){
            //shp
            appDefaultName = "寻求帮助";
        } else if ("km_user".equals(appId)){
            //资料中心
            appDefaultName = "资料中心";
        } else if ("els_subject_manage".equals(appId) || "els_study_subject".equals(appId)){
            //我的专题
            appDefaultName = "学习专题";
        } else if ("ems_race_manage".equals(appId)){
            //竞赛
            appDefaultName = "竞赛";
        }else if ("im_information_manager".equals(appId)){
            //沟通
            appDefaultName = "沟通";
        } else if ("tam_activity_manage".equals(appId)){
            //活动
            appDefaultName = "线下活动";
        } else if ("els_course_center".equals(appId)){
            //微课
            appDefaultName = "微课";
        } else if ("wp_oa".equals(appId)){
            //oa
            appDefaultName = "我的OA";
        } else if ("ALL".equals(appId)) {
            //全部应用
            appDefaultName = "全部应用";
        } else if ("ems_marking_center".equals(appId)){
            //评卷中心
            appDefaultName = "评卷中心";
        } else if ("els_my_road_map".equals(appId)){
            //学习地图
            appDefaultName = "学习地图";
        } else if ("oem_user".equals(appId)){
            //我的评估
            appDefaultName = "我的评估";
        } else if ("cmsinner_user".equals(appId)){
            //我的资讯
            appDefaultName = "我的资讯";
        } else if ("af_my_approveflow".equals(appId)){
            //审核中心
            appDefaultName = "审核中心";
        } else if ("is_store_user".equals(appId)){
            //兑换商城
            appDefaultName = ResUtils.INSTANCE.getString(R.string.conversion_mall, GlobalData.getInstance().getCredit());
        } else if ("live_user".equals(appId)){
            //直播
            appDefaultName = "我的直播";
        } else if ("els_mobile_my_course".equals(appId)){
            //我的课程（微课）
            appDefaultName = "我的课程";
        } else if ("tms_my_tms".equals(appId)){
            //我的面授
            appDefaultName = "我的面授";
        } else if ("erm_my_erm".equals(appId)){
            //报名中心
            appDefaultName = "报名中心";
        } else if("els_vip_course".equals(appId)){
            //新课速递
            appDefaultName = "新课速递";
        } else if ("els_study_mall".equals(appId)){
            //学习商城
            appDefaultName = "学习商城";
        } else if ("link_link".equals(appId)) {
            //易见
            appDefaultName = "易见";
        } else if("is_neigou_user".equals(appId)){
            //内购商城
            appDefaultName = "内购商城";
        } else if ("qtk".equals(appId)) {
            //时光轻听
            appDefaultName = "时光轻听";
        } else if ("app_zhangyue_reader".equals(appId)) {
            //掌阅：优先使用配置了同一链接的应用名称
            List<MobileAppBean> allMobileAppList = GlobalData.getInstance().getAllMobileAppList();
            // Scans the cached app list in order for the first entry whose download URL is the
            // same fixed SSO URL that getZhangyueFinalUrl returns. A non-empty name there wins. A
            // match with an empty name stops the scan and falls through to the fixed label, which
            // is also used when the list is null.
            if (allMobileAppList != null) {
                for (int i = 0; i < allMobileAppList.size(); i++) {
                    MobileAppBean bean = allMobileAppList.get(i);
                    if (!TextUtils.isEmpty(bean.getApkDownloadUrl()) && bean.getApkDownloadUrl()
                            .equals("https://portal.example/wx/tpf/toThirdSso.do?resourceType=jdread")) {
                        if (!bean.getAppName().isEmpty()) {
                            return bean.getAppName();
                        }
                        break;
                    }
                }
            }
            appDefaultName = "易企悦读";
        }

        return appDefaultName;
    }



    /**
     * 获取应用名称.
     * @param appId appId.
     */
    public static String getAppDefaultName(String appId, String appName){
        // Each known code passes the server name, its built-in label and its localized resource
        // string to getAppDefaultNameChange. Unknown codes return an empty string, so an unlisted
        // app loses its server name when named through this method.
        String name = "";
        if ("up_my_course".equals(appId)){
            // Example: server name 课程中心 equals the label, so the result is the course_center
            // resource; an empty or null server name also gives that resource.
            name = getAppDefaultNameChange(appName, "课程中心", ResourcesUtils.getString(R.string.course_center));
        } else if ("ems_my_exam".equals(appId)){
            name = getAppDefaultNameChange(appName, "考试中心", ResourcesUtils.getString(R.string.exam_center));
        } else if ("qsm_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "调查中心", ResourcesUtils.getString(R.string.investigation_center));
        } else if ("wb_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "微博", ResourcesUtils.getString(R.string.weibo));
        } else if ("qa_wenda".equals(appId)){
            name = getAppDefaultNameChange(appName, "问答", ResourcesUtils.getString(R.string.home_common_model_qa));
        }  else if ("vm_user".equals(appId)){
            // Codes with no resource (vm_user, link_link, is_neigou_user,
            // els_course_classification) pass the Chinese label as both arguments, so an empty or
            // stock name stays in Chinese.
            name = getAppDefaultNameChange(appName, "视频直播", "视频直播");
        } else if ("im_information_center".equals(appId)){
            name = getAppDefaultNameChange(appName, "消息中心", ResourcesUtils.getString(R.string.message_center));
        } else if ("uc_personal_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "寻求帮助", ResUtils.INSTANCE.getString(R.string.ask_for_help));
        } else if ("km_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "资料中心", ResourcesUtils.getString(R.string.reference_center));
        } else if ("els_subject_manage".equals(appId) || "els_study_subject".equals(appId) || "quick_my_subject".equals(appId)){
            name = getAppDefaultNameChange(appName, "学习专题", ResourcesUtils.getString(R.string.res_index_topics));
        } else if ("ems_race_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "竞赛", ResourcesUtils.getString(R.string.home_task_race));
        }else if ("im_information_manager".equals(appId)){
            name = getAppDefaultNameChange(appName, "沟通", ResourcesUtils.getString(R.string.eim_model_default_name));
        } else if ("tam_activity_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "线下活动", ResourcesUtils.getString(R.string.tam_main_title_text));
        } else if ("els_course_center".equals(appId)){
            name = getAppDefaultNameChange(appName, "微课", ResourcesUtils.getString(R.string.home_task_micro));
        } else if ("wp_oa".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的OA", ResourcesUtils.getString(R.string.my_oa));
        } else if ("ALL".equals(appId)) {
            name = getAppDefaultNameChange(appName, "全部应用", ResourcesUtils.getString(R.string.home_all_app));
        } else if ("ems_marking_center".equals(appId)){
            name = getAppDefaultNameChange(appName, "评卷中心", ResourcesUtils.getString(R.string.grading_center));
        } else if ("els_my_road_map".equals(appId)){
            name = getAppDefaultNameChange(appName, "学习地图", ResourcesUtils.getString(R.string.learning_map));
        } else if ("oem_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的评估", ResourcesUtils.getString(R.string.my_evaluation));
        } else if ("cmsinner_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的资讯", ResourcesUtils.getString(R.string.my_information));
        } else if ("af_my_approveflow".equals(appId)){
            name = getAppDefaultNameChange(appName, "审核中心", ResourcesUtils.getString(R.string.verifying_center));
        } else if ("is_store_user".equals(appId)){
            // Both the label and the default come from the same string resource formatted with the
            // current credit, through two different resource helpers. So a server name matching
            // the formatted text keeps that text, and any other non-empty name is used as is.
            String software_integral_name = ResourcesUtils.getString(R.string.conversion_mall, GlobalData.getInstance().getCredit());
            name = getAppDefaultNameChange(appName, ResUtils.INSTANCE.getString(R.string.conversion_mall, GlobalData.getInstance().getCredit()), software_integral_name);
        } else if ("live_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的直播", ResourcesUtils.getString(R.string.my_live));
        } else if ("els_mobile_my_course".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的课程", ResourcesUtils.getString(R.string.els_main_title));
        } else if ("tms_my_tms".equals(appId)){
            name = getAppDefaultNameChange(appName, "我的面授", ResourcesUtils.getString(R.string.offline_courses));
        } else if ("erm_my_erm".equals(appId)){
            name = getAppDefaultNameChange(appName, "报名中心", ResourcesUtils.getString(R.string.my_erm));
        } else if ("els_vip_course".equals(appId)){
            name = getAppDefaultNameChange(appName, "新课速递", ResourcesUtils.getString(R.string.vip_course));
        } else if ("els_study_mall".equals(appId)) {
            name = getAppDefaultNameChange(appName, "学习商城", ResourcesUtils.getString(R.string.els_study_mall));
        } else if ("link_link".equals(appId)) {
            name = getAppDefaultNameChange(appName, "易见", "易见");
        } else if ("is_neigou_user".equals(appId)) {
            name = getAppDefaultNameChange(appName, "内购商城", "内购商城");
        } else if ("qtk".equals(appId)) {
            name = getAppDefaultNameChange(appName, "时光轻听", ResourcesUtils.getString(R.string.res_index_time_light_listen));
        } else if ("els_course_classification".equals(appId)){
            name = getAppDefaultNameChange(appName, "课程分类", "课程分类");
        } else if ("imall_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "福利社", ResUtils.INSTANCE.getString(R.string.discover_guanghua_fuli));
        } else if ("im_colleague_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "同事圈", ResUtils.INSTANCE.getString(R.string.discover_circle_workmate));
        } else if ("svm_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "刷课", ResUtils.INSTANCE.getString(R.string.discover_endless));
        } else if ("micro_listen".equals(appId)){
            name = getAppDefaultNameChange(appName, "时光轻听", ResUtils.INSTANCE.getString(R.string.qtk_index_title));
        } else if ("mix_h5".equals(appId)){
            name = getAppDefaultNameChange(appName, "时光易培", ResUtils.INSTANCE.getString(R.string.mix_h5));
        } else if ("cmg_user".equals(appId)){
            name = getAppDefaultNameChange(appName, "打卡学习", ResUtils.INSTANCE.getString(R.string.learn_clock));
        } else if ("cpm_manage".equals(appId)){
            name = getAppDefaultNameChange(appName, "人岗画像", ResUtils.INSTANCE.getString(R.string.people_icon));
        } else if ("cmc_integral".equals(appId)){
            name = getAppDefaultNameChange(appName, "职业生涯", ResUtils.INSTANCE.getString(R.string.app_career));
        } else if ("app_zhangyue_reader".equals(appId)){
            //掌阅
            name = getAppDefaultName(appId);
        }

        return name;
    }

    /**
     * 获取个人中心应用标题.
     * @param functionCode functionCode.
     */
    public static String getMeFunctionTitle(String functionCode){
        // Titles come from string resources by function code; any other code, including null,
        // gives an empty title. Only sign_center overlaps with the codes that
        // getUserCenterModuleLink builds links for.
        String functionTitle = "";
        if ("sign_center".equals(functionCode)){
            //签到中心
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_sign);
        } else if ("my_card".equals(functionCode)){
            //我的卡包
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_card);
        } else if ("my_level".equals(functionCode)){
            //我的等级
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_level);
        } else if ("imall_exchange_record".equals(functionCode)){
            //兑换记录
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_exchange_record);
        } else if ("my_cos".equals(functionCode)){
            //服务中心
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_service);
        } else if ("my_collection".equals(functionCode)) {
            //我的收藏
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_my_collection);
        } else if ("my_publish".equals(functionCode)) {
            //我的发表
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_my_publish);
        } else if ("my_comment".equals(functionCode)) {
            //评论/回答
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_my_comment);
        } else if ("guang_hua_fulishe".equals(functionCode)) {
            //福利社
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_fulishe);
        } else if ("my_learning_file".equals(functionCode)) {
            //成绩单
            functionTitle = ResourcesUtils.getString(R.string.me_main_function_learning_file);
        }

        return functionTitle;
    }

    /**
     * 根据appId判断应用是否存在.
     * @param appId appId.
     */
    public static boolean appIsExistByAppCode(String appId) {
        // True only when local storage holds a record for this code; the lookup result itself is
        // not returned.
        return MobileAppLocalDataSource.getMobileAppByAppCode(appId) != null;
    }

    /**
     * 将素材信息中的来源类型和素材id写入应用.
     */
    public static void saveMaterialInfo(List<MobileApp> datas) {
        // A null list is a no-op. For every app with MaterialInfo, both fields are overwritten
        // from it even when already set, which is the opposite precedence from openMaterialApp,
        // where the app's own values win. Apps without MaterialInfo are left unchanged.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                MobileApp app = datas.get(i);
                if (app.getMaterialInfo() != null) {
                    app.setSourceType(app.getMaterialInfo().getSourceType());
                    app.setMaterialId(app.getMaterialInfo().getMaterialId());
                }
            }
        }
    }


    /**
     * Returns a fixed SSO URL with no session or locale data; the one-argument getAppDefaultName
     * compares configured download URLs against the same literal, so the two strings have to
     * change together.
     */
    public static String getZhangyueFinalUrl() {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://portal.example/wx/tpf/toThirdSso.do?resourceType=jdread");
        return urlString.toString();
    }
}
