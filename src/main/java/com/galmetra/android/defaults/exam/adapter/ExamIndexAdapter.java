/*
 * Binds each exam to a row with its name and a time line built from the exam_index_item_time
 * string.
 */
package com.galmetra.android.defaults.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.ExamInfoNew;

import java.util.List;

/**
 * Rows of the user's exams: name and time window.
 */
public class ExamIndexAdapter extends BaseQuickAdapter<ExamInfoNew, BaseViewHolder> {

    public ExamIndexAdapter(List<ExamInfoNew> data) {
        super(R.layout.exam_index_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamInfoNew item) {
        holder.setText(R.id.exam_index_item_name_tv, item.getExamName());
        // Start and end times are passed to the string as the exam gives them, with no formatting
        // here.
        holder.setText(R.id.exam_index_item_time_tv,
                getContext().getString(R.string.exam_index_item_time, item.getStartTime(), item.getEndTime()));
    }
}
