// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves: the fragment base.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment {
}
