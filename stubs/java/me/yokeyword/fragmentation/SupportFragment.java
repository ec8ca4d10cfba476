// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves: the fragment base.
// onSupportVisible() runs whenever the fragment comes into view: on resume while shown, and when it is shown again.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) onSupportVisible();
    }

    public void onSupportVisible() {
    }
}
