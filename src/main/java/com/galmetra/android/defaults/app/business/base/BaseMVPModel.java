/*
 * Holds at most one RxJava 1 request, in mSubscription, which the presenter cancels through
 * detachModel when it detaches.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

public class BaseMVPModel {

    protected Subscription mSubscription;

    /** Cancels the request the model holds. */
    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
