package com.easefun.polyv.cloudclassdemo.watch.chat;

import androidx.fragment.app.Fragment;

/**
 * The private chat with the teacher. The vertical watch screen does not offer it (it declares the
 * field only), so it shows nothing.
 */
public class PolyvChatPrivateFragment extends Fragment {
}
