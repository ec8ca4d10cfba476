/*
 * Binds each string of the given list to one tag row of els_capability_item.
 */
package com.galmetra.android.defaults.els.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmetra.android.defaults.R;

import java.util.List;

/**
 * The course's top qualities as tags.
 */
public class ElsCapabilityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ElsCapabilityAdapter(List<String> topQualities) {
        super(R.layout.els_capability_item, topQualities);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // Each string becomes the text of tvElsCapability, one tag per entry in list order.
        holder.setText(R.id.tvElsCapability, item);
    }
}
