package com.galmetra.android.defaults.app.business.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments, beside BaseAppCompatActivity.
 */
public abstract class BaseAppFragment extends SupportFragment {
}
