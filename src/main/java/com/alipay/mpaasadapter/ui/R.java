package com.alipay.mpaasadapter.ui;

import app.scanner.StringTable;

public final class R {
	
    private R(){

    }

    public static final class color {
        public static final int TextColorBlack;
        public static final int citylist_item_click_color;
        public static final int citylist_item_default_color;
        public static final int colorEnableFalse;
        public static final int emotion_btn_gray;
        public static final int emotion_btn_white;
        public static final int h5_web_loading_bottom_tip_text;
        public static final int h5_web_loading_default_bg;
        public static final int h5_web_loading_dot_dark;
        public static final int h5_web_loading_dot_dark_new;
        public static final int h5_web_loading_dot_light;
        public static final int h5_web_loading_dot_light_new;
        public static final int h5_web_loading_text;
        public static final int launcher_title_bar_bg;
        public static final int list_line_color;
        public static final int permission_dialog_color;
        public static final int poi_snippet;
        public static final int poi_title;
        public static final int search_text_color_dark;
        public static final int text_light_gray;
        public static final int tf_default_click_color;
        public static final int tf_default_item_color;
        public static final int white;
        static {
            TextColorBlack = 0;
            citylist_item_click_color = 0;
            citylist_item_default_color = 0;
            colorEnableFalse = 0;
            emotion_btn_gray = 0;
            emotion_btn_white = 0;
            h5_web_loading_bottom_tip_text = 0;
            h5_web_loading_default_bg = 0;
            h5_web_loading_dot_dark = 0;
            h5_web_loading_dot_dark_new = 0;
            h5_web_loading_dot_light = 0;
            h5_web_loading_dot_light_new = 0;
            h5_web_loading_text = 0;
            launcher_title_bar_bg = 0;
            list_line_color = 0;
            permission_dialog_color = 0;
            poi_snippet = 0;
            poi_title = 0;
            search_text_color_dark = 0;
            text_light_gray = 0;
            tf_default_click_color = 0;
            tf_default_item_color = 0;
            white = 0;
            StringTable.register(color.class,1293);
        }
        private color(){}
    }
    public static final class dimen {
        public static final int BL_LARGE;
        public static final int BL_SMALL;
        public static final int default_left_margin;
        public static final int default_left_margin15px;
        public static final int default_left_margin20px;
        public static final int default_left_margin30px;
        public static final int default_right_margin;
        public static final int default_right_margin15px;
        public static final int default_row_margin;
        public static final int default_sub_row_margin;
        public static final int default_top_margin;
        public static final int expression_min_width;
        public static final int h5_loading_back_button_width;
        public static final int h5_loading_bottom_tip_height;
        public static final int h5_loading_bottom_tip_margin_bottom;
        public static final int h5_loading_bottom_tip_width;
        public static final int h5_loading_divider_height;
        public static final int h5_loading_divider_width;
        public static final int h5_loading_dot_margin;
        public static final int h5_loading_dot_margin_center;
        public static final int h5_loading_dot_margin_top;
        public static final int h5_loading_dot_margin_top_new;
        public static final int h5_loading_dot_size;
        public static final int h5_loading_icon_margin_top;
        public static final int h5_loading_icon_size;
        public static final int h5_loading_title_height;
        public static final int h5_loading_title_margin_left;
        public static final int h5_loading_title_margin_top;
        public static final int h5_loading_title_margin_top_new;
        public static final int h5_loading_title_width;
        public static final int h5_loading_titlebar_height;
        public static final int home_title_search_btn_height;
        public static final int icon_height;
        public static final int icon_width;
        public static final int lifepay_letters_item_fontsize;
        public static final int lifepay_letters_item_little_fontsize;
        public static final int titlemenu_margin_right;
        static {
            BL_LARGE = 0;
            BL_SMALL = 0;
            default_left_margin = 0;
            default_left_margin15px = 0;
            default_left_margin20px = 0;
            default_left_margin30px = 0;
            default_right_margin = 0;
            default_right_margin15px = 0;
            default_row_margin = 0;
            default_sub_row_margin = 0;
            default_top_margin = 0;
            expression_min_width = 0;
            h5_loading_back_button_width = 0;
            h5_loading_bottom_tip_height = 0;
            h5_loading_bottom_tip_margin_bottom = 0;
            h5_loading_bottom_tip_width = 0;
            h5_loading_divider_height = 0;
            h5_loading_divider_width = 0;
            h5_loading_dot_margin = 0;
            h5_loading_dot_margin_center = 0;
            h5_loading_dot_margin_top = 0;
            h5_loading_dot_margin_top_new = 0;
            h5_loading_dot_size = 0;
            h5_loading_icon_margin_top = 0;
            h5_loading_icon_size = 0;
            h5_loading_title_height = 0;
            h5_loading_title_margin_left = 0;
            h5_loading_title_margin_top = 0;
            h5_loading_title_margin_top_new = 0;
            h5_loading_title_width = 0;
            h5_loading_titlebar_height = 0;
            home_title_search_btn_height = 0;
            icon_height = 0;
            icon_width = 0;
            lifepay_letters_item_fontsize = 0;
            lifepay_letters_item_little_fontsize = 0;
            titlemenu_margin_right = 0;
            StringTable.register(dimen.class,478);
        }
        private dimen(){}
    }
    public static final class drawable {
        public static final int custom_info_bubble;
        public static final int default_commonbiz_loading_icon;
        public static final int icon_goto;
        public static final int item_bg;
        public static final int item_highlight_bg;
        public static final int item_hot_city_bg;
        public static final int item_hot_city_bg_highlight;
        public static final int item_hot_city_bg_normal;
        public static final int item_normal_bg;
        public static final int location;
        public static final int marker;
        static {
            custom_info_bubble = 0;
            default_commonbiz_loading_icon = 0;
            icon_goto = 0;
            item_bg = 0;
            item_highlight_bg = 0;
            item_hot_city_bg = 0;
            item_hot_city_bg_highlight = 0;
            item_hot_city_bg_normal = 0;
            item_normal_bg = 0;
            location = 0;
            marker = 0;
            StringTable.register(drawable.class,1615);
        }
        private drawable(){}
    }
    public static final class id {
        public static final int badge;
        public static final int blade;
        public static final int city;
        public static final int container;
        public static final int gridLayout;
        public static final int list;
        public static final int map_container;
        public static final int pois;
        public static final int snippet;
        public static final int text;
        public static final int title;
        public static final int title_bar;
        static {
            badge = 0;
            blade = 0;
            city = 0;
            container = 0;
            gridLayout = 0;
            list = 0;
            map_container = 0;
            pois = 0;
            snippet = 0;
            text = 0;
            title = 0;
            title_bar = 0;
            StringTable.register(id.class,135);
        }
        private id(){}
    }
    public static final class layout {
        public static final int activity_chooselocation;
        public static final int activity_city_select;
        public static final int activity_h5map;
        public static final int item_city;
        public static final int item_footer;
        public static final int item_hot_city;
        public static final int item_hotcities;
        public static final int item_poi;
        public static final int item_section;
        public static final int view_info_window;
        static {
            activity_chooselocation = 0;
            activity_city_select = 0;
            activity_h5map = 0;
            item_city = 0;
            item_footer = 0;
            item_hot_city = 0;
            item_hotcities = 0;
            item_poi = 0;
            item_section = 0;
            view_info_window = 0;
            StringTable.register(layout.class,575);
        }
        private layout(){}
    }
    public static final class string {
        public static final int amap;
        public static final int baidu_map;
        public static final int baidu_map_not_installed;
        public static final int city_select;
        public static final int commonbiz_confirm_location_permissions_enabled;
        public static final int commonbiz_location_failed;
        public static final int commonbiz_missing_required_parameters;
        public static final int commonbiz_select;
        public static final int commonbiz_system_exception;
        public static final int commonbiz_user_cancelled;
        public static final int commonbiz_user_cancelled_operation;
        public static final int current;
        public static final int current_city;
        public static final int get_location_auth_failed;
        public static final int get_location_failed;
        public static final int get_location_net_failed;
        public static final int hot;
        public static final int hot_city;
        public static final int locate_failed;
        public static final int locate_failed_auth;
        public static final int locate_failed_gps;
        public static final int locate_in_progress;
        public static final int locate_net_error;
        public static final int locate_timeout;
        public static final int location_failure;
        public static final int location_perm_required;
        public static final int notagreeuseloc;
        public static final int webar_permission_camera_allow;
        public static final int webar_permission_camera_content;
        public static final int webar_permission_camera_deny;
        public static final int webar_permission_camera_title;
        static {
            amap = 0;
            baidu_map = 0;
            baidu_map_not_installed = 0;
            city_select = 0;
            commonbiz_confirm_location_permissions_enabled = 0;
            commonbiz_location_failed = 0;
            commonbiz_missing_required_parameters = 0;
            commonbiz_select = 0;
            commonbiz_system_exception = 0;
            commonbiz_user_cancelled = 0;
            commonbiz_user_cancelled_operation = 0;
            current = 0;
            current_city = 0;
            get_location_auth_failed = 0;
            get_location_failed = 0;
            get_location_net_failed = 0;
            hot = 0;
            hot_city = 0;
            locate_failed = 0;
            locate_failed_auth = 0;
            locate_failed_gps = 0;
            locate_in_progress = 0;
            locate_net_error = 0;
            locate_timeout = 0;
            location_failure = 0;
            location_perm_required = 0;
            notagreeuseloc = 0;
            webar_permission_camera_allow = 0;
            webar_permission_camera_content = 0;
            webar_permission_camera_deny = 0;
            webar_permission_camera_title = 0;
            StringTable.register(string.class,836);
        }
        private string(){}
    }
}
