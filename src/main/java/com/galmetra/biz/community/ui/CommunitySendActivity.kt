/*
 * Collects the post's text and picked media, then on publish makes one presenter call: an edit
 * when the screen was opened with a messageId, otherwise video before audio before pictures or
 * text. Picked media live in three fields that a new pick of the same kind replaces. The
 * sent-result callbacks set RESULT_OK and finish, which CommunityActivity uses to reload its first
 * page.
 */
package com.galmetra.biz.community.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.contract.CommunitySendContract
import com.galmetra.biz.community.mvp.model.bean.AudioMicroRes
import com.galmetra.biz.community.mvp.model.bean.OpenColleagueMessage
import com.galmetra.biz.community.mvp.presenter.CommunitySendPresenter
import com.galmetra.biz.web.utils.CHOOSE_MODE_AUDIO
import com.galmetra.biz.web.utils.CHOOSE_MODE_IMAGE
import com.galmetra.biz.web.utils.CHOOSE_MODE_VIDEO
import com.galmetra.biz.web.utils.pictureSelector
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.utils.LoadingUtils

/**
 * 发布, a new post: text with pictures, a short video or audio, each picked from the device's
 * files (the recorder is the device's). With the extra "messageId" it edits that rejected post
 * ("messageContent" its text) and sends it for review again. Ends with RESULT_OK once sent.
 */
class CommunitySendActivity : BaseActivity(), CommunitySendContract.View {

    private val presenter = CommunitySendPresenter()
    /**
     * Replaced, not extended, by each picture pick; an empty list means a text-only post.
     */
    private var pictures = listOf<String>()
    /**
     * When set, publish sends a video post and ignores any pictures or audio.
     */
    private var videoPath: String? = null
    private var audios = listOf<String>()

    override fun layoutId() = R.layout.biz_community_activity_send

    override fun initData() {
        presenter.attachView(this)
    }

    override fun initView() {
        val messageId = intent.getStringExtra("messageId")
        setTitle(if (messageId == null) R.string.biz_community_send else R.string.biz_community_edit)
        val content = findViewById<EditText>(R.id.etCommunitySendContent)
        content.setText(intent.getStringExtra("messageContent"))
        val media = findViewById<TextView>(R.id.tvCommunitySendMedia)
        findViewById<TextView>(R.id.tvCommunitySendPictures).setOnClickListener {
            pictureSelector(CHOOSE_MODE_IMAGE, true, {
                pictures = it
                media.text = getString(R.string.biz_community_media_pictures, it.size)
            }, {})
        }
        findViewById<TextView>(R.id.tvCommunitySendVideo).setOnClickListener {
            pictureSelector(CHOOSE_MODE_VIDEO, false, {
                videoPath = it[0]
                media.text = getString(R.string.biz_community_media_video)
            }, {})
        }
        findViewById<TextView>(R.id.tvCommunitySendAudio).setOnClickListener {
            pictureSelector(CHOOSE_MODE_AUDIO, true, {
                audios = it
                media.text = getString(R.string.biz_community_media_audio)
            }, {})
        }
        // An edit resends text only, so the media pickers are hidden.
        if (messageId != null) {
            findViewById<View>(R.id.llCommunitySendMedia).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvCommunitySendPublish).setOnClickListener {
            // Trimmed, so text of only spaces counts as empty.
            val text = content.text.toString().trim()
            // Order matters: e.g. a video plus pictures publishes only the video, and the empty
            // check applies only when there is neither video nor audio.
            when {
                messageId != null -> presenter.sendUpdateColleagueAndStatus(OpenColleagueMessage(messageId, text))
                // No cover is picked here, so an empty cover path is passed.
                videoPath != null -> presenter.publishVideoTypeColleague(text, "", videoPath!!)
                // Each picked path becomes an AudioMicroRes for upload.
                audios.isNotEmpty() -> presenter.publishAudioTypeColleague(text, audios.map { AudioMicroRes(it) })
                text.isEmpty() && pictures.isEmpty() -> showToast(getString(R.string.biz_community_send_empty))
                else -> presenter.publishTextTypeColleague(text, pictures)
            }
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun sendColleagueResult(messageId: String?) {
        // The returned id is not used; RESULT_OK is all CommunityActivity checks before reloading
        // page 1.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun sendUpdateColleagueAndStatusResult(success: Boolean?) {
        // success is not checked; any result ends the screen with RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showToast(msg: String) = ToastUtils.showShort(msg)

    override fun showMessage(msg: String) = ToastUtils.showShort(msg)

    override fun showLoading() = LoadingUtils.showLoading(mContext)

    override fun dismissLoading() = LoadingUtils.dismissLoading()
}
