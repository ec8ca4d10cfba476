package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * Pairs one view with one model and cancels their requests on detach. attachView stores the view
 * and builds the model through initModel. detachView unsubscribes every live request in
 * mSubscription, then the model's own request, and finally drops the view.
 */
public abstract class BaseMVPPresenter<V extends BaseMVPView, M extends BaseMVPModel> {

    protected V mView;
    protected M mModel;
    /**
     * Four slots that subclasses fill by index; null or already unsubscribed slots are skipped on
     * detach.
     */
    protected Subscription[] mSubscription = new Subscription[4];

    protected void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    protected abstract M initModel();

    /** Cancels the requests in flight and forgets the view. */
    public void detachView() {
        for (Subscription subscription : mSubscription) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        if (mModel != null) {
            mModel.detachModel();
        }
        // After this, mView is null, so a result that arrives late must check it before use.
        mView = null;
    }
}
