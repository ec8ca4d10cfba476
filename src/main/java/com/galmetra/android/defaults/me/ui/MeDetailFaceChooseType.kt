/*
 * Lets the user pick a frame image to show over their avatar and saves the choice when the screen
 * is left. startLoad asks the presenter for frame info, and getQueryFaceFrameInfoResult fills
 * mData with sections in a fixed order: available frames (clickable) and unavailable frames (not
 * clickable). The adapter's frameItemDefaultSelected is the shared selection state: the server
 * result seeds it, item taps change it and the header preview follows it. onBackPressedSupport
 * reads it and, if it differs from the stored frame URL, updates global user info and asks the
 * presenter to save it.
 */
package com.galmetra.android.defaults.me.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.me.adapter.MeDetailFaceChooseTypeMultipleItemAdaptor
import com.galmetra.android.defaults.me.adapter.entity.MySection
import com.galmetra.android.defaults.me.api.bean.FaceFrameItem
import com.galmetra.android.defaults.me.api.bean.QueryFaceFrameInfoBean
import com.galmetra.android.defaults.me.contract.MeDetailFaceChooseTypeContract
import com.galmetra.android.defaults.me.presenter.MeDetailFaceChooseTypePresenter
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.base.BaseMvpActivity
import com.galmetra.lib.base.glide.ImageLoaderUtils
import kotlinx.android.synthetic.main.activity_me_detail_face_choose_type.*

/**
 * 修课挂件，头像页面
 */
class MeDetailFaceChooseType : BaseMvpActivity<MeDetailFaceChooseTypePresenter>(),
    MeDetailFaceChooseTypeContract.View {

    // List backing the adapter; only getQueryFaceFrameInfoResult and appendItem add to it, so the
    // grid holds whatever the single load produced.
    private val mData: ArrayList<MySection> by lazy { ArrayList<MySection>() }
    // One lazily inflated header instance, added to the adapter and also used directly to load the
    // avatar and the frame preview.
    private val headerView: View by lazy {
        View.inflate(
            mContext, R.layout
                .activity_me_detail_face_choose_type_avatar_header_item, null
        )
    }

    override fun createPresenter(): MeDetailFaceChooseTypePresenter? {
        return MeDetailFaceChooseTypePresenter()
    }

    override fun startLoad() {
        mPresenter.getQueryFaceFrameInfo()
    }

    override fun initView() {
        setActTitle(getString(R.string.me_info_head_choose_type))
        setLeftViewShowAndListener()
        rvMeDetailFaceChooseTypeAvatarList.layoutManager =
            GridLayoutManager(mContext, 3)

        rvMeDetailFaceChooseTypeAvatarList.adapter =
            MeDetailFaceChooseTypeMultipleItemAdaptor(mData).apply {
                addHeaderView(headerView)
                setOnItemClickListener { _, _, position ->

                    var mAdapter =
                        this@MeDetailFaceChooseType.rvMeDetailFaceChooseTypeAvatarList.adapter as MeDetailFaceChooseTypeMultipleItemAdaptor
                    var mSelectedFrameItem = mAdapter.frameItemDefaultSelected

                    // Section headers carry a title instead of a FaceFrameItem, so they are
                    // filtered out before the cast on obj.
                    var mFrameItem = mData[position]
                    if (!mFrameItem.isHeader) {
                        if ((mFrameItem.obj as FaceFrameItem).isClickable) {
                            // Tapping the already selected frame changes nothing, because it is
                            // compared with the current selection first.
                            if (mSelectedFrameItem != mAdapter.getItem(position).obj) {
                                mAdapter.frameItemDefaultSelected =
                                    mAdapter.getItem(position).obj as FaceFrameItem

                                ImageLoaderUtils.loadImage(
                                    this@MeDetailFaceChooseType.mContext, headerView.findViewById<ImageView>(R.id
                                        .iMeDetailFaceChooseTypeAvatarBgHeader), (mFrameItem.obj as FaceFrameItem).url
                                )
                            }
                        } else {
                            // Reached for items from unavailableFaceFrames, whose isClickable was
                            // set to false in appendItem.
                            ToastUtils.showShort("暂未拥有此挂件， 不可佩戴")
                        }
                    }
                }
            }

        // Avatar comes from global user info and falls back to the default drawable when no user
        // or face URL is present.
        ImageLoaderUtils.loadImageCircle(
            mContext, headerView.findViewById<ImageView>(R.id
                .ivMeDetailFaceChooseTypeAvatarHeader),
            GlobalData.getInstance().userInfo?.faceUrl, R.drawable.ic_avatar_default
        )

        // Initial preview shows the frame currently stored in global user info, before any tap.
        ImageLoaderUtils.loadImage(
            mContext, headerView.findViewById<ImageView>(R.id
                .iMeDetailFaceChooseTypeAvatarBgHeader), GlobalData.getInstance
                ().userInfo?.frameUrl
        )
    }

    override fun onBackPressedSupport() {
        var mAdapter =
            this@MeDetailFaceChooseType.rvMeDetailFaceChooseTypeAvatarList.adapter as MeDetailFaceChooseTypeMultipleItemAdaptor
        var mSelectedFrameItem = mAdapter.frameItemDefaultSelected
        // With no selection nothing is saved, but RESULT_OK is still set below.
        if (mSelectedFrameItem != null) {

            // Saves only on a real change: global frameUrl is overwritten immediately, before the
            // presenter's save call returns.
            if (mSelectedFrameItem.url != GlobalData.getInstance().userInfo?.frameUrl) {
                GlobalData.getInstance().userInfo?.frameUrl =
                    mSelectedFrameItem.url
                mPresenter.saveUserFaceFrame(
                    mSelectedFrameItem.id
                )
            }
        }

        // Set on every back press, whether or not the frame changed.
        setResult(RESULT_OK)

        super.onBackPressedSupport()
    }

    // Builds the list in order: available header, a "none" item, available frames, unavailable
    // header, unavailable frames.
    override fun getQueryFaceFrameInfoResult(queryFaceFrameInfoBean: QueryFaceFrameInfoBean) {
        mData.add(
            MySection(
                true,
                "可用挂件"
            )
        )
        mData.add(
            MySection(
                false,
                FaceFrameItem("", "不佩戴", "", true)
            )
        )
        appendItem(queryFaceFrameInfoBean.availableFaceFrames, true)
        mData.add(
            MySection(
                true,
                "不可用挂件"
            )
        )
        appendItem(queryFaceFrameInfoBean.unavailableFaceFrames, false)

        // The server's current frame becomes the initial selection, otherwise the selection is
        // cleared.
        if (queryFaceFrameInfoBean.faceFrame != null) {
            var mAdapter =
                this@MeDetailFaceChooseType.rvMeDetailFaceChooseTypeAvatarList.adapter as MeDetailFaceChooseTypeMultipleItemAdaptor
            mAdapter.frameItemDefaultSelected = queryFaceFrameInfoBean.faceFrame
        } else {
            var mAdapter =
                this@MeDetailFaceChooseType.rvMeDetailFaceChooseTypeAvatarList.adapter as MeDetailFaceChooseTypeMultipleItemAdaptor
            mAdapter.frameItemDefaultSelected = null
        }
    }


    // Marks each given item clickable or not in place and appends it as a non-header section; a
    // null or empty list adds nothing.
    private fun appendItem(items: List<FaceFrameItem>?, mIsClickable: Boolean) {
        if (items != null && items.isNotEmpty()) {
            for (item in items) {
                item.isClickable = mIsClickable
                mData.add(
                    MySection(
                        false, item
                    )
                )
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_me_detail_face_choose_type
    }
}
