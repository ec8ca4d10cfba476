/*
 * Shows one exam's detail. onCreate sets the layout, wires the return button and asks
 * ExamDetailPresenter for the exam named by the "examId" extra; the presenter later calls
 * showExamDetail with the loaded data. Each onCreate sends one request, so a recreated activity
 * loads the exam again.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.exam.domain.ExamDetail;
import com.galmetra.android.defaults.exam.presenter.ExamDetailPresenter;
import com.galmetra.android.defaults.exam.view.ExamDetailView;

/**
 * 考试详情: loads the exam given by the extra "examId" and shows it.
 */
public class ExamDetailActivity extends BaseMVPActivity<ExamDetailPresenter> implements ExamDetailView {
    @BindView(R.id.tvExamDetailName)
    TextView mTvExamDetailName;
    @BindView(R.id.tvExamDetailProgress)
    TextView mTvExamDetailProgress;
    @BindView(R.id.tvExamDetailTime)
    TextView mTvExamDetailTime;
    @BindView(R.id.tvExamDetailRank)
    TextView mTvExamDetailRank;
    @BindView(R.id.tvExamDetailDuration)
    TextView mTvExamDetailDuration;
    @BindView(R.id.tvExamDetailCredit)
    TextView mTvExamDetailCredit;
    @BindView(R.id.tvExamDetailPassLine)
    TextView mTvExamDetailPassLine;
    @BindView(R.id.tvExamDetailCanMakeUp)
    TextView mTvExamDetailCanMakeUp;
    @BindView(R.id.tvExamDetailCertificate)
    TextView mTvExamDetailCertificate;
    @BindView(R.id.tvExamDetailInitiator)
    TextView mTvExamDetailInitiator;
    @BindView(R.id.tvExamDetailExplanation)
    TextView mTvExamDetailExplanation;
    @BindView(R.id.tvExamDetailAllowUsePhone)
    TextView mTvExamDetailAllowUsePhone;
    @BindView(R.id.llExamDetailNoticeHide)
    LinearLayout mLlExamDetailNoticeHide;
    @BindView(R.id.imgExamDetailControl)
    ImageView mImgExamDetailControl;
    @BindView(R.id.tvExamDetailControl)
    TextView mTvExamDetailControl;
    @BindView(R.id.rlExamDetailControl)
    LinearLayout mRlExamDetailControl;
    @BindView(R.id.llExamDetailNotice)
    LinearLayout mLlExamDetailNotice;
    @BindView(R.id.tvExamDetailLeftBottom)
    TextView mTvExamDetailLeftBottom;
    @BindView(R.id.tvExamDetailMiddleBottom)
    TextView mTvExamDetailMiddleBottom;
    @BindView(R.id.tvExamDetailRightBottom)
    TextView mTvExamDetailRightBottom;
    @BindView(R.id.llExamDetailBottom)
    LinearLayout mLlExamDetailBottom;
    @BindView(R.id.tvExamDetailPoints)
    TextView mTvExamDetailPoints;
    @BindView(R.id.tvExamDetailRuleContent)
    TextView mTvExamDetailRuleContent;
    @BindView(R.id.tvExamDetailBottomLine)
    View mTvExamDetailBottomLine;
    @BindView(R.id.tvExamDetailRight)
    TextView mTvExamDetailRight;
    @BindView(R.id.llExamDetailRight)
    LinearLayout mLlExamDetailRight;
    @BindView(R.id.tvExamDetailUnifiedfiling)
    TextView mTvExamDetailUnifiedfiling;

    /**
     * Returns the presenter, which attaches this screen as its view in its own constructor.
     */
    @Override
    protected ExamDetailPresenter initPresenter() {
        return new ExamDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before anything that looks up its views by id, such as the return
        // button.
        setContentView(R.layout.exam_detail_activity);
        initFinishBtn(R.id.return_btn);
        // A missing extra gives null here, and the request is still sent with that id.
        mPresenter.getExamDetail(getIntent().getStringExtra("examId"));
    }

    @Override
    public void showExamDetail(ExamDetail examDetail) {
        // The presenter only calls this with a non-null detail. Name, status and rule content are
        // set as received. Every other value is inserted into its own string resource, and the
        // time resource takes two arguments, start then end.
        mTvExamDetailName.setText(examDetail.getExamName());
        mTvExamDetailProgress.setText(examDetail.getExamStatus());
        mTvExamDetailTime.setText(ResourcesUtils.getString(R.string.exam_detail_time, examDetail.getStartTime(), examDetail.getEndTime()));
        // From rank to unified filing, each resource receives exactly one value as its only
        // argument.
        mTvExamDetailRank.setText(ResourcesUtils.getString(R.string.exam_detail_rank, examDetail.getRank()));
        mTvExamDetailDuration.setText(ResourcesUtils.getString(R.string.exam_detail_duration, examDetail.getDuration()));
        mTvExamDetailCredit.setText(ResourcesUtils.getString(R.string.exam_detail_credit, examDetail.getCredit()));
        mTvExamDetailPassLine.setText(ResourcesUtils.getString(R.string.exam_detail_pass_line, examDetail.getPassLine()));
        mTvExamDetailCanMakeUp.setText(ResourcesUtils.getString(R.string.exam_detail_can_make_up, examDetail.getCanMakeUp()));
        mTvExamDetailCertificate.setText(ResourcesUtils.getString(R.string.exam_detail_certificate, examDetail.getCertificate()));
        mTvExamDetailInitiator.setText(ResourcesUtils.getString(R.string.exam_detail_initiator, examDetail.getInitiator()));
        mTvExamDetailExplanation.setText(ResourcesUtils.getString(R.string.exam_detail_explanation, examDetail.getExplanation()));
        mTvExamDetailAllowUsePhone.setText(ResourcesUtils.getString(R.string.exam_detail_allow_use_phone, examDetail.getAllowUsePhone()));
        mTvExamDetailPoints.setText(ResourcesUtils.getString(R.string.exam_detail_points, examDetail.getPoints()));
        mTvExamDetailUnifiedfiling.setText(ResourcesUtils.getString(R.string.exam_detail_unified_filing, examDetail.getUnifiedFiling()));
        mTvExamDetailRuleContent.setText(examDetail.getRuleContent());
    }
}
