package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface LoginView extends BaseMVPView {

    /**
     * 进入学习首页
     *
     * @param imgUrl       广告图片地址
     * @param contentUrl   广告内容地址
     * @param contentTitle 广告内容标题
     */
    void goToJXSHomePage(String imgUrl, String contentUrl, String contentTitle);

    /**
     * 进入快捷登录页
     *
     * @param loginCheckType 登录验证类型
     */
    void navigateToFastLoginActivity(int loginCheckType);

    /**
     * 刷新验证码.
     *
     * @param validateCode 验证码
     */
    void refreshValidateCode(String validateCode);

    /**
     * 跳转到密码强度检测页面
     *
     * @param corpCode    机构code
     */
    void navigationToFirstModifyPwdActivity(String corpCode, String loginName, String oldPwd, String msg);

    /**
     * 跳转到下一页
     */
    void navigationToNextPage(String imgUrl, String contentUrl, String contentTitle);

    /**
     * 跳转到单点登录页
     */
    void navigateToLoginOverrideActivity();

    void handleLoginError(AppErrorInfo appErrorInfo);

    /**
     * 选择机构
     */
    void showChooseCorpPopup(String imgUrl, String contentUrl, String contentTitle);
}
