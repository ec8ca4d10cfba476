package com.galmetra.lib.jsbridge.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant
import com.galmetra.lib.base.appendURLDefaultParam
import com.galmetra.lib.base.bean.EventFinishCourseAct
import com.galmetra.lib.base.bean.HomeJSBridgeDataBean
import com.galmetra.lib.base.bean.JingoalMallJSBridgeDataBean
import com.galmetra.lib.base.bean.UserInfoBean
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.intent2TbcWeb
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus

/**
 * The JS handlers a page may call, each registered under the name of its function without
 * "Register" (setTitleStatusBarRegister registers "setTitleStatusBar"). The data each one reads
 * is written at its function.
 */
object JSBridgeHandlerUtils {

    /** What the page shares: its title, a line of text and the link. */
    class ShareData(val title: String? = null, val content: String? = null, val url: String? = null)

    /** Shares through the system's share sheet. */
    fun share(context: Context, data: ShareData?) {
        val text = listOfNotNull(data?.title, data?.content, data?.url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, data?.title)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, data?.title))
    }

    /** data: the bar style (1 transparent, 2 hidden, other: normal). */
    fun setTitleStatusBarRegister(webView: BridgeWebView, handler: BridgeHandler<Int?, Any>) {
        webView.registerHandler("setTitleStatusBar", handler)
    }

    /** data: the title. */
    fun setTitleTextRegister(webView: BridgeWebView, handler: BridgeHandler<String?, Any>) {
        webView.registerHandler("setTitleText", handler)
    }

    /** data: the right button (1 share, 2 music on, 3 music off, 4 rank rule, other: none). */
    fun setTitleRightBtnRegister(webView: BridgeWebView, handler: BridgeHandler<Int?, Any>) {
        webView.registerHandler("setTitleRightBtn", handler)
    }

    /** Opens the QR scanner; answers the scanned text, or null when cancelled. */
    fun scanQRCodeForResultRegister(webView: BridgeWebView) {
        webView.registerHandler("scanQRCodeForResult", object : BridgeHandler<Any?, Any> {
            override fun handler(data: Any?, function: CallBackFunction<Any?>) {
                // the scanner is a device: any scanner app that answers the ZXing scan intent
                startForResult(webView, Intent("com.google.zxing.client.android.SCAN")) {
                    function.onCallBack(it?.getStringExtra("SCAN_RESULT"))
                }
            }
        })
    }

    /** data: the picture's URL (http(s) or a data: URL); saves it to the album and answers true or false. */
    fun saveImageRegister(webView: BridgeWebView) {
        webView.registerHandler("saveImage", object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                Thread {
                    val saved = runCatching {
                        val bytes = if (data!!.startsWith("data:")) {
                            EncodeUtils.base64Decode(data.substringAfter(","))
                        } else {
                            OkHttpClient().newCall(Request.Builder().url(data).build()).execute().use { it.body!!.bytes() }
                        }
                        ImageUtils.save2Album(ImageUtils.bytes2Bitmap(bytes), Bitmap.CompressFormat.PNG) != null
                    }.getOrDefault(false)
                    Handler(Looper.getMainLooper()).post { function.onCallBack(saved) }
                }.start()
            }
        })
    }

    /** data: HomeJSBridgeDataBean (url, title; useJSBridge false opens the system browser). */
    fun jsOpenUrlRegister(webView: BridgeWebView) {
        webView.registerHandler("jsOpenUrl", object : BridgeHandler<HomeJSBridgeDataBean?, Any> {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Any?>) {
                val url = data?.url ?: return
                if (data.useJSBridge == false) {
                    webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    webView.context.intent2TbcWeb(data.title, url)
                }
            }
        })
    }

    /** data: HomeJSBridgeDataBean whose name is the module's app code; opens it through biz_home_provide. */
    fun jsOpenModuleRegister(webView: BridgeWebView) {
        webView.registerHandler("jsOpenModule", object : BridgeHandler<HomeJSBridgeDataBean?, Any> {
            override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Any?>) {
                CC.obtainBuilder("biz_home_provide")
                    .setActionName("home_open_default_app_module_provide")
                    .setContext(webView.context)
                    .addParam("module_name", data?.name)
                    .build()
                    .call()
            }
        })
    }

    /** data: the user's fields that changed; they are stored over the current user. Answers true. */
    fun updateUserInfoRegister(webView: BridgeWebView) {
        webView.registerHandler("updateUserInfo", object : BridgeHandler<JsonObject?, Any> {
            override fun handler(data: JsonObject?, function: CallBackFunction<Any?>) {
                val gson = Gson()
                val user = gson.toJsonTree(GlobalData.getInstance().userInfo ?: UserInfoBean()).asJsonObject
                data?.entrySet()?.forEach { user.add(it.key, it.value) }
                GlobalData.getInstance().setUserInfo(gson.fromJson(user, UserInfoBean::class.java))
                function.onCallBack(true)
            }
        })
    }

    /** data: ShareData. */
    fun shareSocializeRegister(webView: BridgeWebView) {
        webView.registerHandler("shareSocialize", object : BridgeHandler<ShareData?, Any> {
            override fun handler(data: ShareData?, function: CallBackFunction<Any?>) {
                share(webView.context, data)
            }
        })
    }

    /** data: the picture's URL; shows it in a web screen. */
    fun viewBigPictureRegister(webView: BridgeWebView) {
        webView.registerHandler("viewBigPicture", object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                webView.context.intent2TbcWeb(null, data ?: return)
            }
        })
    }

    /** Closes the page's screen. */
    fun closeWebPageRegister(webView: BridgeWebView, activity: Activity) {
        webView.registerHandler("closeWebPage", object : BridgeHandler<Any?, Any> {
            override fun handler(data: Any?, function: CallBackFunction<Any?>) {
                activity.finish()
            }
        })
    }

    /** data: the learning map's project id; opens its stage page. */
    fun openStudyMapStageDetailRegister(webView: BridgeWebView) {
        webView.registerHandler("openStudyMapStageDetail", object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                webView.context.intent2TbcWeb(null,
                    "${UrlConstant.WEB_BASE_URL}/wx/html/front/elsMap/difStage.do?rmProjectId=${data ?: return}")
            }
        })
    }

    /** data: the file's URL; hands it to the system's download manager and answers the download id. */
    fun downloadResourcesRegister(webView: BridgeWebView) {
        webView.registerHandler("downloadResources", object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                val manager = webView.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                function.onCallBack(manager.enqueue(DownloadManager.Request(Uri.parse(data ?: return))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)))
            }
        })
    }

    /** data: HomeJSBridgeDataBean (url, title) of the courseware; opens it as a web course. */
    fun playScoRegister(webView: BridgeWebView) {
        webView.registerHandler("playSco", webCourseHandler(webView))
    }

    /** The course is finished: the course screens close (EventFinishCourseAct). Answers true. */
    fun finishCourseRegister(webView: BridgeWebView) {
        webView.registerHandler("finishCourse", object : BridgeHandler<Any?, Any> {
            override fun handler(data: Any?, function: CallBackFunction<Any?>) {
                EventBus.getDefault().post(EventFinishCourseAct())
                function.onCallBack(true)
            }
        })
    }

    /** data: HomeJSBridgeDataBean (url, title) of the micro course; opens it as a web course. */
    fun enterTinyCourseRegister(webView: BridgeWebView) {
        webView.registerHandler("enterTinyCourse", webCourseHandler(webView))
    }

    /** data: ShareData of the vote's result; shares it. */
    fun publishVoteResultRegister(webView: BridgeWebView) {
        webView.registerHandler("publishVoteResult", object : BridgeHandler<ShareData?, Any> {
            override fun handler(data: ShareData?, function: CallBackFunction<Any?>) {
                share(webView.context, data)
            }
        })
    }

    /** data: the course id; opens the course detail through biz_course_provider. */
    fun toVipCourseDetailRegister(webView: BridgeWebView) {
        webView.registerHandler("toVipCourseDetail", object : BridgeHandler<String?, Any> {
            override fun handler(data: String?, function: CallBackFunction<Any?>) {
                CC.obtainBuilder("biz_course_provider")
                    .setActionName("course_intent_els_detail")
                    .setContext(webView.context)
                    .addParam("course_param_id", data)
                    .build()
                    .call()
            }
        })
    }

    /** data: the message of the finished novice task; shown as a toast. Answers true. */
    fun accomplishedNoviceTaskRegister(webView: BridgeWebView) {
        webView.registerHandler("accomplishedNoviceTask", toastHandler())
    }

    /** data: the message of the completed activity; shown as a toast. Answers true. */
    fun completedActivityRegister(webView: BridgeWebView) {
        webView.registerHandler("completedActivity", toastHandler())
    }

    /** WeChat's SDK is a service not in this build: answers false (no order placed). */
    fun wechatOrderRegister(webView: BridgeWebView) {
        webView.registerHandler("wechatOrder", noWeChatHandler())
    }

    /** WeChat's SDK is a service not in this build: answers false (nothing paid). */
    fun wechatPayRegister(webView: BridgeWebView) {
        webView.registerHandler("wechatPay", noWeChatHandler())
    }

    /** data: JingoalMallJSBridgeDataBean; opens the mall's page for that company and user. */
    fun openJingoalMallRegister(webView: BridgeWebView) {
        webView.registerHandler("openJingoalMall", object : BridgeHandler<JingoalMallJSBridgeDataBean?, Any> {
            override fun handler(data: JingoalMallJSBridgeDataBean?, function: CallBackFunction<Any?>) {
                webView.context.intent2TbcWeb(null, "${UrlConstant.WEB_BASE_URL}/h5/jingoal-mall.html".appendURLDefaultParam(
                    mapOf("companyId" to "${data?.companyId ?: return}", "loginName" to data.loginName)))
            }
        })
    }

    private fun webCourseHandler(webView: BridgeWebView) = object : BridgeHandler<HomeJSBridgeDataBean?, Any> {
        override fun handler(data: HomeJSBridgeDataBean?, function: CallBackFunction<Any?>) {
            webView.context.intent2TbcWeb(data?.title, data?.url ?: return, type = WebBizConstant.WebType.WEB_COURSE)
        }
    }

    private fun toastHandler() = object : BridgeHandler<String?, Any> {
        override fun handler(data: String?, function: CallBackFunction<Any?>) {
            if (!data.isNullOrEmpty()) ToastUtils.showShort(data)
            function.onCallBack(true)
        }
    }

    private fun noWeChatHandler() = object : BridgeHandler<Any?, Any> {
        override fun handler(data: Any?, function: CallBackFunction<Any?>) {
            function.onCallBack(false)
        }
    }

    /** Starts intent from the page's screen; onResult gets the answer, or null when cancelled. */
    private fun startForResult(webView: BridgeWebView, intent: Intent, onResult: (Intent?) -> Unit) {
        val activity = webView.context as? ComponentActivity ?: return onResult(null)
        lateinit var launcher: ActivityResultLauncher<Intent>
        launcher = activity.activityResultRegistry.register("jsbridge:${intent.action}",
            ActivityResultContracts.StartActivityForResult()) { result ->
            launcher.unregister()
            onResult(result.data.takeIf { result.resultCode == Activity.RESULT_OK })
        }
        launcher.launch(intent)
    }
}
