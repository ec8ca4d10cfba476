/*
 * Runs a background loop that, after an initial five-minute wait, requests the server time every
 * five minutes, but only on ticks where the app is in the foreground and the network is connected.
 * start() and stop() share the single job field, so at most one loop is tracked at a time.
 */
package com.galmetra.android.defaults.uc.service

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.http.POST
import kotlin.jvm.JvmStatic

object MaintainSessionCoroutine {
    private var jobCoroutine : Job? = null

    interface MaintainApiService {

        @POST("mobile/getServerTime.do")
        fun getServerTime() : Observable<BaseResponse<Long>>
    }

    @JvmStatic
    fun start(){
        // Cancelling the previous job first keeps repeated start() calls from leaving an older
        // polling loop running.
        jobCoroutine?.cancel()
        jobCoroutine = GlobalScope.launch {
            val service = RetrofitManager.createApiService(MaintainApiService::class.java)
            //wait before the first request
            delay(5 * 60 * 1000L)
            while (true){
                // On a skipped tick no request is sent, and the loop simply checks again after the
                // next delay.
                if(AppUtils.isAppForeground() && NetworkUtils.isConnected()){
                    // subscribe() with no callbacks sends the request and ignores its result.
                    service.getServerTime().subscribe()
                }
                //every five minutes
                delay(5 * 60 * 1000L)
            }
        }
    }

     @JvmStatic
    fun stop(){
        // Cancellation takes effect when the loop next suspends in delay().
        jobCoroutine?.cancel()
        jobCoroutine = null
    }

}
