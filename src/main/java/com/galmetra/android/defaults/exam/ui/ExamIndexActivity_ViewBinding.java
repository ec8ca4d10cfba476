/*
 * Connects the fourteen views of the exam index screen to ExamIndexActivity's fields, and clears
 * them again. The two-argument constructor looks up each view by id under a root view and assigns
 * it to the target. unbind sets the same fields to null and forgets the target. Binding must
 * follow setContentView, and unbind may run only once.
 */
package com.galmetra.android.defaults.exam.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galmetra.android.defaults.R;

public class ExamIndexActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets this to null, and that is how a repeated unbind is detected.
   */
  private ExamIndexActivity target;

  public ExamIndexActivity_ViewBinding(ExamIndexActivity target) {
    // Searches from the window's decor view, so the lookups see the whole activity layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExamIndexActivity_ViewBinding(ExamIndexActivity target, View source) {
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view has the wrong class. Renaming an id such as ExamIndexRL in the layout therefore
    // needs the matching change here and in the activity's annotation.
    this.target = target;

    target.mReturnBtn = Utils.findRequiredViewAsType(source, R.id.return_btn, "field 'mReturnBtn'", ImageView.class);
    target.mExamIndexSearchEt = Utils.findRequiredViewAsType(source, R.id.mExamIndexSearchEt, "field 'mExamIndexSearchEt'", EditText.class);
    target.mExamIndexSelectExamText = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectExamText, "field 'mExamIndexSelectExamText'", TextView.class);
    target.mExamIndexSelectExamCursor = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectExamCursor, "field 'mExamIndexSelectExamCursor'", ImageView.class);
    target.mExamIndexSelectExamLl = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectExamLl, "field 'mExamIndexSelectExamLl'", LinearLayout.class);
    target.mExamIndexSelectPracticeText = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectPracticeText, "field 'mExamIndexSelectPracticeText'", TextView.class);
    target.mExamIndexSelectPracticeCursor = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectPracticeCursor, "field 'mExamIndexSelectPracticeCursor'", ImageView.class);
    target.mExamIndexSelectPracticeLl = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectPracticeLl, "field 'mExamIndexSelectPracticeLl'", LinearLayout.class);
    target.mExamIndexSelectLl = Utils.findRequiredViewAsType(source, R.id.mExamIndexSelectLl, "field 'mExamIndexSelectLl'", LinearLayout.class);
    target.mExamIndexCompleteNotAccomplishText = Utils.findRequiredViewAsType(source, R.id.mExamIndexCompleteNotAccomplishText, "field 'mExamIndexCompleteNotAccomplishText'", TextView.class);
    target.mExamIndexCompleteAccomplishText = Utils.findRequiredViewAsType(source, R.id.mExamIndexCompleteAccomplishText, "field 'mExamIndexCompleteAccomplishText'", TextView.class);
    target.mExamIndexCompleteLl = Utils.findRequiredViewAsType(source, R.id.mExamIndexCompleteLl, "field 'mExamIndexCompleteLl'", LinearLayout.class);
    target.mExamIndexRL = Utils.findRequiredViewAsType(source, R.id.ExamIndexRL, "field 'mExamIndexRL'", RecyclerView.class);
    target.mExamIndexRefresh = Utils.findRequiredViewAsType(source, R.id.ExamIndexRefresh, "field 'mExamIndexRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExamIndexActivity target = this.target;
    // The target is read and cleared before any field is touched, so a second unbind throws here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this block runs, the activity's view fields are null. Code in ExamIndexActivity that
    // uses them after unbind would fail.
    target.mReturnBtn = null;
    target.mExamIndexSearchEt = null;
    target.mExamIndexSelectExamText = null;
    target.mExamIndexSelectExamCursor = null;
    target.mExamIndexSelectExamLl = null;
    target.mExamIndexSelectPracticeText = null;
    target.mExamIndexSelectPracticeCursor = null;
    target.mExamIndexSelectPracticeLl = null;
    target.mExamIndexSelectLl = null;
    target.mExamIndexCompleteNotAccomplishText = null;
    target.mExamIndexCompleteAccomplishText = null;
    target.mExamIndexCompleteLl = null;
    target.mExamIndexRL = null;
    target.mExamIndexRefresh = null;
  }
}
