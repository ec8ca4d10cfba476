/*
 * Builds a dialog from live_reward_dialog with the balance line, one radio button per anchor and
 * an amount field. The send button runs its checks in turn. A failed check shows a toast and
 * leaves the dialog open. Otherwise it hands the reward to
 * PolyvCloudVerticalClassHomeActivity.updateTBCCoinNumAndRewardLive and closes.
 */
package com.easefun.polyv.cloudclassdemo.utils

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.easefun.polyv.cloudclassdemo.R
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudVerticalClassHomeActivity
import com.easefun.polyv.commonui.bean.OpenVHallUser
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.utils.ResUtils

/**
 * Rewarding an anchor of the live room in TBC coins: shows the user's balance, the anchors to
 * choose from (the first is chosen) and the amount; the screen sends the reward.
 */
class LiveRewardDialog(
    private val activity: Activity,
    private val anchors: List<OpenVHallUser>?,
    private val activityId: String?,
    private val balance: Int
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_reward_dialog)
        // Read once here and reused by the not-enough message in the click handler.
        val coinName = GlobalData.getInstance().coinName
        findViewById<TextView>(R.id.tvLiveRewardBalance).text =
            ResUtils.getString(R.string.live_reward_balance, balance, coinName)
        val group = findViewById<RadioGroup>(R.id.rgLiveRewardAnchors)
        anchors?.forEachIndexed { i, anchor ->
            group.addView(RadioButton(context).apply {
                // Ids start at 1, so an anchor's index is its id minus 1. The RadioGroup's -1 for
                // "nothing checked" becomes index -2, which getOrNull turns into null.
                id = i + 1
                text = anchor.userName
            })
        }
        // Preselects the first anchor (id 1). With a null or empty list nothing is checked, so
        // sending reports that no anchor was chosen.
        if (!anchors.isNullOrEmpty()) group.check(1)

        findViewById<Button>(R.id.btnLiveReward).setOnClickListener {
            val anchor = anchors?.getOrNull(group.checkedRadioButtonId - 1)
            // Empty or non-integer text, for example "abc" or "1.5", becomes 0 and is refused by
            // the amount check.
            val amount = findViewById<EditText>(R.id.etLiveRewardAmount).text.toString().toIntOrNull() ?: 0
            // The checks run in order: anchor, then a positive amount, then the balance. With a
            // balance of 10, an amount of 10 passes and 11 is refused.
            when {
                anchor == null -> ToastUtils.showShort(R.string.live_reward_no_anchor)
                amount <= 0 -> ToastUtils.showShort(R.string.live_reward_amount_empty)
                amount > balance -> ToastUtils.showShort(ResUtils.getString(R.string.live_reward_not_enough, coinName))
                else -> {
                    // userInfo may be null, so each user field passed on may be null as well.
                    val user = GlobalData.getInstance().userInfo
                    (activity as PolyvCloudVerticalClassHomeActivity).updateTBCCoinNumAndRewardLive(
                        user?.userId, anchor.userId, activityId, amount, user?.corpCode, user?.userName, anchor.userName
                    )
                    dismiss()
                }
            }
        }
    }
}
