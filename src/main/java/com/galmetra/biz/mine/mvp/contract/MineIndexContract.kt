/*
 * Pairs each request of the mine tab's presenter with one result callback on the view. A callback
 * runs only on success, because the presenter turns errors into a toast.
 */
package com.galmetra.biz.mine.mvp.contract

import androidx.lifecycle.LifecycleOwner
import com.galmetra.biz.mine.mvp.model.bean.GroupBean
import com.galmetra.biz.mine.mvp.model.bean.SignInInfoBean
import com.galmetra.biz.mine.mvp.model.bean.UserStatisticsBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.UserInfoBean

interface MineIndexContract {

    interface View : IBaseView {
        fun getUserBaseInfoResult(userInfoBean: UserInfoBean)
        fun getUserStatisticsInfoResult(userStatisticsBean: UserStatisticsBean)
        fun saveSignResult(signInInfoBean: SignInInfoBean)
        /**
         * The model passes 0 for these counts when the server sends no number.
         */
        fun getUnreadCommunicationNoticeCountResult(count: Int)
        fun getUnreadAppNoticeCountResult(count: Int)
        /**
         * Also false when the server sends no answer.
         */
        fun getUserHaveSignResult(haveSign: Boolean)
        fun getOnlineServiceLinkResult(link: String)
        /**
         * Never null from MineIndexPresenter, because an absent list arrives as an empty one.
         */
        fun getGroupSsoListResult(groupList: List<GroupBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun getUserBaseInfo()
        fun getUserStatisticsInfo(userId: String)
        fun saveSign()
        /** owner: the page asking (its requests end with its view, as all of this presenter's). */
        fun getUnreadCommunicationNoticeCount(owner: LifecycleOwner)
        fun getUnreadAppNoticeCount(owner: LifecycleOwner)
        fun getUserHaveSign(owner: LifecycleOwner)
        fun getOnlineServiceLink()
        fun getGroupSsoList()
    }
}
