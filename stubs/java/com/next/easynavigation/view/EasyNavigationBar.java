// Stand-in for the bottom tab bar EasyNavigationBar (com.next.easynavigation), which no registry serves; only the
// members the app calls, with list arguments. It is a vertical LinearLayout: child 0 is the container of the tab
// fragments, child 1 the row of tabs (each a vertical LinearLayout of an ImageView and a TextView). build() makes
// one tab per fragment given, in order, with the title and icons of the same index, and shows the first; a tap asks
// the OnTabClickListener first, and unless it returns true the tapped tab's fragment is shown and the others hidden.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        /** @return true to keep the current tab */
        boolean onTabClickEvent(View view, int position);
    }

    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECT_COLOR = Color.parseColor("#1E88E5");

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private List<String> titles = new ArrayList<>();
    private List<Integer> normalIcons = new ArrayList<>();
    private List<Integer> selectIcons = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    private int current = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EasyNavigationBar titleItems(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public EasyNavigationBar normalIconItems(List<Integer> icons) {
        normalIcons = icons;
        return this;
    }

    public EasyNavigationBar selectIconItems(List<Integer> icons) {
        selectIcons = icons;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    /** Only the normal mode (0) exists here. */
    public EasyNavigationBar mode(int mode) {
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar onTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar build() {
        int count = Math.min(titles.size(), fragments.size());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            tab.addView(new ImageView(getContext()), new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            tab.addView(title);
            int position = i;
            tab.setOnClickListener(v -> {
                if (onTabClickListener == null || !onTabClickListener.onTabClickEvent(v, position)) {
                    selectTab(position);
                }
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            transaction.add(content.getId(), fragments.get(i)).hide(fragments.get(i));
        }
        transaction.commitNowAllowingStateLoss();
        selectTab(0);
        return this;
    }

    /** Shows the tab's fragment; a position without a tab is ignored. */
    public void selectTab(int position) {
        if (position < 0 || position >= tabRow.getChildCount()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) transaction.hide(fragments.get(current));
        transaction.show(fragments.get(position)).commitNowAllowingStateLoss();
        current = position;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabRow.getChildAt(i);
            boolean selected = i == position;
            ((ImageView) tab.getChildAt(0)).setImageResource((selected ? selectIcons : normalIcons).get(i));
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECT_COLOR : NORMAL_COLOR);
        }
    }
}
