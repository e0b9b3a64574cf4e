package com.mpaas.control;

import app.scanner.StringTable;

public final class R {

    private R() {
    }

    /**
     * 所有的strings
     */
    public static final class string {

        private string() {
        }

        /**
         * license tip
         */
        public static final int license_tip_illegal = 0;
        public static final int license_tip_illegal_version = 0;
        public static final int license_tip_illegal_overdue = 0;
        public static final int license_tip_illegal_trial = 0;
        public static final int license_tip_illegal_success = 0;
        public static final int license_tip_illegal_properties = 0;

        static {
            StringTable.init(string.class, 2270);
        }
    }
}
