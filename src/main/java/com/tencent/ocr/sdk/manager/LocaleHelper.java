/*
 * Produces a copy of a Context whose resources resolve for a given Locale and leaves the passed
 * context's configuration untouched. InstanceHolder keeps one shared instance.
 */
package com.tencent.ocr.sdk.manager;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.ocr.sdk.utils.DebugConfig;

import app.scanner.StringTable;

import java.util.Locale;

/**
 * 更改 context 语言支持库
 */
public class LocaleHelper {

    /**
     * 更改 context 语言
     *
     * @param context context
     * @param locale  目标语言
     * @return 更新过语言的 context
     */
    public final Context withLocale(Context context, Locale locale) {
        String tag = StringTable.get(70485);
        // A null context is logged when debug logging is on and answered with null, so callers
        // must handle a null return.
        if (context == null) {
            if (DebugConfig.LogSwitchHolder.instance.enabled) {
                AiLog.error(tag, StringTable.get(70486));
            }
            return null;
        }
        DebugConfig debugConfig = DebugConfig.LogSwitchHolder.instance;
        // locale must be non-null, because its country and language are read here even when
        // logging is off.
        String message = StringTable.get(70487) + locale.getCountry() + StringTable.get(70488)
                + locale.getLanguage();
        if (debugConfig.enabled) {
            AiLog.debug(tag, message);
        }
        // The current configuration is copied before setLocale, so the original context keeps its
        // locale. createConfigurationContext builds a new context from the copy.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static final class InstanceHolder {
        public static final LocaleHelper instance = new LocaleHelper();
    }
}
