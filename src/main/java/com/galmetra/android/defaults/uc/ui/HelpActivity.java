/*
 * Shows a paged series of guide images, one HelpAppFragment per resource from HelpUtil, with a row
 * of dots tracking the current page. The "login_method" extra decides how the guide ends: when it
 * is "login_method_firstLogin", leaving clears the first-login flag and opens LoginActivity;
 * otherwise the activity just finishes. The guide can be left from the go button on the last page,
 * by dragging past the last page, or by tapping the last image inside its fragment. With no
 * images, that same exit choice is made at once in onCreate.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.adapter.HelpViewPagerAdapter;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.util.HelpUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.utils.DialogUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.ArrayList;

public class HelpActivity extends BaseAppCompatActivity {
  private ViewPager viewPager;
  private Button mGoBtn;
  private Integer[] helpImgRes;
  private ImageView[] pots;
  private LinearLayout mPotLayout;
  /**
   * True while a drag has begun and no settle phase has followed; onPageScrollStateChanged reads
   * it at idle.
   */
  private boolean isMissSettling = false;
  private String method;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.uc_help_activity);
    helpImgRes = HelpUtil.getWelcomeImageRes();
    method = getIntent().getStringExtra("login_method");
    // With no images, the pager is never built; the early return keeps initComponent and
    // initSlidingPoints from indexing an empty array.
    if (ObjectUtils.isEmpty(helpImgRes)) {
      //判断是否第一次启动，是 进入登录，否finish
      if (StringUtils.isNotBlank(method) && "login_method_firstLogin".equals(method)) {
        navigateToLoginActivity();
      } else {
        finish();
      }
      return;
    }
    initComponent();
    // The privacy-policy flag is reset to false only when the guide is actually shown.
    TbcSPUtils.getSP().put("agreed_privacy_policy", false);
  }

  private void initComponent() {
    viewPager = findViewById(R.id.uc_help_activity_viewpager);
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    int length = helpImgRes.length;
    for (int i = 0; i < helpImgRes.length; i++) {
      // Only the last page gets the skip tap; with 3 images, only index 2 is true.
      boolean showSkipBtn = i == length - 1;
      fragmentList.add(HelpAppFragment.newInstance(helpImgRes[i], showSkipBtn, method));
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    HelpViewPagerAdapter adapter = new HelpViewPagerAdapter(fragmentManager, fragmentList);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(0);

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        changeSlidingPointsState(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // A drag that reaches idle without settling means the user pulled past the last page.
        // That swipe leaves the guide the same way the go button does.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          isMissSettling = true;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
          isMissSettling = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
          // 当从dragging正常变到idle的时候，两次settling都没有
          if (isMissSettling && viewPager.getCurrentItem() ==
              viewPager.getAdapter().getCount() - 1) {
            if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
                .equals(method)) {
              navigateToLoginActivity();
            } else {
              finish();
            }
          }
          // Re-armed at idle; any settle phase that follows clears it again before the next idle.
          isMissSettling = true;
        }
      }
    });
    initSlidingPoints(length);
    mGoBtn = findViewById(R.id.uc_help_activity_go_btn);
    mGoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
            .equals(method)) {
          navigateToLoginActivity();
        } else {
          finish();
        }
      }
    });
  }

  private void navigateToLoginActivity() {
    HelpLocalDataSource.updateFirstLoginSp(false);
    Intent intent = new Intent();
    intent.setClass(HelpActivity.this, LoginActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Adds count dots, each with a 20 px left margin, and marks the first as selected; count is at
   * least 1 because onCreate returns early on an empty array.
   */
  private void initSlidingPoints(int count) {
    mPotLayout = findViewById(R.id.uc_help_activity_sliding_pot_layout);
    pots = new ImageView[count];
    for (int i = 0; i < count; i++) {
      ImageView imageView = new ImageView(this);
      LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      mParams.setMargins(20, 0, 0, 0);
      imageView.setLayoutParams(mParams);
      imageView.setBackgroundResource(R.drawable.help_slide_point_normal);
      mPotLayout.addView(imageView);
      pots[i] = imageView;
    }
    pots[0].setBackgroundResource(R.drawable.help_slide_point_selected);
  }

  /**
   * On the last page the go button replaces the dots. On any other page the dots return, and only
   * the dot at position is marked selected.
   */
  private void changeSlidingPointsState(int position) {
    if (pots == null) {
      return;
    }
    int lastPos = pots.length - 1;
    if (position == lastPos) {
      //进入按钮出现
      mGoBtn.setVisibility(View.VISIBLE);
      mPotLayout.setVisibility(View.GONE);
    } else {
      //进入按钮不出现
      mGoBtn.setVisibility(View.GONE);
      mPotLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < pots.length; i++) {
        pots[position]
            .setBackgroundResource(com.galmetra.android.defaults.R.drawable.help_slide_point_selected);
        if (position != i) {
          pots[i]
              .setBackgroundResource(com.galmetra.android.defaults.R.drawable.help_slide_point_normal);
        }
      }
    }
  }

  @Override
  protected void setStatusBar() {
  }


  @Override
  public void onBackPressedSupport() {
    // In first-login mode, back asks through the exit dialog instead of closing the guide.
    if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
        .equals(method)) {
      DialogUtils.showAppExitDialog(mContext);
    } else {
      super.onBackPressedSupport();
    }

  }
}
