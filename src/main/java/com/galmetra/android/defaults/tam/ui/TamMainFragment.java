package com.galmetra.android.defaults.tam.ui;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 线下活动, the offline activities: the first commit holds no more of this page than its name.
 * TamMainActivity shows it.
 */
public class TamMainFragment extends SupportFragment {
}
