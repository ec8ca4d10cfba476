/*
 * Binds the views of an exam detail screen into fields of ExamDetailActivity and later clears
 * them. The one-argument constructor uses the activity's window decor view as the search root and
 * hands off to the two-argument constructor. That constructor looks up each view by resource id
 * through ButterKnife's Utils and assigns it to the matching activity field. unbind then nulls
 * each of those fields and drops the held activity, so it must follow construction and can run
 * only once.
 */
package com.galmetra.android.defaults.exam.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class ExamDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is how a second unbind call is
   * detected.
   */
  private ExamDetailActivity target;

  /**
   * The decor view is searched for every id, so the activity's content must already be in its
   * window, for example after setContentView, or the required lookups fail.
   */
  public ExamDetailActivity_ViewBinding(ExamDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call fails with an exception naming the field if the id is not
   * under source or the view is not of the given class, so a layout change that drops or retypes
   * one of these views breaks binding at once.
   */
  public ExamDetailActivity_ViewBinding(ExamDetailActivity target, View source) {
    this.target = target;

    target.mTvExamDetailName = Utils.findRequiredViewAsType(source, R.id.tvExamDetailName, "field 'mTvExamDetailName'", TextView.class);
    target.mTvExamDetailProgress = Utils.findRequiredViewAsType(source, R.id.tvExamDetailProgress, "field 'mTvExamDetailProgress'", TextView.class);
    target.mTvExamDetailTime = Utils.findRequiredViewAsType(source, R.id.tvExamDetailTime, "field 'mTvExamDetailTime'", TextView.class);
    target.mTvExamDetailRank = Utils.findRequiredViewAsType(source, R.id.tvExamDetailRank, "field 'mTvExamDetailRank'", TextView.class);
    target.mTvExamDetailDuration = Utils.findRequiredViewAsType(source, R.id.tvExamDetailDuration, "field 'mTvExamDetailDuration'", TextView.class);
    target.mTvExamDetailCredit = Utils.findRequiredViewAsType(source, R.id.tvExamDetailCredit, "field 'mTvExamDetailCredit'", TextView.class);
    target.mTvExamDetailPassLine = Utils.findRequiredViewAsType(source, R.id.tvExamDetailPassLine, "field 'mTvExamDetailPassLine'", TextView.class);
    target.mTvExamDetailCanMakeUp = Utils.findRequiredViewAsType(source, R.id.tvExamDetailCanMakeUp, "field 'mTvExamDetailCanMakeUp'", TextView.class);
    target.mTvExamDetailCertificate = Utils.findRequiredViewAsType(source, R.id.tvExamDetailCertificate, "field 'mTvExamDetailCertificate'", TextView.class);
    target.mTvExamDetailInitiator = Utils.findRequiredViewAsType(source, R.id.tvExamDetailInitiator, "field 'mTvExamDetailInitiator'", TextView.class);
    target.mTvExamDetailExplanation = Utils.findRequiredViewAsType(source, R.id.tvExamDetailExplanation, "field 'mTvExamDetailExplanation'", TextView.class);
    target.mTvExamDetailAllowUsePhone = Utils.findRequiredViewAsType(source, R.id.tvExamDetailAllowUsePhone, "field 'mTvExamDetailAllowUsePhone'", TextView.class);
    target.mLlExamDetailNoticeHide = Utils.findRequiredViewAsType(source, R.id.llExamDetailNoticeHide, "field 'mLlExamDetailNoticeHide'", LinearLayout.class);
    target.mImgExamDetailControl = Utils.findRequiredViewAsType(source, R.id.imgExamDetailControl, "field 'mImgExamDetailControl'", ImageView.class);
    target.mTvExamDetailControl = Utils.findRequiredViewAsType(source, R.id.tvExamDetailControl, "field 'mTvExamDetailControl'", TextView.class);
    // Bound as a LinearLayout, so the view with this id must be a LinearLayout or a subclass of
    // it.
    target.mRlExamDetailControl = Utils.findRequiredViewAsType(source, R.id.rlExamDetailControl, "field 'mRlExamDetailControl'", LinearLayout.class);
    target.mLlExamDetailNotice = Utils.findRequiredViewAsType(source, R.id.llExamDetailNotice, "field 'mLlExamDetailNotice'", LinearLayout.class);
    target.mTvExamDetailLeftBottom = Utils.findRequiredViewAsType(source, R.id.tvExamDetailLeftBottom, "field 'mTvExamDetailLeftBottom'", TextView.class);
    target.mTvExamDetailMiddleBottom = Utils.findRequiredViewAsType(source, R.id.tvExamDetailMiddleBottom, "field 'mTvExamDetailMiddleBottom'", TextView.class);
    target.mTvExamDetailRightBottom = Utils.findRequiredViewAsType(source, R.id.tvExamDetailRightBottom, "field 'mTvExamDetailRightBottom'", TextView.class);
    target.mLlExamDetailBottom = Utils.findRequiredViewAsType(source, R.id.llExamDetailBottom, "field 'mLlExamDetailBottom'", LinearLayout.class);
    target.mTvExamDetailPoints = Utils.findRequiredViewAsType(source, R.id.tvExamDetailPoints, "field 'mTvExamDetailPoints'", TextView.class);
    target.mTvExamDetailRuleContent = Utils.findRequiredViewAsType(source, R.id.tvExamDetailRuleContent, "field 'mTvExamDetailRuleContent'", TextView.class);
    // Uses findRequiredView without a class, so this field gets the view as a plain View whatever
    // its concrete type; only its presence is checked.
    target.mTvExamDetailBottomLine = Utils.findRequiredView(source, R.id.tvExamDetailBottomLine, "field 'mTvExamDetailBottomLine'");
    target.mTvExamDetailRight = Utils.findRequiredViewAsType(source, R.id.tvExamDetailRight, "field 'mTvExamDetailRight'", TextView.class);
    target.mLlExamDetailRight = Utils.findRequiredViewAsType(source, R.id.llExamDetailRight, "field 'mLlExamDetailRight'", LinearLayout.class);
    target.mTvExamDetailUnifiedfiling = Utils.findRequiredViewAsType(source, R.id.tvExamDetailUnifiedfiling, "field 'mTvExamDetailUnifiedfiling'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local before the field is cleared so the nulling below can still reach the
    // activity.
    ExamDetailActivity target = this.target;
    // Calling unbind a second time ends here, because the first call left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the bound views.
    target.mTvExamDetailName = null;
    target.mTvExamDetailProgress = null;
    target.mTvExamDetailTime = null;
    target.mTvExamDetailRank = null;
    target.mTvExamDetailDuration = null;
    target.mTvExamDetailCredit = null;
    target.mTvExamDetailPassLine = null;
    target.mTvExamDetailCanMakeUp = null;
    target.mTvExamDetailCertificate = null;
    target.mTvExamDetailInitiator = null;
    target.mTvExamDetailExplanation = null;
    target.mTvExamDetailAllowUsePhone = null;
    target.mLlExamDetailNoticeHide = null;
    target.mImgExamDetailControl = null;
    target.mTvExamDetailControl = null;
    target.mRlExamDetailControl = null;
    target.mLlExamDetailNotice = null;
    target.mTvExamDetailLeftBottom = null;
    target.mTvExamDetailMiddleBottom = null;
    target.mTvExamDetailRightBottom = null;
    target.mLlExamDetailBottom = null;
    target.mTvExamDetailPoints = null;
    target.mTvExamDetailRuleContent = null;
    target.mTvExamDetailBottomLine = null;
    target.mTvExamDetailRight = null;
    target.mLlExamDetailRight = null;
    target.mTvExamDetailUnifiedfiling = null;
  }
}
