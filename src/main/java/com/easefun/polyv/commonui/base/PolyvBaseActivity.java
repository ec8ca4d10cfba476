package com.easefun.polyv.commonui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the live screens. A screen recreated by the system (after the app's process was killed)
 * finishes at once, as the player and chat state it needs are gone: isCreateSuccess is then false.
 * The SDK's requests (RxJava 2) go into disposables, disposed with the screen.
 */
public class PolyvBaseActivity extends AppCompatActivity {

    protected boolean isCreateSuccess;
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreateSuccess = savedInstanceState == null;
        if (!isCreateSuccess) {
            finish();
        }
    }

    public boolean isInitialize() {
        return isCreateSuccess;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
