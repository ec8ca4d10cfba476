/*
 * Connects the views of the exercise result screen to fields of ExamExerResultActivity, and later
 * releases them. The two-argument constructor finds each view by id under a root view and stores
 * it in the matching field on the target. unbind sets those same fields to null and drops the
 * target reference. Binding has to happen after the activity's layout is inflated. unbind may run
 * only once, because a second call finds the target already null and throws.
 */
package com.galmetra.android.defaults.exam.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.ArcProgress;

public class ExamExerResultActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, and that is how a repeated
   * unbind is detected.
   */
  private ExamExerResultActivity target;

  public ExamExerResultActivity_ViewBinding(ExamExerResultActivity target) {
    // Searches from the window's decor view, so the lookups cover the whole activity layout.
    // setContentView must already have run, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ExamExerResultActivity_ViewBinding(ExamExerResultActivity target, View source) {
    // Each findRequiredViewAsType call throws IllegalStateException, with the quoted field name in
    // the message, if the id is missing or the view is not of the expected class. A layout edit
    // that removes or retypes one of these views therefore fails here at bind time, not later on
    // first use.
    this.target = target;

    target.mExamExerResultProgress = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_progress, "field 'mExamExerResultProgress'", ArcProgress.class);
    target.mExamExerResultLimitTimeTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_time_tv, "field 'mExamExerResultLimitTimeTv'", TextView.class);
    target.mExamExerResultLimitTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_time_tips_tv, "field 'mExamExerResultLimitTimeTipsTv'", TextView.class);
    target.mExamExerResultLimitLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_limit_ll, "field 'mExamExerResultLimitLl'", LinearLayout.class);
    target.mExamExerResultTotalscoreTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_tv, "field 'mExamExerResultTotalscoreTv'", TextView.class);
    target.mExamExerResultTotalscoreTipsTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_tips_tv, "field 'mExamExerResultTotalscoreTipsTv'", TextView.class);
    target.mExamExerResultTotalscoreLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_totalscore_ll, "field 'mExamExerResultTotalscoreLl'", LinearLayout.class);
    target.mExamExerResultCl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_cl, "field 'mExamExerResultCl'", ConstraintLayout.class);
    target.mExamExerResultWrongTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_tv, "field 'mExamExerResultWrongTv'", TextView.class);
    target.mExamExerResultWrongRl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_rl, "field 'mExamExerResultWrongRl'", RecyclerView.class);
    // The wrong-answer divider is bound as a plain View with no cast, so any view class under this
    // id is accepted.
    target.mExamExerResultWrongLine = Utils.findRequiredView(source, R.id.exam_exer_result_wrong_line, "field 'mExamExerResultWrongLine'");
    target.mExamExerResultRightTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_right_tv, "field 'mExamExerResultRightTv'", TextView.class);
    target.mExamExerResultRightRl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_right_rl, "field 'mExamExerResultRightRl'", RecyclerView.class);
    target.mExamExerResultWrongLl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_wrong_ll, "field 'mExamExerResultWrongLl'", LinearLayout.class);
    target.mExamExerResultAnswerAnalysisTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_answer_analysis_tv, "field 'mExamExerResultAnswerAnalysisTv'", TextView.class);
    target.mExamExerResultTryagainTv = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_tryagain_tv, "field 'mExamExerResultTryagainTv'", TextView.class);
    target.mExamExerResultBottomFl = Utils.findRequiredViewAsType(source, R.id.exam_exer_result_bottom_fl, "field 'mExamExerResultBottomFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExamExerResultActivity target = this.target;
    // Copies the target into a local and clears the field before nulling the views, so any later
    // unbind hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity no longer holds any bound views. Activity code that touches
    // these fields after unbind will see null.
    target.mExamExerResultProgress = null;
    target.mExamExerResultLimitTimeTv = null;
    target.mExamExerResultLimitTimeTipsTv = null;
    target.mExamExerResultLimitLl = null;
    target.mExamExerResultTotalscoreTv = null;
    target.mExamExerResultTotalscoreTipsTv = null;
    target.mExamExerResultTotalscoreLl = null;
    target.mExamExerResultCl = null;
    target.mExamExerResultWrongTv = null;
    target.mExamExerResultWrongRl = null;
    target.mExamExerResultWrongLine = null;
    target.mExamExerResultRightTv = null;
    target.mExamExerResultRightRl = null;
    target.mExamExerResultWrongLl = null;
    target.mExamExerResultAnswerAnalysisTv = null;
    target.mExamExerResultTryagainTv = null;
    target.mExamExerResultBottomFl = null;
  }
}
