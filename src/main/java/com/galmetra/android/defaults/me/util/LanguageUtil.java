/*
 * Holds one app-wide instance, set by init, that applies a language to the app's Resources.
 * setConfiguration reads the code saved under "language", falling back to the system language, and
 * writes it into the Resources configuration. getInstance returns null until init has run.
 */
package com.galmetra.android.defaults.me.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.blankj.utilcode.util.LanguageUtils;
import com.galmetra.lib.base.utils.TbcSPUtils;

import java.util.Locale;

/**
 * The app's language: the one the user picked (SP "language"), else the system's.
 */
public class LanguageUtil {

    private static LanguageUtil instance;
    private final Context context;

    private LanguageUtil(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new LanguageUtil(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    public static LanguageUtil getInstance() {
        return instance;
    }

    public void setConfiguration() {
        String language = TbcSPUtils.getSP().getString("language", LanguageUtils.getSystemLanguage().getLanguage());
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // new Locale gets only a language code, so a saved value of zh gives a locale with an
        // empty country.
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
