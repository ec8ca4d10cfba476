/*
 * Shows one guide image, decoded by BitmapUtil from the resource id in its arguments. Values are
 * stored through newInstance and read back in onCreate. When showSkipBtn is set, tapping the image
 * ends the guide the same way HelpActivity does.
 */
package com.galmetra.android.defaults.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppFragment;
import com.galmetra.android.defaults.uc.repository.HelpLocalDataSource;
import com.galmetra.android.defaults.uc.util.BitmapUtil;
import com.galmetra.android.mc.character.StringUtils;

public class HelpAppFragment extends BaseAppFragment {
  private Integer imgRes;
  private boolean showSkipBtn;
  private String method;

  /**
   * Values travel in the arguments bundle so the system can recreate the fragment with them.
   * putInt unboxes imgRes, so passing null throws NullPointerException.
   */
  public static HelpAppFragment newInstance(Integer imgRes, boolean showSkipBtn, String method) {
    HelpAppFragment helpFragment = new HelpAppFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("imgRes", imgRes);
    bundle.putBoolean("showSkipBtn", showSkipBtn);
    bundle.putString("method", method);

    helpFragment.setArguments(bundle);
    return helpFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    // Without arguments, the image id is 0, the skip tap is off and the method is an empty string.
    imgRes = null != args ? args.getInt("imgRes") : 0;
    showSkipBtn = null != args && args.getBoolean("showSkipBtn");
    method = args != null ? args.getString("method") : "";
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.uc_help_fragment, container, false);
    ImageView imageView = view.findViewById(R.id.uc_help_fragment_image);
    // Only the page built with showSkipBtn true reacts to taps; HelpActivity sets that on its last
    // page alone.
    if(showSkipBtn){
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // In first-login mode, the first-login flag is cleared before LoginActivity opens,
          // matching HelpActivity's navigateToLoginActivity. Otherwise the host activity just
          // finishes.
          if (StringUtils.isNotBlank(method) && "login_method_firstLogin"
              .equals(method)) {
            HelpLocalDataSource.updateFirstLoginSp(false);
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
          } else {
            getActivity().finish();
          }
        }
      });
    }
    imageView.setImageBitmap(BitmapUtil.getBitmapFromRes(MainApplication
        .getInstance(), imgRes));
    return view;
  }
}
