package com.galmetra.android.defaults.uc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.billy.cc.core.component.CC;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.lib.base.ExtensionsKt;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;

import java.io.File;

/**
 * The start-up ad after a login: the downloaded picture (else the one at its URL), then the main
 * screen on the skip button or after a few seconds; a tap on the picture opens its content page
 * over the main screen.
 */
public class AdActivity extends BaseAppCompatActivity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_ad_activity);
        ImageView adImg = findViewById(R.id.uc_ad_img);
        File adFile = new File(CommonConstant.INSTANCE.getTBC_IMG_DIR(), "tbc_welcome.jpg");
        String picture = MainApplication.isAdFileDownloadFinished && adFile.exists()
                ? adFile.getPath() : getIntent().getStringExtra(UcConstants.AD_IMG_URL);
        ImageLoaderUtils.INSTANCE.loadImage(this, adImg, picture, (Drawable) null, null);
        adImg.setOnClickListener(v -> {
            String contentUrl = getIntent().getStringExtra("AD_CONTENT_URL");
            if (contentUrl == null || contentUrl.isEmpty()) return;
            openMainScreen(this);
            ExtensionsKt.intent2TbcWeb(this, getIntent().getStringExtra("AD_CONTENT_TITLE"), contentUrl, null);
        });
        findViewById(R.id.uc_ad_skip_btn).setOnClickListener(v -> openMainScreen(this));
        mHandler.postDelayed(() -> openMainScreen(this), 3000);
    }

    /** The main screen, from the index module, as a new task; the screen that opens it closes. */
    public static void openMainScreen(Activity from) {
        Class<?> indexTabClass = CC.obtainBuilder("biz_index")
                .setActionName("index_intent_index_tab_activity")
                .build()
                .call()
                .getDataItemWithNoKey();
        from.startActivity(new Intent(from, indexTabClass)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        from.finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
