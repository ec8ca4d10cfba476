package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;

/**
 * The course summary: it only shows the course it was given.
 */
public interface ElsDetailSummaryView extends BaseMVPView {
}
