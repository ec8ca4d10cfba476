package com.galmetra.biz.web.ui

/**
 * The 2019 annual bill page (WebType.ANNUAL_BILL): the web screen, whose page sets its title bar,
 * share and music buttons through the bridge.
 */
class AnnualBill2019WebActivity : TbcWebActivity()
