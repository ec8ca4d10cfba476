/*
 * Binds one capability group per row: the group's name, and its item names joined on one line.
 */
package com.galmetra.android.defaults.els.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;

import java.util.List;
import java.util.Map;

/**
 * A row per capability group (each map has one entry: the group's name and its items' names).
 */
public class ElsDetailCapabilityAdapter extends BaseQuickAdapter<Map<String, List<String>>, BaseViewHolder> {

    public ElsDetailCapabilityAdapter(List<Map<String, List<String>>> groups) {
        super(R.layout.els_detail_capability_item, groups);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Map<String, List<String>> item) {
        // Every entry writes the same two views, so with more than one entry the last one iterated
        // shows; an empty map sets neither.
        for (Map.Entry<String, List<String>> group : item.entrySet()) {
            holder.setText(R.id.tvElsDetailCapabilityName, group.getKey());
            // Items are joined with the ideographic comma, e.g. [A, B] gives "A、B".
            holder.setText(R.id.tvElsDetailCapabilityItems, TextUtils.join("、", group.getValue()));
        }
    }
}
