package com.galmetra.lib.base.utils

import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.appendURLDefaultParam

/**
 * The H5 pages of the platform, under UrlConstant.WEB_BASE_URL.
 */
object WebUrlUtils {

    /** Adds the user's company and login name, which every H5 page reads. */
    fun appendURLParam(url: String): String {
        val user = GlobalData.getInstance().userInfo
        return url.appendURLDefaultParam(mapOf(
            "corpCode" to (user?.corpCode ?: ""),
            "loginName" to (user?.loginName ?: "")
        ))
    }

    /** The H5 home page of the template; without one, the page's default template. */
    fun getCustomHomePageURL(homeTemplateType: String?): String {
        val url = "${UrlConstant.WEB_BASE_URL}/h5/home/index.html"
        return if (homeTemplateType == null) url else url.appendURLDefaultParam(mapOf("homeTemplateType" to homeTemplateType))
    }

    fun getPrivacyPolicyURL(appName: String): String =
        "${UrlConstant.WEB_BASE_URL}/h5/privacy-policy.html".appendURLDefaultParam(mapOf("appName" to appName))

    /** 权威中心, the authority centre. */
    fun getAuthCenterURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/auth-center.html")

    /** 作业中心, the work centre. */
    fun getWorkCenterURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/work-center.html")

    /** 时光易培. */
    fun getMixH5Url(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/mix-h5.html")

    /** 打卡学习, learning check-in. */
    fun getLearnClockUrl(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/learn-clock.html")

    /** 职业生涯, the career page. */
    fun getCareerURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/career.html")

    /** 人岗画像, the people-and-post portrait. */
    fun getPeopleIcon(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/people-icon.html")

    /** 调查中心, the survey list. */
    fun getSurveyURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/survey.html")

    /** One survey. */
    fun getSurveyDetailURL(id: String): String =
        appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/survey-detail.html").appendURLDefaultParam(mapOf("surveyId" to id))

    /** 学习档案, the learning files. */
    fun getLearningFileURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/learning-file.html")

    /** 我的证书, the certificates. */
    fun getCertificationURL(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/certification.html")

    /** 问答, the new QA pages. */
    fun getQAUrl(): String = appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/qa.html")

    /** 报名中心, the enrolment centre at one enrolment. */
    fun getEnrollURL(resourceId: String): String =
        appendURLParam("${UrlConstant.WEB_BASE_URL}/h5/enroll.html").appendURLDefaultParam(mapOf("id" to resourceId))
}
