package com.galmetra.lib.base.net

import com.galmetra.android.defaults.app.core.engine.util.ServerException
import io.reactivex.rxjava3.core.ObservableTransformer

object ResponseUtils {
    /** The bizResult of a successful answer; an error code, or no bizResult, arrives as a ServerException. */
    fun <T : Any> handleResult(): ObservableTransformer<BaseResponse<T>, T> = ObservableTransformer { upstream ->
        upstream.map {
            check(it)
            it.bizResult ?: throw ServerException(it.code.toString(), "no data", null)
        }
    }

    /** The same, with a missing bizResult passed on as BizResultNullable(null). */
    fun <T> handleResultNullable(): ObservableTransformer<BaseResponse<T>, BizResultNullable<T>> =
        ObservableTransformer { upstream ->
            upstream.map {
                check(it)
                BizResultNullable(it.bizResult)
            }
        }

    private fun check(response: BaseResponse<*>) {
        if (response.code != 0) throw ServerException(response.code.toString(), response.errorMessage, null)
    }
}
