package com.galmetra.android.defaults.me.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 个人信息, opened from the mine tab's user header: its title and the row that opens the avatar
 * frame chooser (for a result; nothing shown here changes with it).
 */
public class MeDetailActivity extends BaseAppCompatActivity {

    private static final int REQUEST_CHOOSE_FACE_FRAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.me_detail_title);
        setContentView(R.layout.me_detail_activity);
        findViewById(R.id.tvMeDetailFaceChooseType).setOnClickListener(v ->
                startActivityForResult(new Intent(this, MeDetailFaceChooseType.class), REQUEST_CHOOSE_FACE_FRAME));
    }
}
