/*
 * Ties the summary view to a presenter whose model is the plain base model, with no calls of its
 * own.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.els.view.ElsDetailSummaryView;

/**
 * The course summary asks the server nothing.
 */
public class ElsDetailSummaryPresenter extends BaseMVPPresenter<ElsDetailSummaryView, BaseMVPModel> {

    public ElsDetailSummaryPresenter(ElsDetailSummaryView view) {
        // The view is attached in the constructor, so it is bound from the moment the presenter
        // exists.
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return new BaseMVPModel();
    }
}
