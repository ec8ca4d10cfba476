/*
 * Shows a course's summary (title, optional meaning, audience and objective texts, rating, counts,
 * credit, completion rule, duration, category, teachers and capability tags), all read from the
 * ElsCourseInfo passed to newInstance. newInstance stores the course in the arguments, onCreate
 * reads it back, and onCreateView binds the views through ButterKnife before initComponents fills
 * them, so the view fields are usable only between onCreateView and onDestroyView. A missing or
 * empty value either hides its row or falls back to a placeholder string or "0". A click on the
 * name row toggles between a collapsed state (one-line title, intro hidden, top capability tags
 * shown) and an expanded one. A posted line-count check decides whether the toggle icon appears at
 * all.
 */
package com.galmetra.android.defaults.els.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.QualityRel;
import com.galmetra.android.defaults.app.mapper.SkillRel;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.view.FullyLinearLayoutManager;
import com.galmetra.android.defaults.els.adapter.ElsCapabilityAdapter;
import com.galmetra.android.defaults.els.adapter.ElsDetailCapabilityAdapter;
import com.galmetra.android.defaults.els.adapter.ElsTeacherSeriesCourseAdapter;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;
import com.galmetra.android.defaults.els.presenter.ElsDetailSummaryPresenter;
import com.galmetra.android.defaults.els.util.FlowLayoutManager;
import com.galmetra.android.defaults.els.view.ElsDetailSummaryView;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程简介信息
 **/
public class ElsDetailSummaryFragment extends BaseMVPFragment<ElsDetailSummaryPresenter> implements ElsDetailSummaryView {

    /**
     * Name row views: the title, the toggle icon, and the clickable row that expands or collapses
     * the introduction.
     */
    @BindView(R.id.els_introduce_course_name)
    TextView mCourseNameTv;
    @BindView(R.id.els_introduce_expand_icon_iv)
    ImageView mExpandIcon;
    @BindView(R.id.els_introduce_name_layout)
    RelativeLayout mNameLayout;
    @BindView(R.id.els_introduce_course_sense_tv)
    TextView mCourseSenseTv;
    @BindView(R.id.els_intro_course_sense_layout)
    LinearLayout mCourseSenseLayout;
    @BindView(R.id.els_introduce_course_object_tv)
    TextView mCourseObjectTv;
    @BindView(R.id.els_intro_course_object_layout)
    LinearLayout mCourseObjectLayout;
    @BindView(R.id.els_introduce_course_target_tv)
    TextView mCourseTargetTv;
    @BindView(R.id.els_intro_course_target_layout)
    LinearLayout mCourseTargetLayout;
    /**
     * Container for the meaning, audience and objective rows; setIntroduceExpandState shows or
     * hides it as a whole, independent of each row's own visibility.
     */
    @BindView(R.id.els_intro_introduction_layout)
    LinearLayout mIntroductionLayout;

    /**
     * Rating and count views are always given text, falling back to "0" or a placeholder when the
     * course lacks the value.
     */
    @BindView(R.id.els_introduce_course_ratingBar)
    TbcRatingBar mRatingBar;
    @BindView(R.id.els_introduce_evaluated_score_tv)
    TextView mEvaluateScoreTv;
    @BindView(R.id.els_introduce_study_number)
    TextView mStudyNumberTv;
    @BindView(R.id.els_introduce_term_of_praise_count)
    TextView mPraiseCountTv;
    @BindView(R.id.els_introduce_learn_time)
    TextView mLearnTimeTv;
    @BindView(R.id.els_introduce_credit)
    TextView mCreditTv;
    @BindView(R.id.els_introduce_teacher)
    TextView mTeacherTv;
    @BindView(R.id.els_introduce_term_of_completion)
    TextView mCompletionTv;
    @BindView(R.id.tvElsIntroCourseDuration)
    TextView tvElsIntroCourseDuration;//课程时间
    @BindView(R.id.tvElsIntroCourseCategory)
    TextView tvElsIntroCourseCategory;//课程分类

    /**
     * The teacher list and its layout are set up only when the course has at least one teacher.
     */
    @BindView(R.id.els_introduce_lecturer_series_recyclerView)
    RecyclerView mTeacherSeriesRecyclerView;
    @BindView(R.id.els_introduce_teacher_courses_layout)
    LinearLayout mTeacherCoursesLayout;

    /**
     * Flow-laid top capability tags, visible in the collapsed state when any exist.
     */
    @BindView(R.id.els_intro_capability_rc)
    RecyclerView mCapabilityRc;

    /**
     * Vertical list of grouped skill and quality names built at the end of initComponents.
     */
    @BindView(R.id.els_detail_intro_capability_rc)
    RecyclerView mCapabilityDetailRc;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private View mFragmentView;
    /**
     * Set to 1 or 2 by measureLineCount once the posted check runs; it stays 0 until then.
     */
    private int mCourseNameLineCount = 0;
    /**
     * Tells setIntroduceExpandState which way to go: true means the next call collapses. It starts
     * true, so the call at the end of setup leaves the introduction collapsed.
     */
    private boolean mIntroduceExpanded = true;//是否展开
    private ElsCourseInfo mCourseInfo;

    private ElsTeacherSeriesCourseAdapter mTeacherCourseAdapter;
    /**
     * The same list the teacher adapter was built with; it stays null when the course has no
     * teachers.
     */
    private List<TeacherListInfo> mTeacherListInfo;

    @Override
    protected ElsDetailSummaryPresenter initPresenter() {
        return new ElsDetailSummaryPresenter(this);
    }

    /**
     * The only path by which the course reaches the fragment: it is stored as a Serializable
     * argument under "courseInfo", which onCreate reads back with the same key.
     */
    public static ElsDetailSummaryFragment newInstance(ElsCourseInfo courseInfo) {
        ElsDetailSummaryFragment elsDetailSummaryFragment = new ElsDetailSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseInfo", courseInfo);
        elsDetailSummaryFragment.setArguments(bundle);
        return elsDetailSummaryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so the course is restored here as well. A
        // fragment not made through newInstance has no arguments bundle, and this line then throws
        // NullPointerException.
        mCourseInfo = (ElsCourseInfo) getArguments().getSerializable("courseInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.els_intro_fragment_new2, container, false);
        // Binding must happen before initComponents, which writes to every bound field.
        unbinder = ButterKnife.bind(this, mFragmentView);
        initComponents();
        return mFragmentView;
    }


    /**
     * Each section checks mCourseInfo for null on its own, so a null course still gets every row
     * set, either hidden or with placeholders.
     */
    private void initComponents() {

        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getCourseTitle()))
            mCourseNameTv.setText(mCourseInfo.getCourseTitle());

        mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIntroduceExpandState();
            }
        });

        // Kept as an empty string rather than null, so the emptiness checks below treat it the
        // same way as the two other intro fields.
        String courseMeaning = "";
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getMeaning()))
            courseMeaning = mCourseInfo.getMeaning();

        if (StringUtils.isNotEmpty(courseMeaning)) {
            mCourseSenseLayout.setVisibility(View.VISIBLE);
            mCourseSenseTv.setText(courseMeaning);
        } else {
            mCourseSenseLayout.setVisibility(View.GONE);
        }

        String courseOrientObj = mCourseInfo != null ? mCourseInfo.getOrientObj() : null;
        if (StringUtils.isNotEmpty(courseOrientObj)) {
            mCourseObjectLayout.setVisibility(View.VISIBLE);
            mCourseObjectTv.setText(courseOrientObj);
        } else {
            mCourseObjectLayout.setVisibility(View.GONE);
        }

        String courseObjectives = mCourseInfo != null ? mCourseInfo.getObjectives() : null;
        if (StringUtils.isNotEmpty(courseObjectives)) {
            mCourseTargetLayout.setVisibility(View.VISIBLE);
            mCourseTargetTv.setText(courseObjectives);
        } else {
            mCourseTargetLayout.setVisibility(View.GONE);
        }

        // True when none of the three intro texts exist; with a one-line title there is then
        // nothing to expand, and measureLineCount hides the toggle icon.
        boolean hasNotIntroduce = false;
        if (StringUtils.isEmpty(courseMeaning) &&
                StringUtils.isEmpty(courseOrientObj) &&
                StringUtils.isEmpty(courseObjectives)) {
            hasNotIntroduce = true;
        }

        measureLineCount(mCourseNameTv, hasNotIntroduce);
        // Scores above 5 are capped for both the bar and the text, e.g. 6.2 becomes 5f and shows
        // as "5.0". Lower values pass unchanged, and a missing score shows 0.
        if (mCourseInfo != null && mCourseInfo.getAvgPoint() != null) {
            Float avg = mCourseInfo.getAvgPoint();
            if (avg > 5) {
                avg = 5f;
            }
            mRatingBar.setRating(avg);
            mEvaluateScoreTv.setText(String.valueOf(avg));
        } else {
            mRatingBar.setRating(0f);
            mEvaluateScoreTv.setText("0");
        }

        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getTeacher())) {
            mTeacherTv.setText(ResourcesUtils.getString(R.string.els_lecturer, mCourseInfo.getTeacher()));
        } else {
            mTeacherTv.setText(ResourcesUtils.getString(R.string.els_lecturer, getString(R.string.els_teacher_null)));
        }

        if (mCourseInfo != null && mCourseInfo.getCoursePeriod() != null) {
            mLearnTimeTv.setText(getString(R.string.els_course_detail_learning_time, String.valueOf(mCourseInfo.getCoursePeriod())));
        } else {
            mLearnTimeTv.setText(getString(R.string.els_course_detail_learning_time, getString(R.string.els_teacher_null)));
        }

        // A zero count and a missing course both show "0".
        if (mCourseInfo != null && mCourseInfo.getSelectCount() != 0) {
            mStudyNumberTv.setText(String.valueOf(mCourseInfo.getSelectCount()));
        } else {
            mStudyNumberTv.setText("0");
        }

        if (mCourseInfo != null && mCourseInfo.getScore() != null) {
            mCreditTv.setText(getString(R.string.els_course_detail_credit, String.valueOf(mCourseInfo.getScore())));
        } else {
            mCreditTv.setText(getString(R.string.els_course_detail_credit, getString(R.string.els_teacher_null)));
        }

        if (mCourseInfo != null && mCourseInfo.getPraiseCount() != null) {
            mPraiseCountTv.setText(String.valueOf(mCourseInfo.getPraiseCount()));
        } else {
            mPraiseCountTv.setText("0");
        }

        // Three known step codes map to localized labels, any other code is shown as received, and
        // a missing one uses the placeholder; e.g. "COURSE_EXAM" shows the after-class test label.
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getStepToGetScore())) {
            if ("COURSE_COURSE_STUDY".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.course_study)));
            } else if ("COURSE_EVALUATE".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.course_evaluate)));
            } else if ("COURSE_EXAM".equals(mCourseInfo.getStepToGetScore())) {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.test_after_class)));
            } else {
                mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition, mCourseInfo.getStepToGetScore()));
            }
        } else {
            mCompletionTv.setText(ResourcesUtils.getString(R.string.els_complete_condition, getString(R.string.els_teacher_null)));
        }
        // Unlike the rows above, which show a placeholder, the duration and category rows are
        // hidden entirely when their value is empty.
        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getCourseDuration())) {//课程时间
            tvElsIntroCourseDuration.setText(ResUtils.INSTANCE.getString(R.string.els_course_duration, mCourseInfo.getCourseDuration()));
            tvElsIntroCourseDuration.setVisibility(View.VISIBLE);
        } else {
            tvElsIntroCourseDuration.setVisibility(View.GONE);
        }

        if (mCourseInfo != null && StringUtils.isNotEmpty(mCourseInfo.getCategoryName())) {//课程分类
            tvElsIntroCourseCategory.setText(ResUtils.INSTANCE.getString(R.string.els_course_category, mCourseInfo.getCategoryName()));
            tvElsIntroCourseCategory.setVisibility(View.VISIBLE);
        } else {
            tvElsIntroCourseCategory.setVisibility(View.GONE);
        }
        // With no teachers, the teacher layout's visibility is left untouched.
        if (mCourseInfo != null && mCourseInfo.getTeacherList() != null && mCourseInfo.getTeacherList().size() > 0) {
            mTeacherCoursesLayout.setVisibility(View.VISIBLE);
            mTeacherListInfo = mCourseInfo.getTeacherList();
            mTeacherSeriesRecyclerView.setFocusable(false);
            FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(getActivity());
            mTeacherSeriesRecyclerView.setLayoutManager(mLayoutManager);
            mTeacherCourseAdapter = new ElsTeacherSeriesCourseAdapter(this, mTeacherListInfo);
            mTeacherSeriesRecyclerView.setAdapter(mTeacherCourseAdapter);
        }
        // Runs once during setup with mIntroduceExpanded true, so the screen starts collapsed:
        // intro hidden, title limited to one line, down icon. It runs before the capability block
        // below, which sets the top-tag visibility for this collapsed state itself.
        setIntroduceExpandState();

        // Each entry is a one-key map from a group name to its member names; e.g. a skill name S
        // with two relations gives {S: [q1, q2]}. The skill group, when present, comes before the
        // quality group, so the list holds zero to two maps.
        List<Map<String, List<String>>> qualities = new ArrayList<>();
        if (mCourseInfo != null && mCourseInfo.getDescListVO() != null) {
            if (mCourseInfo.getDescListVO().getSkillRel() != null && mCourseInfo.getDescListVO().getSkillRel().size() > 0) {
                Map<String, List<String>> map = new HashMap<>();
                List<String> list = new ArrayList<>();
                for (SkillRel skillRel : mCourseInfo.getDescListVO().getSkillRel()) {
                    list.add(skillRel.getQualityName());
                }
                map.put(mCourseInfo.getDescListVO().getSkillName(), list);
                qualities.add(map);
            }

            if (mCourseInfo.getDescListVO().getQualityRel() != null && mCourseInfo.getDescListVO().getQualityRel().size() > 0) {
                Map<String, List<String>> map = new HashMap<>();
                List<String> list = new ArrayList<>();
                for (QualityRel qualityRel : mCourseInfo.getDescListVO().getQualityRel()) {
                    list.add(qualityRel.getQualityName());
                }
                map.put(mCourseInfo.getDescListVO().getQualityName(), list);
                qualities.add(map);
            }

            // Top qualities are shown here because the screen is already collapsed at this point,
            // which matches what setIntroduceExpandState does for the collapsed state on later
            // toggles.
            if (mCourseInfo.getDescListVO().getTopQualities() != null && mCourseInfo.getDescListVO().getTopQualities().size() > 0) {
                ElsCapabilityAdapter capabilityAdapter = new ElsCapabilityAdapter(mCourseInfo.getDescListVO().getTopQualities());
                FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                mCapabilityRc.setLayoutManager(flowLayoutManager);
                mCapabilityRc.setAdapter(capabilityAdapter);
                mCapabilityRc.setVisibility(View.VISIBLE);
            } else {
                mCapabilityRc.setVisibility(View.GONE);
            }


        }
        // Re-running the line-count check with false keeps the toggle icon visible whenever
        // capability groups exist, even for a one-line title with no intro text. Both posted
        // checks run in order, so this later one decides.
        if (!qualities.isEmpty()) {
            measureLineCount(mCourseNameTv, false);
            mCapabilityDetailRc.setLayoutManager(new LinearLayoutManager(mContext));
            ElsDetailCapabilityAdapter capabilityAdapter = new ElsDetailCapabilityAdapter(qualities);
            mCapabilityDetailRc.setAdapter(capabilityAdapter);
            mCapabilityDetailRc.setVisibility(View.VISIBLE);
        } else {
            mCapabilityDetailRc.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the check so it runs after the title has been laid out; before layout,
     * TextView.getLineCount returns 0. The icon is hidden only for a one-line title with nothing
     * to expand. An exception is caught and printed, leaving the icon as it was.
     */
    private void measureLineCount(final TextView tv, final boolean hasNotIntroduce) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int lineCount = tv.getLineCount();
                    if (lineCount > 1) {
                        mCourseNameLineCount = 2;
                    } else {
                        mCourseNameLineCount = 1;
                    }
                    if ((mCourseNameLineCount == 1) && hasNotIntroduce) {
                        mExpandIcon.setVisibility(View.GONE);
                    } else {
                        mExpandIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uses the flag's current value: false expands (intro shown, unlimited title lines, up icon,
     * top tags hidden), and true collapses (the reverse); the flag is then inverted. Top tags are
     * changed only when the course has some, so an empty tag list stays hidden.
     */
    private void setIntroduceExpandState() {
        if (!mIntroduceExpanded) {
            mIntroductionLayout.setVisibility(View.VISIBLE);
            if (mCourseInfo != null && mCourseInfo.getDescListVO() != null && mCourseInfo.getDescListVO().getTopQualities() != null && mCourseInfo.getDescListVO().getTopQualities().size() > 0) {
                mCapabilityRc.setVisibility(View.GONE);
            }
            mCourseNameTv.setMaxLines(Integer.MAX_VALUE);
            mExpandIcon.setImageResource(R.drawable.els_introduce_expand_icon_up);
        } else {
            mIntroductionLayout.setVisibility(View.GONE);
            if (mCourseInfo != null && mCourseInfo.getDescListVO() != null && mCourseInfo.getDescListVO().getTopQualities() != null && mCourseInfo.getDescListVO().getTopQualities().size() > 0) {
                mCapabilityRc.setVisibility(View.VISIBLE);
            }
            mCourseNameTv.setMaxLines(1);
            mExpandIcon.setImageResource(R.drawable.els_introduce_expand_icon_down);
        }
        mIntroduceExpanded = !mIntroduceExpanded;
    }

    /**
     * Clears the bound view fields through the ButterKnife unbinder; a second unbind on the same
     * binding throws IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
