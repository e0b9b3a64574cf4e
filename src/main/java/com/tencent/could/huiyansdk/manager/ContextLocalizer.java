package com.tencent.could.huiyansdk.manager;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the check's language.
 */
public class ContextLocalizer {

    public static final class ContextLocalizerHolder {
        public static final ContextLocalizer INSTANCE = new ContextLocalizer();
    }

    public Context localize(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
