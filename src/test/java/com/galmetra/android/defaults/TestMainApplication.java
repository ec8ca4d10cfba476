package com.galmetra.android.defaults;

/**
 * The app as the tests start it (robolectric.properties): Robolectric creates the application
 * for every test in one JVM, while RxJava 1 takes its error handler once per process.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        rx.plugins.RxJavaPlugins.getInstance().reset();
        super.onCreate();
    }
}
