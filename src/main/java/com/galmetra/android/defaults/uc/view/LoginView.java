package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

public interface LoginView extends BaseMVPView {

    /**
     * 进入学习首页
     *
     * @param tempToken 临时token
     * @param userId    用户id
     * @param corpCode  机构code
     */
    void goToJXSHomePage(String tempToken, String userId, String corpCode);

    /**
     * 进入快捷登录页
     *
     * @param requestCode 请求code
     */
    void navigateToFastLoginActivity(int requestCode);

    /**
     * 刷新验证码.
     *
     * @param base64Image 验证码
     */
    void refreshValidateCode(String base64Image);

    /**
     * 跳转到密码强度检测页面
     *
     * @param corpCode    机构code
     */
    void navigationToFirstModifyPwdActivity(String userId, String oldPassword, String corpCode, String token);

    /**
     * 跳转到下一页
     */
    void navigationToNextPage(String userId, String corpCode, String token1);

    /**
     * 跳转到单点登录页
     */
    void navigateToLoginOverrideActivity();

    void handleLoginError(AppErrorInfo appErrorInfo);

    /**
     * 选择机构
     */
    void showChooseCorpPopup(String loginId, String tempToken, String needCheckCode);
}
