package com.mpaas.mobile.rome.syncservice;

import app.scanner.StringTable;

final public class R {

    private R() {

    }

    static public final class string {
        static public final int app_name = 0;

        static {
            StringTable.register(string.class, 1294);
        }

        private string() {
        }
    }
}
