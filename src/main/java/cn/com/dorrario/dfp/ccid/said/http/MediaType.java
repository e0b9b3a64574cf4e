package cn.com.dorrario.dfp.ccid.said.http;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A Content-Type value with its optional charset parameter.
 */
public final class MediaType {
    private final String value;
    private final String charset;

    private MediaType(String value, String charset) {
        this.value = value;
        this.charset = charset;
    }

    /** Returns null for null or blank text. */
    public static MediaType parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String charset = null;
        for (String part : value.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                charset = p.substring(8).replace("\"", "");
            }
        }
        return new MediaType(value, charset);
    }

    public Charset charset() {
        return charset(null);
    }

    public Charset charset(Charset defaultValue) {
        try {
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return value;
    }
}
