package com.alipay.mobile.nebulamyweb;

import app.scanner.StringTable;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int UIControlStateHighlighted  = 0;
        public static final int black                      = 0;
        public static final int gray                       = 0;

        static {
            StringTable.initClass(color.class, 1024);
        }
    }

    public static final class string {
        private string() {}
        public static final int slm_uc_warning             = 0;

        static {
            StringTable.initClass(string.class, 2959);
        }
    }

    public static final class attr {
        private attr() {}

        public static final int xml                        = 0;
        public static final int randomkeys                 = 0;

        static {
            StringTable.initClass(attr.class, 2535);
        }
    }

    public static final class xml {
        private xml() {}
        public static final int h5_myweb_input_num;

        static {
            h5_myweb_input_num = 0;
            StringTable.initClass(xml.class, 2217);
        }
    }

    public static final class styleable {
        private styleable() {}

        public static final int keyboard_randomkeys        = 0;
        public static final int keyboard_xml               = 0;

        public static final int[] keyboard;

        static {
            StringTable.initClass(styleable.class, 2913);
            keyboard = new int[] {
                    2130969836,
                    2130970410
            };
        }
    }

    public static final class raw {
        private raw() {}

        public static final int myworkerjs;
        public static final int mytinydemo;

        static {
            mytinydemo = 0;
            myworkerjs = 0;
            StringTable.initClass(raw.class, 1839);
        }
    }

    public static final class id {
        private id() {}

        public static final int keyboard_layout             = 0;
        public static final int keyboard_view;

        static {
            keyboard_view = 0;
            StringTable.initClass(id.class, 1141);
        }
    }

    public static final class drawable {
        private drawable() {}

        public static final int myweb_iconfont_enter       = 0;
        public static final int ic_myweb_ime_delete        = 0;
        public static final int myweb_btn_keyboard_key     = 0;

        static {
            StringTable.initClass(drawable.class, 793);
        }
    }

    public static final class layout {
        private layout() {}
        public static final int mp_myweb_nebulauc_h5_keyboard;

        static {
            mp_myweb_nebulauc_h5_keyboard = 0;
            StringTable.initClass(layout.class, 3842);
        }
    }
}
