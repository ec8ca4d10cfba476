/*
 * Exams and exercises appear as two switchable lists that share one RecyclerView and one
 * pull-to-refresh layout. A tab tap, or an IntentFromEvent from the event bus, calls doExam or
 * doExer. These swap the adapter, show or hide the not-done/done filter row, and start an auto
 * refresh. The refresh listener then asks the presenter for pages of 10 from whichever list the
 * filter row's visibility points to. The presenter answers through showMyExamList, showMyExerList
 * or isEmpty, which merge each page into the backing list. Tapping an exercise opens either its
 * error result screen or the exercise itself, with data handed over through weak-data keys.
 */
package com.galmetra.android.defaults.exam.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.utils.SpacesItemDecoration;
import com.galmetra.android.defaults.exam.adapter.ExamIndexAdapter;
import com.galmetra.android.defaults.exam.adapter.ExerIndexAdapter;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;
import com.galmetra.android.defaults.exam.domain.ExamPagerBean;
import com.galmetra.android.defaults.exam.domain.Exercise;
import com.galmetra.android.defaults.exam.domain.IntentFromEvent;
import com.galmetra.android.defaults.exam.presenter.ExamIndexPresenter;
import com.galmetra.android.defaults.exam.view.ExamIndexView;
import com.galmetra.lib.base.constant.ExamBizConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.lib.base.utils.ResUtils;
import com.galmetra.lib.base.utils.WeakDataExtKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 考试首页
 */
public class ExamIndexActivity extends BaseMVPActivity<ExamIndexPresenter> implements
    ExamIndexView {

  @BindView(R.id.ExamIndexRL)
  RecyclerView mExamIndexRL;
  @BindView(R.id.mExamIndexSearchEt)
  EditText mExamIndexSearchEt;
  @BindView(R.id.return_btn)
  ImageView mReturnBtn;
  @BindView(R.id.mExamIndexSelectExamCursor)
  ImageView mExamIndexSelectExamCursor;
  @BindView(R.id.mExamIndexSelectExamText)
  TextView mExamIndexSelectExamText;
  @BindView(R.id.mExamIndexSelectPracticeCursor)
  ImageView mExamIndexSelectPracticeCursor;
  @BindView(R.id.mExamIndexSelectPracticeText)
  TextView mExamIndexSelectPracticeText;

  @BindView(R.id.mExamIndexSelectExamLl)
  LinearLayout mExamIndexSelectExamLl;
  @BindView(R.id.mExamIndexSelectPracticeLl)
  LinearLayout mExamIndexSelectPracticeLl;
  @BindView(R.id.mExamIndexSelectLl)
  LinearLayout mExamIndexSelectLl;

  @BindView(R.id.mExamIndexCompleteNotAccomplishText)
  TextView mExamIndexCompleteNotAccomplishText;
  @BindView(R.id.mExamIndexCompleteAccomplishText)
  TextView mExamIndexCompleteAccomplishText;
  /**
   * The visibility of this row acts as the tab state: visible means the exam tab is active, and
   * the refresh listener branches on it.
   */
  @BindView(R.id.mExamIndexCompleteLl)
  LinearLayout mExamIndexCompleteLl;


  @BindView(R.id.ExamIndexRefresh)
  SmartRefreshLayout mExamIndexRefresh;

  /**
   * Backing list of the exam adapter. The same instance is kept and changed in place, so the
   * adapter sees every update after notifyDataSetChanged.
   */
  private List<ExamInfoNew> mExamInfoNewList;
  private ExamIndexAdapter mExamIndexAdapter;

  //未完成0    已完成1
  private int type = 0;
  /**
   * One-based exam page. It is reset to 1 on refresh or filter change, and showMyExamList checks
   * it to decide between replacing and appending.
   */
  private int pageNo = 1;

  private List<Exercise> mExerciseList;
  private ExerIndexAdapter mExerIndexAdapter;
  /**
   * One-based exercise page, used by showMyExerList in the same way as pageNo.
   */
  private int pageExerNo = 1;

  //我的练习 答题 试卷ID和名称
  private String exerciseId = null;
  /**
   * exerName and exerciseId are stored when an exercise is tapped, so showEnterMyExercisePaper can
   * pass them on when the presenter's response arrives.
   */
  private String exerName = null;

  @Override
  protected ExamIndexPresenter initPresenter() {
    return new ExamIndexPresenter(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.exam_index_activity);

    EventBus.getDefault().register(this); //注册
    // initData must run before initComponents. initComponents configures both adapters, and doExam
    // attaches the exam adapter.
    initData();
    initComponents();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void Event(IntentFromEvent intentFromEvent) {
    if (intentFromEvent.getFromEvent().compareTo("exer") == 0) {
      doExer();
    } else if (intentFromEvent.getFromEvent().compareTo("exam") == 0) {
      doExam();
    }
  }

  private void initData() {
    mExamInfoNewList = new ArrayList<>();
    mExamIndexAdapter = new ExamIndexAdapter(mExamInfoNewList);

    mExerciseList = new ArrayList<>();
    mExerIndexAdapter = new ExerIndexAdapter(mExerciseList);
  }

  private void initComponents() {
    initFinishBtn(R.id.return_btn);
    // The search field works as a button that opens ExamSearchActivity, rather than accepting
    // input on this screen.
    mExamIndexSearchEt.setOnClickListener(v -> {
      Intent intent = new Intent();
      intent.setClass(ExamIndexActivity.this, ExamSearchActivity.class);
      startActivity(intent);
    });

    mExamIndexSelectExamLl.setOnClickListener(v -> doExam());
    mExamIndexSelectPracticeLl.setOnClickListener(v -> doExer());

    //默认选择考试
    doExam();

    mExamIndexRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh always requests page 1 of the active tab with a page size of 10. The
        // exam request also passes the current not-done/done type.
        if (mExamIndexCompleteLl.getVisibility() == View.VISIBLE) {
          pageNo = 1;
          mPresenter.getMyExamList(type, pageNo, 10);
        } else {
          pageExerNo = 1;
          mPresenter.getMyExerList(pageExerNo, 10);
        }
      }

      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        if (mExamIndexCompleteLl.getVisibility() == View.VISIBLE) {
          // The page number is increased before the request. For example, after page 1 a load-more
          // asks for page 2, and because pageNo is no longer 1, showMyExamList appends the
          // results.
          pageNo++;
          mPresenter.getMyExamList(type, pageNo, 10);
        } else {
          pageExerNo++;
          mPresenter.getMyExerList(pageExerNo, 10);
        }
      }
    });

    mExamIndexCompleteNotAccomplishText.setOnClickListener(v -> {
      // Selects not-done (type 0), highlights this tab, dims the other, and reloads the exam list
      // from page 1.
      type = 0;
      mExamIndexCompleteNotAccomplishText.setBackground(
          ResUtils.INSTANCE.getDrawable(R.drawable.exam_index_complete_shape_disable));
      mExamIndexCompleteNotAccomplishText
          .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_text_black));
      mExamIndexCompleteAccomplishText
          .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_hint_text_color));
      mExamIndexCompleteAccomplishText
          .setBackground(ResUtils.INSTANCE.getDrawable(R.color.white));
      pageNo = 1;
      mPresenter.getMyExamList(type, pageNo, 10);
    });

    mExamIndexCompleteAccomplishText.setOnClickListener(v -> {
      mExamIndexCompleteAccomplishText.setBackground(
          ResUtils.INSTANCE.getDrawable(R.drawable.exam_index_complete_shape_disable));
      mExamIndexCompleteAccomplishText
          .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_text_black));
      mExamIndexCompleteNotAccomplishText
          .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_hint_text_color));
      mExamIndexCompleteNotAccomplishText
          .setBackground(ResUtils.INSTANCE.getDrawable(R.color.white));

      // Sets type 1 (done) once the styles are swapped, then reloads from page 1 the same way as
      // the not-done tab.
      type = 1;
      pageNo = 1;
      mPresenter.getMyExamList(type, pageNo, 10);

    });

    mExamIndexRL.setLayoutManager(new LinearLayoutManager(this));
    mExamIndexRL.addItemDecoration(new SpacesItemDecoration(SizeUtils.dp2px(1), this));
    // Both adapters show the exam_empty_view layout when their list is empty. The exercise copy is
    // inflated against the RecyclerView with attachToRoot false, so it gets layout params without
    // being added to it.
    mExamIndexAdapter.setEmptyView(R.layout.exam_empty_view);
    mExerIndexAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.exam_empty_view, mExamIndexRL, false));


    mExamIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The position indexes the backing list directly, and that entry's examId is passed to
      // ExamDetailActivity.
      Intent intent = new Intent(ExamIndexActivity.this, ExamDetailActivity.class);
      intent.putExtra("examId", mExamInfoNewList.get(position).getExamId());
      startActivity(intent);
    });

    mExerIndexAdapter.setOnItemClickListener((adapter, view, position) -> {
      //有错题时查看练习结果，否则进入练习答题
      exerciseId = mExerciseList.get(position).getExerciseId();
      exerName = mExerciseList.get(position).getExerciseName();
      if (mExerciseList.get(position).getErrorCount() > 0) {
        mPresenter
            .getExercisePaperErrorView(exerciseId, mExerciseList.get(position).getVersion());
      } else {
        mPresenter
            .getEnterMyExercisePaper(exerciseId, mExerciseList.get(position).getVersion());
      }
    });
  }

  private void doExer() {
    // Switches to exercises. Hiding the filter row sends the refresh listener to its exercise
    // branch, and autoRefresh then loads exercise page 1.
    mExamIndexRL.setAdapter(mExerIndexAdapter);
    mExamIndexCompleteLl.setVisibility(View.GONE);
    mExamIndexSelectExamCursor.setVisibility(View.INVISIBLE);
    mExamIndexSelectExamText
        .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_hint_text_color));
    mExamIndexSelectPracticeCursor.setVisibility(View.VISIBLE);
    mExamIndexSelectPracticeText
        .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_text_black));
    mExamIndexRefresh.autoRefresh();
  }

  private void doExam() {
    // Switches to exams. The existing type filter is kept, so the reload shows whichever of
    // not-done or done was last chosen.
    mExamIndexRL.setAdapter(mExamIndexAdapter);
    mExamIndexCompleteLl.setVisibility(View.VISIBLE);
    mExamIndexSelectExamCursor.setVisibility(View.VISIBLE);
    mExamIndexSelectExamText
        .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_text_black));
    mExamIndexSelectPracticeCursor.setVisibility(View.INVISIBLE);
    mExamIndexSelectPracticeText
        .setTextColor(ResUtils.INSTANCE.getColor(R.color.app_hint_text_color));
    mExamIndexRefresh.autoRefresh();
  }

  @Override
  public void showMyExamList(List<ExamInfoNew> examInfoNews) {
    // Page 1 replaces the list and ends the refresh animation. Later pages append and end the
    // load-more animation.
    if (pageNo == 1) {
      mExamInfoNewList.clear();
      mExamIndexRefresh.finishRefresh();
    } else {
      mExamIndexRefresh.finishLoadMore();
    }
    // A page shorter than 10 marks the end. For example, 7 items turns load-more off, while
    // exactly 10 keeps it on, so the next request may come back empty.
    mExamIndexRefresh.setNoMoreData(examInfoNews.size() < 10);
    mExamInfoNewList.addAll(examInfoNews);
    mExamIndexAdapter.notifyDataSetChanged();
  }

  @Override
  public void showMyExerList(List<Exercise> exerciseList) {
    // Same replace-or-append rule as the exam list, keyed on pageExerNo.
    if (pageExerNo == 1) {
      mExerciseList.clear();
      mExamIndexRefresh.finishRefresh();
    } else {
      mExamIndexRefresh.finishLoadMore();
    }
    mExamIndexRefresh.setNoMoreData(exerciseList.size() < 10);
    mExerciseList.addAll(exerciseList);
    mExerIndexAdapter.notifyDataSetChanged();
  }

  @Override
  public void showEnterMyExercisePaper(BaseResponse<ExamPagerBean> result) {
    // An empty response is ignored, and no screen is opened.
    if (ObjectUtils.isEmpty(result)) {
      return;
    }
    // The whole response is stored under a weak-data key for the opened screen to read, rather
    // than being put into the bundle.
    WeakDataExtKt.putWeakData("exam_or_exer_paper_info_data", result);

    Bundle bundle = new Bundle();
    // The bundle carries the start action type together with the exercise id and title remembered
    // from the tap.
    bundle.putInt("exer_jsbridge_intent_data_type",
        ExamBizConstant.ExerJSBridgeType.EXER_START.getValue());
    bundle.putString("exer_jsbridge_intent_data_exer_id", exerciseId);

    bundle.putString("exer_jsbridge_intent_data_exer_title", exerName);
    ccIntent2ExamJSBridgeAct(bundle);
  }

  @Override
  public void showExercisePaperErrorView(ExamPagerBean result) {
    // The result screen is opened only when the exercise data is present. The full result is
    // stored under "exer_submit_result_data" before ExamExerResultActivity starts.
    if (result.getExerciseVO() != null) {
      WeakDataExtKt.putWeakData("exer_submit_result_data", result);
      startActivity(new Intent(ExamIndexActivity.this, ExamExerResultActivity.class));
    } else {
      showToast("数据错误,请刷新重试");
    }
  }

  @Override
  public void isEmpty(boolean isExam) {
    mExamIndexRefresh.finishRefresh();
    if (isExam) {
      mExamInfoNewList.clear();
      mExamIndexAdapter.notifyDataSetChanged();
    } else {
      mExerciseList.clear();
      mExerIndexAdapter.notifyDataSetChanged();
    }
  }

  private void ccIntent2ExamJSBridgeAct(Bundle bundle) {
    // Opens the exercise screen through the CC component "biz_exam" and its named action, passing
    // the bundle as a single parameter.
    CC.obtainBuilder("biz_exam")
        .setActionName("exer_intent_to_exer_js_bridge_activity")
        .setContext(mContext)
        .addParam("exer_jsbridge_intent_bundle_data", bundle)
        .build()
        .call();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Checks registration before unregistering, so the event bus is unregistered only if this
    // activity is still registered.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
