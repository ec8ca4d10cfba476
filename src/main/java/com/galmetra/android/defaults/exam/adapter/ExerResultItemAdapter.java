package com.galmetra.android.defaults.exam.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * Grid cells of an exercise result: the number of each question.
 */
public class ExerResultItemAdapter extends BaseQuickAdapter<ExerResultItemAdapter.ExerResultItemData, BaseViewHolder> {

    public ExerResultItemAdapter(List<ExerResultItemData> data) {
        super(R.layout.exam_exer_result_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExerResultItemData item) {
        holder.setText(R.id.exam_exer_result_item_tv, String.valueOf(item.index + 1));
    }

    /**
     * A question by its position in the paper, starting at 0; sorts by position.
     */
    public static class ExerResultItemData implements Comparable<ExerResultItemData> {
        private final int index;

        public ExerResultItemData(int index) {
            this.index = index;
        }

        @Override
        public int compareTo(ExerResultItemData other) {
            return Integer.compare(index, other.index);
        }
    }
}
