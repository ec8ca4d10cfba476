package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.lib.base.net.RetrofitManager;

public class ServiceManager {

    /** A service of the platform's "mobile" API, whose calls return RxJava 1 Observables. */
    public static <T> T getService(Class<T> clazz) {
        return RetrofitManager.createRxJava1Service(clazz);
    }
}
