/*
 * Shows the outcome of a submitted practice exercise: the time limit, the total score, a pass or
 * fail arc with the percentage score, and numbered grids of wrong and correct questions. onCreate
 * runs initData, which reads an ExamPagerBean left in weak data under "exer_submit_result_data"
 * and finishes the screen if it is absent or lacks exercise data. initData then wires both grid
 * adapters, asks the presenter for the paper and draws through changeUI. showExamPagerBean later
 * replaces the bean and redraws. The analysis and retry buttons go through the presenter, and each
 * response is put into weak data and handed to a component call before this screen closes.
 */
package com.galmetra.android.defaults.exam.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.ArcProgress;
import com.galmetra.android.defaults.exam.adapter.ExerResultItemAdapter;
import com.galmetra.android.defaults.exam.domain.ErrorExercise;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.IntentFromEvent;
import com.galmetra.android.defaults.exam.presenter.ExamExerResultPresenter;
import com.galmetra.android.defaults.exam.view.ExamExerResultView;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.WeakDataExtKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 练习 成绩页
 */

public class ExamExerResultActivity extends BaseMVPActivity<ExamExerResultPresenter> implements ExamExerResultView {
    /**
     * initData runs right after setContentView and uses these views, so they must be bound by the
     * time setContentView returns.
     */
    @BindView(R.id.exam_exer_result_progress)
    ArcProgress mExamExerResultProgress;
    @BindView(R.id.exam_exer_result_limit_time_tv)
    TextView mExamExerResultLimitTimeTv;
    @BindView(R.id.exam_exer_result_limit_ll)
    LinearLayout mExamExerResultLimitLl;
    @BindView(R.id.exam_exer_result_totalscore_tips_tv)
    TextView mExamExerResultTotalscoreTipsTv;
    @BindView(R.id.exam_exer_result_totalscore_tv)
    TextView mExamExerResultTotalscoreTv;
    @BindView(R.id.exam_exer_result_totalscore_ll)
    LinearLayout mExamExerResultTotalscoreLl;
    @BindView(R.id.exam_exer_result_cl)
    ConstraintLayout mExamExerResultCl;
    @BindView(R.id.exam_exer_result_wrong_tv)
    TextView mExamExerResultWrongTv;
    @BindView(R.id.exam_exer_result_wrong_rl)
    RecyclerView mExamExerResultWrongRl;
    @BindView(R.id.exam_exer_result_wrong_line)
    View mExamExerResultWrongLine;
    @BindView(R.id.exam_exer_result_right_tv)
    TextView mExamExerResultRightTv;
    @BindView(R.id.exam_exer_result_right_rl)
    RecyclerView mExamExerResultRightRl;
    @BindView(R.id.exam_exer_result_bottom_fl)
    FrameLayout mExamExerResultBottomFl;
    @BindView(R.id.exam_exer_result_wrong_ll)
    LinearLayout mExamExerResultWrongLl;
    @BindView(R.id.exam_exer_result_tryagain_tv)
    TextView mExamExerResultTryagainTv;
    @BindView(R.id.exam_exer_result_limit_time_tips_tv)
    TextView mExamExerResultLimitTimeTipsTv;
    @BindView(R.id.exam_exer_result_answer_analysis_tv)
    TextView mExamExerResultAnswerAnalysisTv;

    /**
     * The bean that changeUI draws from; replaced by showExamPagerBean when the presenter returns
     * a bean with exercise data.
     */
    private ExamPagerBean mExamPagerBean;
    /**
     * Both lists are overwritten with the bean's own lists on each changeUI run; the empty lists
     * made in initData hold only until then.
     */
    private List<Object> mExamQuestionItems;
    private List<ErrorExercise> mErrorExercises;
    /**
     * These two list instances are the ones the adapters hold, so changeUI clears and refills them
     * in place and then notifies, instead of assigning new lists.
     */
    private List<ExerResultItemAdapter.ExerResultItemData> wrongList;
    private List<ExerResultItemAdapter.ExerResultItemData> rightList;
    private ExerResultItemAdapter wrongAdapter;
    private ExerResultItemAdapter rightAdapter;
    /**
     * Stays 0 until a bean with a positive total mark is drawn.
     */
    private double percentageMark = 0;

    //测试id
    private String exerciseId = null;
    private String exerName = null;

    /**
     * Read from the first paper item and sent with the paper and analysis requests.
     */
    private String versionId = null;

    @Override
    protected ExamExerResultPresenter initPresenter() {
        return new ExamExerResultPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_exer_result_activity);
        initData();
        initComponents();
    }

    private void initData() {
        // The default "" fails the instanceof check below, so a missing entry finishes the screen.
        Object object = WeakDataExtKt.getWeakData("exer_submit_result_data", "");
        if (object instanceof ExamPagerBean) {
            mExamPagerBean = (ExamPagerBean) object;
            if (mExamPagerBean.getExerciseVO() == null) {
                // The return stops initData, but onCreate still goes on to initComponents, which
                // only attaches listeners.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        mExamQuestionItems = new ArrayList<Object>();
        mErrorExercises = new ArrayList<ErrorExercise>();
        wrongList = new ArrayList<ExerResultItemAdapter.ExerResultItemData>();
        wrongAdapter = new ExerResultItemAdapter(wrongList);
        // Both grids lay out question numbers five per row.
        mExamExerResultWrongRl.setLayoutManager(new GridLayoutManager(mContext, 5));
        mExamExerResultWrongRl.setAdapter(wrongAdapter);
        rightList = new ArrayList<ExerResultItemAdapter.ExerResultItemData>();
        rightAdapter = new ExerResultItemAdapter(rightList);
        mExamExerResultRightRl.setLayoutManager(new GridLayoutManager(mContext, 5));
        mExamExerResultRightRl.setAdapter(rightAdapter);
        exerciseId = mExamPagerBean.getExerciseVO().getExerciseId();
        exerName = mExamPagerBean.getExerciseVO().getExerciseName();
        // Serialises the first paper item to JSON and takes its "version" field; this needs at
        // least one paper item, since get(0) on an empty list throws.
        versionId = JsonUtils.getString(GsonUtils.toJson(mExamPagerBean.getExamPaperItem().get(0)), "version");
        // The result comes back through showExamPagerBean, which redraws with the new bean.
        mPresenter.getExamPager(exerciseId, versionId);
        changeUI();
    }

    /**
     * Can run more than once, from initData and from each showExamPagerBean, so every view state
     * it touches is set anew on each run.
     */
    private void changeUI() {
        // 1.练习限定时间
        if (mExamPagerBean.getExerciseVO().getExerciseTimeLength() > 0) {
            // A limit above zero is formatted into the string resource; zero or less shows "不限时".
            mExamExerResultLimitTimeTv.setText(ResourcesUtils.getString(R.string.exam_result_limit_time, mExamPagerBean.getExerciseVO().getExerciseTimeLength()));
        } else {
            mExamExerResultLimitTimeTv.setText("不限时");
        }

        // 3.练习总分
        mExamExerResultTotalscoreTv.setText(String.valueOf(mExamPagerBean.getExerciseVO().getTotalMark()));

        // 4.练习成绩及练习是否通过
        if (mExamPagerBean.getIsPassExercise() != null
                && mExamPagerBean.getIsPassExercise().compareTo("true") == 0) {
            // Pass is shown only when the flag is exactly the string "true" (compareTo is
            // case-sensitive); null or any other value takes the red not-pass branch.
            mExamExerResultProgress.setFinishedStrokeColor(ResourcesUtils.getColor(R.color.green_remind));
            mExamExerResultProgress.setBottomText(ResourcesUtils.getString(R.string.exam_state_pass));
        } else {
            mExamExerResultProgress.setFinishedStrokeColor(ResourcesUtils.getColor(R.color.red_remind));
            mExamExerResultProgress.setBottomText(ResourcesUtils.getString(R.string.exam_state_not_pass));
        }
        double mExamMark = mExamPagerBean.getExamMark();
        double mTotalMark = mExamPagerBean.getExerciseVO().getTotalMark();
        // Example: a mark of 45 out of a total of 60 gives 45 * 100 / 60 = 75.0, so the arc fills
        // to 75 while its text shows the raw 45. A total of zero or less skips the division and
        // avoids dividing by zero.
        if (mTotalMark > 0) {
            percentageMark = mExamMark * 100f / mTotalMark;
        }
        mExamExerResultProgress.setProgress((float) percentageMark);
        mExamExerResultProgress.setTextProgress((float) mExamMark);

        // 5.更新题目数据，按错题和正确题分组
        mExamQuestionItems = mExamPagerBean.getExamPaperItem();
        mErrorExercises = mExamPagerBean.getUserErrorExercise();
        // Starts with every question keyed by the "itemId" from its JSON, holding its index. Wrong
        // ones are removed below, so whatever remains is the correct set. Items without an itemId
        // share the key "", and duplicate ids keep only the later index.
        Map<String, ExerResultItemAdapter.ExerResultItemData> wrongMap = new HashMap<String, ExerResultItemAdapter.ExerResultItemData>();
        int questionCount = mExamQuestionItems.size();
        for (int i = 0; i < questionCount; i++) {
            wrongMap.put(JsonUtils.getString(GsonUtils.toJson(mExamQuestionItems.get(i)), "itemId", ""), new ExerResultItemAdapter.ExerResultItemData(i));
        }
        wrongList.clear();
        if (mErrorExercises != null) {
            for (ErrorExercise errorExercise : mErrorExercises) {
                // remove rather than get, so a question listed twice among the errors is added
                // once and can never also land in the right list; error ids that match no item are
                // skipped.
                ExerResultItemAdapter.ExerResultItemData errorData = wrongMap.remove(errorExercise.getItemId());
                if (errorData != null) {
                    wrongList.add(errorData);
                }
            }
        }
        // Both lists are sorted by ExerResultItemData's own ordering, since the error order and
        // the HashMap's iteration order are not fixed.
        Collections.sort(wrongList);
        wrongAdapter.notifyDataSetChanged();

        rightList.clear();
        for (ExerResultItemAdapter.ExerResultItemData item : wrongMap.values()) {
            if (item != null) {
                rightList.add(item);
            }
        }
        Collections.sort(rightList);
        rightAdapter.notifyDataSetChanged();

        // 6.更新UI显示
        mExamExerResultWrongTv.setText(ResourcesUtils.getString(R.string.exam_result_wrong, wrongList.size()));
        mExamExerResultRightTv.setText(ResourcesUtils.getString(R.string.exam_result_right, rightList.size()));

        // 7.错题或者正确题为空，则隐藏
        // Shown first, so a later draw brings back a section an earlier draw hid.
        mExamExerResultWrongRl.setVisibility(View.VISIBLE);
        mExamExerResultWrongLl.setVisibility(View.VISIBLE);
        mExamExerResultWrongLine.setVisibility(View.VISIBLE);
        mExamExerResultRightRl.setVisibility(View.VISIBLE);
        mExamExerResultRightTv.setVisibility(View.VISIBLE);
        // 如果全对
        if (wrongList.isEmpty()) {
            // Every question was answered correctly, so the whole wrong section and its divider
            // are hidden.
            mExamExerResultWrongRl.setVisibility(View.GONE);
            mExamExerResultWrongLl.setVisibility(View.GONE);
            mExamExerResultWrongLine.setVisibility(View.GONE);
        }

        //如果全错
        if (rightList.isEmpty()) {
            // No correct answers, so the right grid and its title are hidden; with no questions at
            // all both sections end up hidden.
            mExamExerResultRightRl.setVisibility(View.GONE);
            mExamExerResultRightTv.setVisibility(View.GONE);
        }
    }

    private void initComponents() {
        // Looked up by id rather than bound, and wired only when present. It posts an
        // IntentFromEvent tagged "exer" on the default EventBus before finishing.
        ImageView returnBtn = findViewById(R.id.return_btn);
        if (returnBtn != null) {
            returnBtn.setOnClickListener(v -> {
                EventBus.getDefault().post(new IntentFromEvent("exer"));
                finish();
            });
        }
        // 解析按钮点击
        mExamExerResultAnswerAnalysisTv.setOnClickListener(view -> mPresenter.getExercisePaperErrorView(exerciseId, versionId));
        //重新考试进行答题
        mExamExerResultTryagainTv.setOnClickListener(view -> mPresenter.getEnterMyExercisePaper(exerciseId, "-1"));

    }

    @Override
    public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> responseBean) {
        // An empty response leaves the screen as it is.
        if (ObjectUtils.isEmpty(responseBean))
            return;
        // 组装组件服务调用参数
        WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", responseBean);
        Bundle bundle = new Bundle();
        // EXER_START here versus EXER_ANSWER in showExercisePaperErrorView is the only difference
        // between the two handlers.
        bundle.putInt("exer_jsbridge_intent_data_type", ExamBizConstant.ExerJSBridgeType.EXER_START.getValue());
        bundle.putString("exer_jsbridge_intent_data_exer_id", exerciseId);
        bundle.putString("exer_jsbridge_intent_data_exer_title", exerName);
        ccIntent2ExamJSBridgeAct(bundle);
    }


    @Override
    public void showExercisePaperErrorView(BaseResponse<ExamPagerBean> responseBean) {
        if (ObjectUtils.isEmpty(responseBean))
            return;
        // 组装组件服务调用参数
        WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", responseBean);
        Bundle bundle = new Bundle();
        bundle.putInt("exer_jsbridge_intent_data_type", ExamBizConstant.ExerJSBridgeType.EXER_ANSWER.getValue());
        bundle.putString("exer_jsbridge_intent_data_exer_id", exerciseId);
        bundle.putString("exer_jsbridge_intent_data_exer_title", exerName);
        ccIntent2ExamJSBridgeAct(bundle);
    }

    @Override
    public void showExamPagerBean(ExamPagerBean examPagerBean) {
        // A bean without exercise data is dropped, so changeUI never reads a null getExerciseVO.
        if (examPagerBean.getExerciseVO() == null) return;
        mExamPagerBean = examPagerBean;
        changeUI();
    }

    /**
     * Both button flows end here. The bundle is nested under one parameter of the "biz_exam"
     * component action, and this screen finishes right after the call whichever flow led here.
     */
    private void ccIntent2ExamJSBridgeAct(Bundle bundle) {
        // 组装组件服务调用参数
        CC.obtainBuilder("biz_exam")
                .setActionName("exer_intent_to_exer_js_bridge_activity")
                .setContext(mContext)
                .addParam("exer_jsbridge_intent_bundle_data", bundle)
                .build()
                .call();
        finish();
    }
}
