package com.galmetra.biz.task.mvp.contract

import com.galmetra.biz.task.mvp.model.bean.HeadlineNewsBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.biz.task.mvp.model.bean.UnCompleteCountMapBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface TaskIndexContract {

    interface View : IBaseView {
        fun getHeadlineNewsResult(headlineNewsList: List<HeadlineNewsBean>)
        fun getUnCompleteCountMapResult(unCompleteCountMapBean: UnCompleteCountMapBean)
        /** The modules of the tab, sorted; empty when the user has no tasks. */
        fun getAllTaskResult(taskList: List<TaskModuleBean>)
        fun getAllTaskFailed(e: Exception)
    }

    interface Presenter : IPresenter<View> {
        fun getHeadlineNews()
        fun getUnCompleteCountMap()
        /** Loads the seven sources of the task modules at once. */
        fun getAllTask()
    }
}
