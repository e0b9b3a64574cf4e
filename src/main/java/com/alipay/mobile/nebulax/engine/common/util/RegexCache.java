/*
 * Compiles regular expressions through a shared LruCache of up to 20 patterns keyed by their
 * source text, so repeated checks against the same expression skip recompiling. matches is a
 * full-string test built on compile. Both return a negative answer instead of throwing on null or
 * invalid input.
 */
package com.alipay.mobile.nebulax.engine.common.util;

import android.util.LruCache;

import androidx.annotation.Nullable;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

import app.scanner.M;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegexCache {

    /**
     * Computed once when the class loads. It gates only the cache-hit and timing logs; compile
     * errors are always logged.
     */
    private static final boolean         debugEnabled      = DebugUtils.isDebuggable(DebugUtils.getAppContext());
    private static LruCache<String, Pattern> patternCache      = new LruCache<>(20);

    public static boolean matches(String regex, String value) {
        if (regex == null || value == null) return false;
        Pattern p = compile(regex);
        if (p == null) return false;
        // Matcher.matches requires the whole value to match, so the pattern a.c accepts abc but
        // not xabcx.
        return p.matcher(value).matches();
    }

    @Nullable
    public static Pattern compile(String regex) {
        if (regex == null) return null;
        Pattern pattern = patternCache.get(regex);
        if (pattern != null) {
            if (debugEnabled) NXLogger.d(M.b(48207), M.b(48208) + regex);
            return pattern;
        }
        try {
            long now = System.currentTimeMillis();
            pattern = Pattern.compile(regex);
            patternCache.put(regex, pattern);
            if (debugEnabled) NXLogger.d(M.b(48207), M.b(48209) + (System.currentTimeMillis() - now) + M.b(48210) + regex);
        } catch (PatternSyntaxException e) {
            NXLogger.e(M.b(48207), M.b(48211) + regex + M.b(48212), e);
            return null;
        }
        return pattern;
    }
}
