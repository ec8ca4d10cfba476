/*
 * Asks the user to start face capture and gives them 60 seconds to press start. It shows either an
 * entry layout or a verify layout, depending on whether a face image is already stored.
 * showPopupWindow sets the texts, stores onNext, and starts a CountDownTimer that rewrites the
 * button label every second. Pressing the button runs onNext, and running out of time runs
 * onFailed. Both paths dismiss first, and onDismiss cancels the timer, so a button press stops the
 * timeout from firing later.
 */
package com.galmetra.biz.course.ui.popup

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.galmetra.biz.course.R
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils
import razerdp.basepopup.BasePopupWindow

class CourseFacePopup(context: Context) : BasePopupWindow(context) {

    private var countdownTimer: CountDownTimer? = null
    private var onNextMethod: (() -> Unit)? = null

    init {
        contentView.run {
            popupGravity = Gravity.CENTER
            isOutSideDismiss = false
            // With back press and outside taps disabled, this class closes only through the start
            // button or the timeout.
            setBackPressEnable(false)

            findViewById<Button>(R.id.btnSourceFacePopStart).setOnClickListener {
                // Dismissing first cancels the timer through onDismiss before onNext runs.
                dismiss()
                onNextMethod?.invoke()
            }
        }
    }

    fun showPopupWindow(onNext: (() -> Unit)? = null, onFailed: (() -> Unit)? = null) {
        super.showPopupWindow()

        //判断是录制人脸还是identify
        val startText: String
        val facePicture = GlobalData.getInstance().faceImageBase64
        // A null or empty stored image means no face is enrolled yet, so the entry title and group
        // are shown; otherwise the verify ones are.
        if (facePicture.isNullOrEmpty()) {
            startText = ResUtils.getString(R.string.biz_course_face_entry_popup_start_entry)
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle)
                .setText(ResUtils.getString(R.string.biz_course_face_entry_popup_title))
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility = View.VISIBLE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility = View.GONE
        } else {
            startText = ResUtils.getString(R.string.biz_course_face_verify_popup_start_verify)
            contentView.findViewById<TextView>(R.id.tvSourceFacePopTitle)
                .setText(ResUtils.getString(R.string.biz_course_face_verify_popup_title))
            contentView.findViewById<Group>(R.id.groupSourcePopEntry).visibility = View.GONE
            contentView.findViewById<Group>(R.id.groupSourcePopVerify).visibility = View.VISIBLE
        }
        onNextMethod = onNext

        // Cancelling any earlier timer stops repeated showings from running two countdowns that
        // both write the label and call onFailed.
        countdownTimer?.cancel()
        countdownTimer = object : CountDownTimer(COUNTDOWN_LENGTH, ONE_SECOND) {
            override fun onTick(millisUntilFinished: Long) {
                contentView.findViewById<Button>(R.id.btnSourceFacePopStart).text =
                    String.format(startText, millisUntilFinished / ONE_SECOND)
            }

            override fun onFinish() {
                dismiss()
                onFailed?.invoke()
            }
        }.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the timer here covers every close path, including the timeout's own dismiss.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.biz_course_face_layout)
    }

    companion object {
        private const val COUNTDOWN_LENGTH = 60000L
        private const val ONE_SECOND = 1000L
    }
}
