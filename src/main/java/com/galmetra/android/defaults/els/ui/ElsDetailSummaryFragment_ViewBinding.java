/*
 * Connects each view field of ElsDetailSummaryFragment to its view in the inflated layout, and
 * later disconnects them. The constructor looks up every view by resource ID and casts it to the
 * field's type; ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field
 * when a view is missing or of another class. unbind nulls the same fields and drops the fragment
 * reference, and a second call fails at once. ButterKnife.bind in the fragment's onCreateView
 * creates this object, and onDestroyView calls unbind.
 */
package com.galmetra.android.defaults.els.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;

public class ElsDetailSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Needed so unbind can reach the fields; it becomes null after unbind, which also serves as the
   * already-cleared marker.
   */
  private ElsDetailSummaryFragment target;

  /**
   * Every lookup is required; the quoted field description appears only in the error thrown when
   * the layout lacks the ID or the view has another class, e.g. if els_introduce_course_ratingBar
   * were not a TbcRatingBar.
   */
  public ElsDetailSummaryFragment_ViewBinding(ElsDetailSummaryFragment target, View source) {
    this.target = target;

    // Each line assigns a fragment field directly, which works only because those fields are
    // non-private and in the same package. The lookups do not depend on one another's order.
    target.mCourseNameTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_name, "field 'mCourseNameTv'", TextView.class);
    target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.els_introduce_expand_icon_iv, "field 'mExpandIcon'", ImageView.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.els_introduce_name_layout, "field 'mNameLayout'", RelativeLayout.class);
    target.mCourseSenseTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_sense_tv, "field 'mCourseSenseTv'", TextView.class);
    target.mCourseSenseLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_sense_layout, "field 'mCourseSenseLayout'", LinearLayout.class);
    target.mCourseObjectTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_object_tv, "field 'mCourseObjectTv'", TextView.class);
    target.mCourseObjectLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_object_layout, "field 'mCourseObjectLayout'", LinearLayout.class);
    target.mCourseTargetTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_target_tv, "field 'mCourseTargetTv'", TextView.class);
    target.mCourseTargetLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_target_layout, "field 'mCourseTargetLayout'", LinearLayout.class);
    target.mIntroductionLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_introduction_layout, "field 'mIntroductionLayout'", LinearLayout.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_ratingBar, "field 'mRatingBar'", TbcRatingBar.class);
    target.mEvaluateScoreTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_evaluated_score_tv, "field 'mEvaluateScoreTv'", TextView.class);
    target.mStudyNumberTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_study_number, "field 'mStudyNumberTv'", TextView.class);
    target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_term_of_praise_count, "field 'mPraiseCountTv'", TextView.class);
    target.mLearnTimeTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_learn_time, "field 'mLearnTimeTv'", TextView.class);
    target.mCreditTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_credit, "field 'mCreditTv'", TextView.class);
    target.mTeacherTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_teacher, "field 'mTeacherTv'", TextView.class);
    target.mCompletionTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_term_of_completion, "field 'mCompletionTv'", TextView.class);
    target.tvElsIntroCourseDuration = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseDuration, "field 'tvElsIntroCourseDuration'", TextView.class);
    target.tvElsIntroCourseCategory = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseCategory, "field 'tvElsIntroCourseCategory'", TextView.class);
    target.mTeacherSeriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.els_introduce_lecturer_series_recyclerView, "field 'mTeacherSeriesRecyclerView'", RecyclerView.class);
    target.mTeacherCoursesLayout = Utils.findRequiredViewAsType(source, R.id.els_introduce_teacher_courses_layout, "field 'mTeacherCoursesLayout'", LinearLayout.class);
    target.mCapabilityRc = Utils.findRequiredViewAsType(source, R.id.els_intro_capability_rc, "field 'mCapabilityRc'", RecyclerView.class);
    target.mCapabilityDetailRc = Utils.findRequiredViewAsType(source, R.id.els_detail_intro_capability_rc, "field 'mCapabilityDetailRc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below can still reach
    // the fragment.
    ElsDetailSummaryFragment target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment no longer holds views of a
    // destroyed layout; any later use of them throws NullPointerException.
    target.mCourseNameTv = null;
    target.mExpandIcon = null;
    target.mNameLayout = null;
    target.mCourseSenseTv = null;
    target.mCourseSenseLayout = null;
    target.mCourseObjectTv = null;
    target.mCourseObjectLayout = null;
    target.mCourseTargetTv = null;
    target.mCourseTargetLayout = null;
    target.mIntroductionLayout = null;
    target.mRatingBar = null;
    target.mEvaluateScoreTv = null;
    target.mStudyNumberTv = null;
    target.mPraiseCountTv = null;
    target.mLearnTimeTv = null;
    target.mCreditTv = null;
    target.mTeacherTv = null;
    target.mCompletionTv = null;
    target.tvElsIntroCourseDuration = null;
    target.tvElsIntroCourseCategory = null;
    target.mTeacherSeriesRecyclerView = null;
    target.mTeacherCoursesLayout = null;
    target.mCapabilityRc = null;
    target.mCapabilityDetailRc = null;
  }
}
