package com.galmetra.lib.base.net

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants
import com.galmetra.lib.base.utils.TbcSPUtils
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the platform at AppEnvConstants.host. Every request carries the
 * session of the logged-in user (SP "SESSIONID") in the header "sessionId".
 */
object RetrofitManager {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .header("sessionId", TbcSPUtils.getSP().getString("SESSIONID", ""))
                    .build())
            }
            .build()
    }

    /** A service whose calls return RxJava 3 Observables. */
    @JvmStatic
    fun <T> createApiService(clazz: Class<T>): T = create(clazz, RxJava3CallAdapterFactory.create())

    /** A service whose calls return RxJava 1 Observables (the older "mobile" API). */
    @JvmStatic
    fun <T> createRxJava1Service(clazz: Class<T>): T = create(clazz, RxJavaCallAdapterFactory.create())

    private fun <T> create(clazz: Class<T>, adapter: CallAdapter.Factory): T = Retrofit.Builder()
        .baseUrl("http://${AppEnvConstants.host}/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(adapter)
        .build()
        .create(clazz)
}
