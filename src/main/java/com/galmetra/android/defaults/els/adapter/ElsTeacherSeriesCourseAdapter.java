/*
 * Binds each series course to a row with its title and a lecturer line formatted through the
 * owning fragment.
 */
package com.galmetra.android.defaults.els.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.domain.TeacherListInfo;

import java.util.List;

/**
 * The lecturer's series courses: each course's title and lecturer.
 */
public class ElsTeacherSeriesCourseAdapter extends BaseQuickAdapter<TeacherListInfo, BaseViewHolder> {

    /**
     * Used only to format the els_lecturer string.
     */
    private final Fragment fragment;

    public ElsTeacherSeriesCourseAdapter(Fragment fragment, List<TeacherListInfo> list) {
        super(R.layout.els_teacher_series_course_item, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TeacherListInfo item) {
        holder.setText(R.id.tvElsSeriesCourseTitle, item.getCourseTitle());
        // Fragment.getString needs the fragment attached to a context and throws
        // IllegalStateException otherwise, so rows must bind while it is attached.
        holder.setText(R.id.tvElsSeriesCourseTeacher, fragment.getString(R.string.els_lecturer, item.getTeacherName()));
    }
}
