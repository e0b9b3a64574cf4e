package com.tencent.ocr.sdk;

import app.scanner.StringTable;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static final int txy_left_in;

        public static final int txy_left_out;

        public static final int txy_loading_animation;

        public static final int txy_right_in;

        public static final int txy_right_out;

        static {
            txy_left_in = 0;
            txy_left_out = 0;
            txy_loading_animation = 0;
            txy_right_in = 0;
            txy_right_out = 0;
            StringTable.register(anim.class, 1380);
        }
    }

    public static final class attr {

        private attr() {
        }

        public static final int txy_back_emblem_icon;

        public static final int txy_back_emblem_margin_left;

        public static final int txy_back_emblem_margin_top;

        public static final int txy_bar_title;

        public static final int txy_bottom_tip_color;

        public static final int txy_bottom_tip_margin_top;

        public static final int txy_bottom_tip_show;

        public static final int txy_bottom_tip_size;

        public static final int txy_bottom_tips_textStyle;

        public static final int txy_bottom_tips_txt;

        public static final int txy_front_head_icon;

        public static final int txy_front_head_margin_right;

        public static final int txy_front_head_margin_top;

        public static final int txy_is_show_scanline;

        public static final int txy_left_image;

        public static final int txy_left_image_visible;

        public static final int txy_left_text;

        public static final int txy_line_color;

        public static final int txy_line_error_color;

        public static final int txy_line_length;

        public static final int txy_line_light_color;

        public static final int txy_line_margin;

        public static final int txy_line_padding;

        public static final int txy_line_width;

        public static final int txy_maskView_view_type;

        public static final int txy_mask_color;

        public static final int txy_mask_margin;

        public static final int txy_mask_view_use_type;

        public static final int txy_position_flag;

        public static final int txy_rect_height_weight_hor;

        public static final int txy_right_image_visible;

        public static final int txy_right_text;

        public static final int txy_scanline_animator_time;

        public static final int txy_scanline_end_color;

        public static final int txy_scanline_mid_color;

        public static final int txy_scanline_start_color;

        public static final int txy_scanline_start_color_size_range;

        public static final int txy_scanline_start_to_mid_color_size_range;

        public static final int txy_tip_color;

        public static final int txy_tip_error_color;

        public static final int txy_tip_light_color;

        public static final int txy_tip_margin;

        public static final int txy_tip_show;

        public static final int txy_tip_size;

        public static final int txy_tip_text;

        public static final int txy_tip_textStyle;

        static {
            txy_back_emblem_icon = 0;
            txy_back_emblem_margin_left = 0;
            txy_back_emblem_margin_top = 0;
            txy_bar_title = 0;
            txy_bottom_tip_color = 0;
            txy_bottom_tip_margin_top = 0;
            txy_bottom_tip_show = 0;
            txy_bottom_tip_size = 0;
            txy_bottom_tips_textStyle = 0;
            txy_bottom_tips_txt = 0;
            txy_front_head_icon = 0;
            txy_front_head_margin_right = 0;
            txy_front_head_margin_top = 0;
            txy_is_show_scanline = 0;
            txy_left_image = 0;
            txy_left_image_visible = 0;
            txy_left_text = 0;
            txy_line_color = 0;
            txy_line_error_color = 0;
            txy_line_length = 0;
            txy_line_light_color = 0;
            txy_line_margin = 0;
            txy_line_padding = 0;
            txy_line_width = 0;
            txy_maskView_view_type = 0;
            txy_mask_color = 0;
            txy_mask_margin = 0;
            txy_mask_view_use_type = 0;
            txy_position_flag = 0;
            txy_rect_height_weight_hor = 0;
            txy_right_image_visible = 0;
            txy_right_text = 0;
            txy_scanline_animator_time = 0;
            txy_scanline_end_color = 0;
            txy_scanline_mid_color = 0;
            txy_scanline_start_color = 0;
            txy_scanline_start_color_size_range = 0;
            txy_scanline_start_to_mid_color_size_range = 0;
            txy_tip_color = 0;
            txy_tip_error_color = 0;
            txy_tip_light_color = 0;
            txy_tip_margin = 0;
            txy_tip_show = 0;
            txy_tip_size = 0;
            txy_tip_text = 0;
            txy_tip_textStyle = 0;
            StringTable.register(attr.class, 440);
        }
    }

    public static final class color {

        private color() {
        }

        public static final int colorAccent;

        public static final int colorPrimary;

        public static final int colorPrimaryDark;

        public static final int txy_action_bg;

        public static final int txy_black;

        public static final int txy_black_text;

        public static final int txy_blue;

        public static final int txy_btn_unable;

        public static final int txy_button_color_press;

        public static final int txy_divider_color;

        public static final int txy_dlg_no_btn_text;

        public static final int txy_dlg_text;

        public static final int txy_gray_60_color;

        public static final int txy_gray_gap;

        public static final int txy_grey_bg;

        public static final int txy_grey_text;

        public static final int txy_line_color;

        public static final int txy_ocr_black_tip_red;

        public static final int txy_ocr_btn_bg;

        public static final int txy_ocr_btn_bg_disable;

        public static final int txy_ocr_button_color_press;

        public static final int txy_ocr_solid_btn;

        public static final int txy_permission_dialog;

        public static final int txy_red;

        public static final int txy_result_text;

        public static final int txy_scan_line_end;

        public static final int txy_scan_line_mid;

        public static final int txy_scan_line_start;

        public static final int txy_sdk_base_blue;

        public static final int txy_sdk_base_blue_white;

        public static final int txy_sdk_guide_bg;

        public static final int txy_sdk_verify_bg;

        public static final int txy_tips_error;

        public static final int txy_white;

        static {
            colorAccent = 0;
            colorPrimary = 0;
            colorPrimaryDark = 0;
            txy_action_bg = 0;
            txy_black = 0;
            txy_black_text = 0;
            txy_blue = 0;
            txy_btn_unable = 0;
            txy_button_color_press = 0;
            txy_divider_color = 0;
            txy_dlg_no_btn_text = 0;
            txy_dlg_text = 0;
            txy_gray_60_color = 0;
            txy_gray_gap = 0;
            txy_grey_bg = 0;
            txy_grey_text = 0;
            txy_line_color = 0;
            txy_ocr_black_tip_red = 0;
            txy_ocr_btn_bg = 0;
            txy_ocr_btn_bg_disable = 0;
            txy_ocr_button_color_press = 0;
            txy_ocr_solid_btn = 0;
            txy_permission_dialog = 0;
            txy_red = 0;
            txy_result_text = 0;
            txy_scan_line_end = 0;
            txy_scan_line_mid = 0;
            txy_scan_line_start = 0;
            txy_sdk_base_blue = 0;
            txy_sdk_base_blue_white = 0;
            txy_sdk_guide_bg = 0;
            txy_sdk_verify_bg = 0;
            txy_tips_error = 0;
            txy_white = 0;
            StringTable.register(color.class, 279);
        }
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int txy_ocr_land_margin_end;

        public static final int txy_ocr_land_margin_end_take;

        public static final int txy_ocr_land_margin_top;

        static {
            txy_ocr_land_margin_end = 0;
            txy_ocr_land_margin_end_take = 0;
            txy_ocr_land_margin_top = 0;
            StringTable.register(dimen.class, 399);
        }
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int txy_action_back;

        public static final int txy_button_bg;

        public static final int txy_button_bg_cancle;

        public static final int txy_circle;

        public static final int txy_detect_tips_bg;

        public static final int txy_face_words_bg;

        public static final int txy_icon_loading;

        public static final int txy_ocr_common_dialog_bg;

        public static final int txy_ocr_complete;

        public static final int txy_ocr_config_dialog_bg;

        public static final int txy_ocr_default_btn_common_bg;

        public static final int txy_ocr_default_btn_selected_bg;

        public static final int txy_ocr_default_btn_state_disenable_bg;

        public static final int txy_ocr_error_tips;

        public static final int txy_ocr_huiyan_check_bg;

        public static final int txy_ocr_huiyan_check_success;

        public static final int txy_ocr_huiyan_checkbox_bg;

        public static final int txy_ocr_huiyan_default_button_bg;

        public static final int txy_ocr_light;

        public static final int txy_ocr_light_off;

        public static final int txy_ocr_light_on;

        public static final int txy_ocr_loading_bg;

        public static final int txy_ocr_national_emblem;

        public static final int txy_ocr_photo_album;

        public static final int txy_ocr_portrait;

        public static final int txy_ocr_take_pictures;

        public static final int txy_ocr_waiting_dialog_txt_bg;

        public static final int txy_ocr_warning;

        public static final int txy_permission_dialog_background;

        public static final int txy_progress_bar_background;

        public static final int txy_round_corner_bg;

        public static final int txy_round_corner_bg_cancel;

        public static final int txy_round_corner_bg_press;

        public static final int txy_timeout_prg_bar;

        public static final int txy_timeout_prg_bg;

        static {
            txy_action_back = 0;
            txy_button_bg = 0;
            txy_button_bg_cancle = 0;
            txy_circle = 0;
            txy_detect_tips_bg = 0;
            txy_face_words_bg = 0;
            txy_icon_loading = 0;
            txy_ocr_common_dialog_bg = 0;
            txy_ocr_complete = 0;
            txy_ocr_config_dialog_bg = 0;
            txy_ocr_default_btn_common_bg = 0;
            txy_ocr_default_btn_selected_bg = 0;
            txy_ocr_default_btn_state_disenable_bg = 0;
            txy_ocr_error_tips = 0;
            txy_ocr_huiyan_check_bg = 0;
            txy_ocr_huiyan_check_success = 0;
            txy_ocr_huiyan_checkbox_bg = 0;
            txy_ocr_huiyan_default_button_bg = 0;
            txy_ocr_light = 0;
            txy_ocr_light_off = 0;
            txy_ocr_light_on = 0;
            txy_ocr_loading_bg = 0;
            txy_ocr_national_emblem = 0;
            txy_ocr_photo_album = 0;
            txy_ocr_portrait = 0;
            txy_ocr_take_pictures = 0;
            txy_ocr_waiting_dialog_txt_bg = 0;
            txy_ocr_warning = 0;
            txy_permission_dialog_background = 0;
            txy_progress_bar_background = 0;
            txy_round_corner_bg = 0;
            txy_round_corner_bg_cancel = 0;
            txy_round_corner_bg_press = 0;
            txy_timeout_prg_bar = 0;
            txy_timeout_prg_bg = 0;
            StringTable.register(drawable.class, 546);
        }
    }

    public static final class id {

        private id() {
        }

        public static final int album_image_button;

        public static final int album_image_button_land;

        public static final int camera_surface_land_view;

        public static final int camera_surface_view;

        public static final int center;

        public static final int ekyc_dialog_default_text;

        public static final int ekyc_waiting_p_bar_loading;

        public static final int light_image_button;

        public static final int loading_txt;

        public static final int loading_view;

        public static final int margin;

        public static final int ocr_hor_mask_view;

        public static final int ocr_mask_view;

        public static final int ocr_tips_tv;

        public static final int ocr_tips_tv_land;

        public static final int permission_dialog_layout;

        public static final int permission_layout;

        public static final int take_picture_button;

        public static final int take_picture_button_land;

        public static final int tips_icon_imgView;

        public static final int tips_text_tv;

        public static final int tv_detail;

        public static final int tv_title;

        public static final int txy_action_bar_rl;

        public static final int txy_action_left_ib;

        public static final int txy_action_title_tv;

        public static final int txy_avd_contain;

        public static final int txy_clip_cancel;

        public static final int txy_clip_ok;

        public static final int txy_clip_opt_layout;

        public static final int txy_clip_rotate;

        public static final int txy_clip_view;

        public static final int txy_detect_back;

        public static final int txy_dialog_bg_layout;

        public static final int txy_fragment_container;

        public static final int txy_land_back_action_btn;

        public static final int txy_ocr_dialog_confirm_button;

        public static final int txy_ocr_dialog_confirm_checked_box;

        public static final int txy_ocr_dialog_confirm_tv;

        public static final int txy_ocr_dialog_extraLayout;

        public static final int txy_ocr_dialog_msg;

        public static final int txy_ocr_dialog_msgLayout;

        public static final int txy_ocr_dialog_no_positive;

        public static final int txy_ocr_dialog_positive;

        public static final int txy_ocr_dialog_title;

        public static final int txy_ocr_dialog_titleLayout;

        public static final int txy_ocr_light_off_land;

        public static final int txy_tips_background;

        public static final int wbcf_avd_button_no;

        public static final int wbcf_avd_button_yes;

        public static final int wbcf_avd_dialog_tip;

        public static final int wbcf_avd_dialog_title;

        public static final int wbcf_avd_root_view;

        static {
            album_image_button = 0;
            album_image_button_land = 0;
            camera_surface_land_view = 0;
            camera_surface_view = 0;
            center = 0;
            ekyc_dialog_default_text = 0;
            ekyc_waiting_p_bar_loading = 0;
            light_image_button = 0;
            loading_txt = 0;
            loading_view = 0;
            margin = 0;
            ocr_hor_mask_view = 0;
            ocr_mask_view = 0;
            ocr_tips_tv = 0;
            ocr_tips_tv_land = 0;
            permission_dialog_layout = 0;
            permission_layout = 0;
            take_picture_button = 0;
            take_picture_button_land = 0;
            tips_icon_imgView = 0;
            tips_text_tv = 0;
            tv_detail = 0;
            tv_title = 0;
            txy_action_bar_rl = 0;
            txy_action_left_ib = 0;
            txy_action_title_tv = 0;
            txy_avd_contain = 0;
            txy_clip_cancel = 0;
            txy_clip_ok = 0;
            txy_clip_opt_layout = 0;
            txy_clip_rotate = 0;
            txy_clip_view = 0;
            txy_detect_back = 0;
            txy_dialog_bg_layout = 0;
            txy_fragment_container = 0;
            txy_land_back_action_btn = 0;
            txy_ocr_dialog_confirm_button = 0;
            txy_ocr_dialog_confirm_checked_box = 0;
            txy_ocr_dialog_confirm_tv = 0;
            txy_ocr_dialog_extraLayout = 0;
            txy_ocr_dialog_msg = 0;
            txy_ocr_dialog_msgLayout = 0;
            txy_ocr_dialog_no_positive = 0;
            txy_ocr_dialog_positive = 0;
            txy_ocr_dialog_title = 0;
            txy_ocr_dialog_titleLayout = 0;
            txy_ocr_light_off_land = 0;
            txy_tips_background = 0;
            wbcf_avd_button_no = 0;
            wbcf_avd_button_yes = 0;
            wbcf_avd_dialog_tip = 0;
            wbcf_avd_dialog_title = 0;
            wbcf_avd_root_view = 0;
            StringTable.register(id.class, 130);
        }
    }

    public static final class layout {

        private layout() {
        }

        public static final int txy_activity_clip_image;

        public static final int txy_base_activity_layout;

        public static final int txy_base_fragment_layout;

        public static final int txy_dect_title_bar;

        public static final int txy_detect_text_tips;

        public static final int txy_dialog_layout;

        public static final int txy_ocr_detect_fragment;

        public static final int txy_ocr_detect_hor_fragment;

        public static final int txy_ocr_dialog_ocr_confirm_layout;

        public static final int txy_ocr_progressbar_waiting_dialog;

        public static final int txy_ocr_view_common_dialog;

        public static final int txy_ocr_view_loading_dialog;

        public static final int txy_popup_permission_dialog;

        static {
            txy_activity_clip_image = 0;
            txy_base_activity_layout = 0;
            txy_base_fragment_layout = 0;
            txy_dect_title_bar = 0;
            txy_detect_text_tips = 0;
            txy_dialog_layout = 0;
            txy_ocr_detect_fragment = 0;
            txy_ocr_detect_hor_fragment = 0;
            txy_ocr_dialog_ocr_confirm_layout = 0;
            txy_ocr_progressbar_waiting_dialog = 0;
            txy_ocr_view_common_dialog = 0;
            txy_ocr_view_loading_dialog = 0;
            txy_popup_permission_dialog = 0;
            StringTable.register(layout.class, 811);
        }
    }

    public static final class string {

        private string() {
        }

        public static final int msg_cam_error;

        public static final int msg_inner_error;

        public static final int msg_light_bright;

        public static final int msg_light_dark;

        public static final int msg_light_norm;

        public static final int msg_net_error;

        public static final int msg_param_error;

        public static final int msg_user_cancel;

        public static final int net_fetch_data;

        public static final int net_fetch_failed;

        public static final int net_reporting;

        public static final int ocr_auto_succeed;

        public static final int ocr_auto_timeout;

        public static final int ocr_cam_begin_focus;

        public static final int ocr_cam_blur;

        public static final int ocr_cam_end_focus;

        public static final int ocr_card_closer;

        public static final int ocr_card_copy;

        public static final int ocr_card_cover;

        public static final int ocr_card_farer;

        public static final int ocr_card_miss;

        public static final int ocr_card_orientation_badge_side;

        public static final int ocr_card_orientation_error;

        public static final int ocr_card_orientation_head_side;

        public static final int ocr_card_reflect;

        public static final int ocr_card_remake;

        public static final int ocr_manual_succeed;

        public static final int ocr_no_card;

        public static final int ocr_pose_keep;

        public static final int ocr_switch_to_auto;

        public static final int ocr_switch_to_manual;

        public static final int rst_failed;

        public static final int rst_succeed;

        public static final int txt_inner_sdk_ocr;

        public static final int txt_select_image_error;

        public static final int txt_user_cancel_ocr;

        public static final int txy_ai_camera_close_error;

        public static final int txy_ai_camera_open_error;

        public static final int txy_ai_camera_preview_error;

        public static final int txy_auto_mode_time_out_error;

        public static final int txy_clip_cancel;

        public static final int txy_doubule_side_dialog_title;

        public static final int txy_doubule_side_dialog_title_info;

        public static final int txy_oc_rotate;

        public static final int txy_ocr_back;

        public static final int txy_ocr_cancel;

        public static final int txy_ocr_change_mode;

        public static final int txy_ocr_change_mode_info;

        public static final int txy_ocr_change_mode_manual;

        public static final int txy_ocr_confirm_dialog_checkbox;

        public static final int txy_ocr_confirm_txt;

        public static final int txy_ocr_error_result_txt;

        public static final int txy_ocr_exit_entry_hk_macao_card;

        public static final int txy_ocr_hk_idcard_03;

        public static final int txy_ocr_hk_idcard_18;

        public static final int txy_ocr_indonesia_driver_license;

        public static final int txy_ocr_indonesia_idcard;

        public static final int txy_ocr_japan_driver_license;

        public static final int txy_ocr_japan_idcard;

        public static final int txy_ocr_korea_driver_license;

        public static final int txy_ocr_korea_idcard;

        public static final int txy_ocr_loading;

        public static final int txy_ocr_macau_idcard;

        public static final int txy_ocr_malaysia_idcard;

        public static final int txy_ocr_ml_driver_license;

        public static final int txy_ocr_mlid_passport;

        public static final int txy_ocr_ok;

        public static final int txy_ocr_permission_info;

        public static final int txy_ocr_phi_driver_license;

        public static final int txy_ocr_phi_sssid;

        public static final int txy_ocr_phi_tinid;

        public static final int txy_ocr_phi_umid;

        public static final int txy_ocr_phi_voteid;

        public static final int txy_ocr_pro_confirm_tips;

        public static final int txy_ocr_setting;

        public static final int txy_ocr_singapore_driver_license;

        public static final int txy_ocr_singapore_idcard;

        public static final int txy_ocr_thai_driver_license;

        public static final int txy_ocr_thailand_idcard;

        public static final int txy_ocr_tip_bank_card;

        public static final int txy_ocr_tip_business_card;

        public static final int txy_ocr_tip_car_card;

        public static final int txy_ocr_tip_car_vin;

        public static final int txy_ocr_tip_card;

        public static final int txy_ocr_tip_default_txt;

        public static final int txy_ocr_tip_driver_license;

        public static final int txy_ocr_tip_hold_in_kuang;

        public static final int txy_ocr_tip_id_card;

        public static final int txy_ocr_tip_please;

        public static final int txy_ocr_tip_vehicle_license;

        public static final int txy_ocr_tips;

        public static final int txy_ocr_title;

        public static final int txy_ocr_txt_identify;

        public static final int txy_permission_dialog_detail;

        public static final int txy_permission_dialog_title;

        static {
            msg_cam_error = 0;
            msg_inner_error = 0;
            msg_light_bright = 0;
            msg_light_dark = 0;
            msg_light_norm = 0;
            msg_net_error = 0;
            msg_param_error = 0;
            msg_user_cancel = 0;
            net_fetch_data = 0;
            net_fetch_failed = 0;
            net_reporting = 0;
            ocr_auto_succeed = 0;
            ocr_auto_timeout = 0;
            ocr_cam_begin_focus = 0;
            ocr_cam_blur = 0;
            ocr_cam_end_focus = 0;
            ocr_card_closer = 0;
            ocr_card_copy = 0;
            ocr_card_cover = 0;
            ocr_card_farer = 0;
            ocr_card_miss = 0;
            ocr_card_orientation_badge_side = 0;
            ocr_card_orientation_error = 0;
            ocr_card_orientation_head_side = 0;
            ocr_card_reflect = 0;
            ocr_card_remake = 0;
            ocr_manual_succeed = 0;
            ocr_no_card = 0;
            ocr_pose_keep = 0;
            ocr_switch_to_auto = 0;
            ocr_switch_to_manual = 0;
            rst_failed = 0;
            rst_succeed = 0;
            txt_inner_sdk_ocr = 0;
            txt_select_image_error = 0;
            txt_user_cancel_ocr = 0;
            txy_ai_camera_close_error = 0;
            txy_ai_camera_open_error = 0;
            txy_ai_camera_preview_error = 0;
            txy_auto_mode_time_out_error = 0;
            txy_clip_cancel = 0;
            txy_doubule_side_dialog_title = 0;
            txy_doubule_side_dialog_title_info = 0;
            txy_oc_rotate = 0;
            txy_ocr_back = 0;
            txy_ocr_cancel = 0;
            txy_ocr_change_mode = 0;
            txy_ocr_change_mode_info = 0;
            txy_ocr_change_mode_manual = 0;
            txy_ocr_confirm_dialog_checkbox = 0;
            txy_ocr_confirm_txt = 0;
            txy_ocr_error_result_txt = 0;
            txy_ocr_exit_entry_hk_macao_card = 0;
            txy_ocr_hk_idcard_03 = 0;
            txy_ocr_hk_idcard_18 = 0;
            txy_ocr_indonesia_driver_license = 0;
            txy_ocr_indonesia_idcard = 0;
            txy_ocr_japan_driver_license = 0;
            txy_ocr_japan_idcard = 0;
            txy_ocr_korea_driver_license = 0;
            txy_ocr_korea_idcard = 0;
            txy_ocr_loading = 0;
            txy_ocr_macau_idcard = 0;
            txy_ocr_malaysia_idcard = 0;
            txy_ocr_ml_driver_license = 0;
            txy_ocr_mlid_passport = 0;
            txy_ocr_ok = 0;
            txy_ocr_permission_info = 0;
            txy_ocr_phi_driver_license = 0;
            txy_ocr_phi_sssid = 0;
            txy_ocr_phi_tinid = 0;
            txy_ocr_phi_umid = 0;
            txy_ocr_phi_voteid = 0;
            txy_ocr_pro_confirm_tips = 0;
            txy_ocr_setting = 0;
            txy_ocr_singapore_driver_license = 0;
            txy_ocr_singapore_idcard = 0;
            txy_ocr_thai_driver_license = 0;
            txy_ocr_thailand_idcard = 0;
            txy_ocr_tip_bank_card = 0;
            txy_ocr_tip_business_card = 0;
            txy_ocr_tip_car_card = 0;
            txy_ocr_tip_car_vin = 0;
            txy_ocr_tip_card = 0;
            txy_ocr_tip_default_txt = 0;
            txy_ocr_tip_driver_license = 0;
            txy_ocr_tip_hold_in_kuang = 0;
            txy_ocr_tip_id_card = 0;
            txy_ocr_tip_please = 0;
            txy_ocr_tip_vehicle_license = 0;
            txy_ocr_tips = 0;
            txy_ocr_title = 0;
            txy_ocr_txt_identify = 0;
            txy_permission_dialog_detail = 0;
            txy_permission_dialog_title = 0;
            StringTable.register(string.class, 245);
        }
    }

    public static final class style {

        private style() {
        }

        public static final int PermissionDialogStyle;

        public static final int SDKDialog;

        public static final int TxyAlertButton_No;

        public static final int TxyAlertButton_Yes;

        public static final int txy_full_screen_no_title;

        public static final int txy_ocr_asyn_waiting_dialog;

        public static final int txy_sdk_app_theme;

        public static final int txy_white_text_16sp_style;

        static {
            PermissionDialogStyle = 0;
            SDKDialog = 0;
            TxyAlertButton_No = 0;
            TxyAlertButton_Yes = 0;
            txy_full_screen_no_title = 0;
            txy_ocr_asyn_waiting_dialog = 0;
            txy_sdk_app_theme = 0;
            txy_white_text_16sp_style = 0;
            StringTable.register(style.class, 542);
        }
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] CameraMaskView;

        public static final int CameraMaskView_txy_back_emblem_icon;

        public static final int CameraMaskView_txy_back_emblem_margin_left;

        public static final int CameraMaskView_txy_back_emblem_margin_top;

        public static final int CameraMaskView_txy_bottom_tip_color;

        public static final int CameraMaskView_txy_bottom_tip_margin_top;

        public static final int CameraMaskView_txy_bottom_tip_show;

        public static final int CameraMaskView_txy_bottom_tip_size;

        public static final int CameraMaskView_txy_bottom_tips_textStyle;

        public static final int CameraMaskView_txy_bottom_tips_txt;

        public static final int CameraMaskView_txy_front_head_icon;

        public static final int CameraMaskView_txy_front_head_margin_right;

        public static final int CameraMaskView_txy_front_head_margin_top;

        public static final int CameraMaskView_txy_is_show_scanline;

        public static final int CameraMaskView_txy_line_color;

        public static final int CameraMaskView_txy_line_error_color;

        public static final int CameraMaskView_txy_line_length;

        public static final int CameraMaskView_txy_line_light_color;

        public static final int CameraMaskView_txy_line_margin;

        public static final int CameraMaskView_txy_line_padding;

        public static final int CameraMaskView_txy_line_width;

        public static final int CameraMaskView_txy_maskView_view_type;

        public static final int CameraMaskView_txy_mask_color;

        public static final int CameraMaskView_txy_mask_margin;

        public static final int CameraMaskView_txy_mask_view_use_type;

        public static final int CameraMaskView_txy_position_flag;

        public static final int CameraMaskView_txy_rect_height_weight_hor;

        public static final int CameraMaskView_txy_scanline_animator_time;

        public static final int CameraMaskView_txy_scanline_end_color;

        public static final int CameraMaskView_txy_scanline_mid_color;

        public static final int CameraMaskView_txy_scanline_start_color;

        public static final int CameraMaskView_txy_scanline_start_color_size_range;

        public static final int CameraMaskView_txy_scanline_start_to_mid_color_size_range;

        public static final int CameraMaskView_txy_tip_color;

        public static final int CameraMaskView_txy_tip_error_color;

        public static final int CameraMaskView_txy_tip_light_color;

        public static final int CameraMaskView_txy_tip_margin;

        public static final int CameraMaskView_txy_tip_show;

        public static final int CameraMaskView_txy_tip_size;

        public static final int CameraMaskView_txy_tip_text;

        public static final int CameraMaskView_txy_tip_textStyle;

        public static final int[] TXYTitleBarAttr;

        public static final int TXYTitleBarAttr_txy_bar_title;

        public static final int TXYTitleBarAttr_txy_left_image;

        public static final int TXYTitleBarAttr_txy_left_image_visible;

        public static final int TXYTitleBarAttr_txy_left_text;

        public static final int TXYTitleBarAttr_txy_right_image_visible;

        public static final int TXYTitleBarAttr_txy_right_text;

        static {
            CameraMaskView_txy_back_emblem_icon = 0;
            CameraMaskView_txy_back_emblem_margin_left = 0;
            CameraMaskView_txy_back_emblem_margin_top = 0;
            CameraMaskView_txy_bottom_tip_color = 0;
            CameraMaskView_txy_bottom_tip_margin_top = 0;
            CameraMaskView_txy_bottom_tip_show = 0;
            CameraMaskView_txy_bottom_tip_size = 0;
            CameraMaskView_txy_bottom_tips_textStyle = 0;
            CameraMaskView_txy_bottom_tips_txt = 0;
            CameraMaskView_txy_front_head_icon = 0;
            CameraMaskView_txy_front_head_margin_right = 0;
            CameraMaskView_txy_front_head_margin_top = 0;
            CameraMaskView_txy_is_show_scanline = 0;
            CameraMaskView_txy_line_color = 0;
            CameraMaskView_txy_line_error_color = 0;
            CameraMaskView_txy_line_length = 0;
            CameraMaskView_txy_line_light_color = 0;
            CameraMaskView_txy_line_margin = 0;
            CameraMaskView_txy_line_padding = 0;
            CameraMaskView_txy_line_width = 0;
            CameraMaskView_txy_maskView_view_type = 0;
            CameraMaskView_txy_mask_color = 0;
            CameraMaskView_txy_mask_margin = 0;
            CameraMaskView_txy_mask_view_use_type = 0;
            CameraMaskView_txy_position_flag = 0;
            CameraMaskView_txy_rect_height_weight_hor = 0;
            CameraMaskView_txy_scanline_animator_time = 0;
            CameraMaskView_txy_scanline_end_color = 0;
            CameraMaskView_txy_scanline_mid_color = 0;
            CameraMaskView_txy_scanline_start_color = 0;
            CameraMaskView_txy_scanline_start_color_size_range = 0;
            CameraMaskView_txy_scanline_start_to_mid_color_size_range = 0;
            CameraMaskView_txy_tip_color = 0;
            CameraMaskView_txy_tip_error_color = 0;
            CameraMaskView_txy_tip_light_color = 0;
            CameraMaskView_txy_tip_margin = 0;
            CameraMaskView_txy_tip_show = 0;
            CameraMaskView_txy_tip_size = 0;
            CameraMaskView_txy_tip_text = 0;
            CameraMaskView_txy_tip_textStyle = 0;
            TXYTitleBarAttr_txy_bar_title = 0;
            TXYTitleBarAttr_txy_left_image = 0;
            TXYTitleBarAttr_txy_left_image_visible = 0;
            TXYTitleBarAttr_txy_left_text = 0;
            TXYTitleBarAttr_txy_right_image_visible = 0;
            TXYTitleBarAttr_txy_right_text = 0;
            StringTable.register(styleable.class, 190);
            CameraMaskView = new int[]{
                    2130970315, 2130970316, 2130970317, 2130970319,
                    2130970320, 2130970321, 2130970322, 2130970323,
                    2130970324, 2130970325, 2130970326, 2130970327,
                    2130970328, 2130970332, 2130970333, 2130970334,
                    2130970335, 2130970336, 2130970337, 2130970338,
                    2130970339, 2130970340, 2130970341, 2130970342,
                    2130970343, 2130970344, 2130970347, 2130970348,
                    2130970349, 2130970350, 2130970351, 2130970352,
                    2130970353, 2130970354, 2130970355, 2130970356,
                    2130970357, 2130970358, 2130970359, 2130970360
            };
            TXYTitleBarAttr = new int[]{
                    2130970318, 2130970329, 2130970330, 2130970331,
                    2130970345, 2130970346
            };
        }
    }
}
