/*
 * Binds each exercise to a row with its name and a line giving its count of wrong answers.
 */
package com.galmetra.android.defaults.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.exam.domain.Exercise;

import java.util.List;

/**
 * Rows of the user's exercises: name and number of wrong answers.
 */
public class ExerIndexAdapter extends BaseQuickAdapter<Exercise, BaseViewHolder> {

    public ExerIndexAdapter(List<Exercise> data) {
        super(R.layout.exer_index_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Exercise item) {
        holder.setText(R.id.exer_index_item_name_tv, item.getExerciseName());
        // The count goes into exer_index_item_error_count as the exercise gives it, formatted
        // through the adapter's context.
        holder.setText(R.id.exer_index_item_error_tv,
                getContext().getString(R.string.exer_index_item_error_count, item.getErrorCount()));
    }
}
