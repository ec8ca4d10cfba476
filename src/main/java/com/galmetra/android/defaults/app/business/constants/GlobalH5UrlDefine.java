package com.galmetra.android.defaults.app.business.constants;

/**
 * The platform's H5 pages: their scheme, put right before AppEnvConstants.host.
 */
public class GlobalH5UrlDefine {

    public static String wxProtocol = "https://";
}
