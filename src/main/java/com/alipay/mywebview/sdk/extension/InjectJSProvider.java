/*
 * Lets a host supply scripts to run at document start: an implementation returns
 * DocumentStartJavaScript entries, each pairing script text with origin rules and an insertion
 * mode. The INITIALIZED field is set by calling initialize, which registers the interface with
 * StringTable.
 */
package com.alipay.mywebview.sdk.extension;

import app.scanner.StringTable;

import java.util.List;

public interface InjectJSProvider {
    final static int TYPE_HEAD_START = 0;
    final static int TYPE_HEAD_START_NODES = 0;
    boolean INITIALIZED = initialize();

    static boolean initialize() {
        StringTable.init(InjectJSProvider.class, 926);
        return true;
    }

    static class DocumentStartJavaScript {
        static String[] ALL_HOST = new String[] {StringTable.getString(27610)};

        public String script;
        public String[] allowedOriginRules;
        public int insertionMode;

        /**
         * Uses ALL_HOST as the origin rules, so every instance built this way shares that one
         * array.
         */
        public DocumentStartJavaScript(String script, int insertionMode) {
            this(script, ALL_HOST, insertionMode);
        }

        public DocumentStartJavaScript(String script, String[] allowedOriginRules, int insertionMode) {
            this.script = script;
            this.allowedOriginRules = allowedOriginRules;
            this.insertionMode = insertionMode;
        }
    }

    List<DocumentStartJavaScript> getDocumentStartScripts();
}
