package com.galmetra.android.defaults.tam.ui;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 线下活动, the offline activities: an empty page, which TamMainActivity shows under its title.
 */
public class TamMainFragment extends SupportFragment {
}
