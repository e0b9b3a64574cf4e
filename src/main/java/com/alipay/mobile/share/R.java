package com.alipay.mobile.share;

import app.scanner.StringTable;

public final class R {
  private R() {
  }

  public static final class attr {
    private attr() {
    }

    public static final int ap_genericButtonIcon;
    public static final int ap_genericButtonText;
    public static final int ap_leftButtonIcon;
    public static final int ap_leftText;
    public static final int ap_rightButtonIcon;
    public static final int ap_rightText;
    public static final int ap_showBackButton;
    public static final int ap_showGenericButton;
    public static final int ap_showSwitch;
    public static final int ap_titleText;
    public static final int showInputTarget;

    static {
      ap_genericButtonIcon = 0;
      ap_genericButtonText = 0;
      ap_leftButtonIcon = 0;
      ap_leftText = 0;
      ap_rightButtonIcon = 0;
      ap_rightText = 0;
      ap_showBackButton = 0;
      ap_showGenericButton = 0;
      ap_showSwitch = 0;
      ap_titleText = 0;
      showInputTarget = 0;
      StringTable.register(com.alipay.mobile.share.R.attr.class, 2332);
    }
  }

  public static final class dimen {
    private dimen() {
    }

    public static final int title_bar_icon_height;
    public static final int title_bar_icon_margin_right;
    public static final int title_bar_icon_margin_right_generic;
    public static final int title_bar_icon_margin_seperator;
    public static final int title_bar_icon_width;

    static {
      title_bar_icon_height = 0;
      title_bar_icon_margin_right = 0;
      title_bar_icon_margin_right_generic = 0;
      title_bar_icon_margin_seperator = 0;
      title_bar_icon_width = 0;
      StringTable.register(com.alipay.mobile.share.R.dimen.class, 1690);
    }
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int ap_app_titlebar_bg;
    public static final int ap_def_share_icon;
    public static final int ap_input_normal;
    public static final int ap_search_bar_clear_btn;
    public static final int ap_search_bar_unactivity_icon;
    public static final int ap_search_bg;
    public static final int ap_title_bar_btn_bg;
    public static final int ap_title_bar_btn_bg_press;
    public static final int ap_user_head_cover;
    public static final int bottom_dialog_bg;
    public static final int btn_dialog_bg;
    public static final int btn_dialog_bg_press;
    public static final int dark_trans;
    public static final int dark_trans_125;
    public static final int dialog_button_bg;
    public static final int selector_share_item;

    static {
      ap_app_titlebar_bg = 0;
      ap_def_share_icon = 0;
      ap_input_normal = 0;
      ap_search_bar_clear_btn = 0;
      ap_search_bar_unactivity_icon = 0;
      ap_search_bg = 0;
      ap_title_bar_btn_bg = 0;
      ap_title_bar_btn_bg_press = 0;
      ap_user_head_cover = 0;
      bottom_dialog_bg = 0;
      btn_dialog_bg = 0;
      btn_dialog_bg_press = 0;
      dark_trans = 0;
      dark_trans_125 = 0;
      dialog_button_bg = 0;
      selector_share_item = 0;
      StringTable.register(com.alipay.mobile.share.R.drawable.class, 277);
    }
  }

  public static final class id {
    private id() {
    }

    public static final int at_frind_view;
    public static final int at_urer_search_bar;
    public static final int auth_web_page;
    public static final int avatar_iv;
    public static final int btn_cancel;
    public static final int btn_search_bar_clear;
    public static final int edit_text_box_notify_view;
    public static final int edit_text_layout;
    public static final int frind_list;
    public static final int grid_view;
    public static final int layout_past;
    public static final int layout_viewgroup;
    public static final int search_bar_button;
    public static final int search_bar_button_text;
    public static final int search_bar_icon;
    public static final int search_bar_inputbox;
    public static final int search_bar_inputbox_layout;
    public static final int search_bar_inputbox_layout_target;
    public static final int search_bar_inputbox_target;
    public static final int search_bar_search_btn_target;
    public static final int share_content;
    public static final int share_img;
    public static final int switch_container;
    public static final int titleBar;
    public static final int title_bar;
    public static final int title_bar_back_button;
    public static final int title_bar_generic_button;
    public static final int title_bar_left_button;
    public static final int title_bar_progress;
    public static final int title_bar_right_button;
    public static final int title_bar_title;
    public static final int title_bar_title_second;
    public static final int title_bar_top_ll;
    public static final int titlebar_kenel;
    public static final int usename_tv;

    static {
      at_frind_view = 0;
      at_urer_search_bar = 0;
      auth_web_page = 0;
      avatar_iv = 0;
      btn_cancel = 0;
      btn_search_bar_clear = 0;
      edit_text_box_notify_view = 0;
      edit_text_layout = 0;
      frind_list = 0;
      grid_view = 0;
      layout_past = 0;
      layout_viewgroup = 0;
      search_bar_button = 0;
      search_bar_button_text = 0;
      search_bar_icon = 0;
      search_bar_inputbox = 0;
      search_bar_inputbox_layout = 0;
      search_bar_inputbox_layout_target = 0;
      search_bar_inputbox_target = 0;
      search_bar_search_btn_target = 0;
      share_content = 0;
      share_img = 0;
      switch_container = 0;
      titleBar = 0;
      title_bar = 0;
      title_bar_back_button = 0;
      title_bar_generic_button = 0;
      title_bar_left_button = 0;
      title_bar_progress = 0;
      title_bar_right_button = 0;
      title_bar_title = 0;
      title_bar_title_second = 0;
      title_bar_top_ll = 0;
      titlebar_kenel = 0;
      usename_tv = 0;
      StringTable.register(com.alipay.mobile.share.R.id.class, 748);
    }
  }

  public static final class layout {
    private layout() {
    }

    public static final int ap_activity_transparent;
    public static final int ap_footview_more_loading;
    public static final int ap_friend_item_view;
    public static final int ap_layout_weibo_auth;
    public static final int ap_layout_weibo_edit;
    public static final int ap_search_bar;
    public static final int ap_title_bar;
    public static final int ap_weibo_friend_list;
    public static final int layout_share_select;

    static {
      ap_activity_transparent = 0;
      ap_footview_more_loading = 0;
      ap_friend_item_view = 0;
      ap_layout_weibo_auth = 0;
      ap_layout_weibo_edit = 0;
      ap_search_bar = 0;
      ap_title_bar = 0;
      ap_weibo_friend_list = 0;
      layout_share_select = 0;
      StringTable.register(com.alipay.mobile.share.R.layout.class, 970);
    }
  }

  public static final class string {
    private string() {
    }

    public static final int about_check_new_app;
    public static final int about_confirm;
    public static final int about_copyright1;
    public static final int about_feedback;
    public static final int about_feedback_cant_empty;
    public static final int about_feedback_submit;
    public static final int about_goto_score;
    public static final int about_is_new_client;
    public static final int about_update_find_new_version;
    public static final int about_update_force_process;
    public static final int about_update_next_time_to_choice;
    public static final int about_update_now;
    public static final int about_version;
    public static final int about_version_desc;
    public static final int app_name;
    public static final int cancel;
    public static final int commit_error;
    public static final int commit_success;
    public static final int dingding_not_install;
    public static final int dingding_not_support_api;
    public static final int disk_error;
    public static final int drawbmp;
    public static final int edit_text_box_notify;
    public static final int feed_add_picture;
    public static final int feed_assistant;
    public static final int feed_back_floatwindow;
    public static final int feed_close_floatwindow;
    public static final int feed_completed;
    public static final int feed_go_assistant;
    public static final int feed_has_selected;
    public static final int feed_max_pics;
    public static final int feed_network_error;
    public static final int feed_no_photo;
    public static final int feed_photo;
    public static final int feed_screen_shot;
    public static final int feedback_send_ok;
    public static final int flow_network_error;
    public static final int imgpreview;
    public static final int laiwang_def_title;
    public static final int laiwang_not_install;
    public static final int link_copy_success;
    public static final int loading_now;
    public static final int most_select_pic;
    public static final int most_select_pic_count;
    public static final int multi_picture_selected_full;
    public static final int net_not_connected;
    public static final int photo_is_invalid;
    public static final int please_input_feed_back;
    public static final int please_input_feedback_phone;
    public static final int please_input_mobile_no;
    public static final int please_input_right_mobile_no;
    public static final int preview;
    public static final int share_auth;
    public static final int share_auth_fail;
    public static final int share_fail;
    public static final int share_friend;
    public static final int share_loading;
    public static final int share_name_laiwang;
    public static final int share_name_laiwang_timeline;
    public static final int share_name_linkcopy;
    public static final int share_name_sms;
    public static final int share_name_weibo;
    public static final int share_ok;
    public static final int share_search;
    public static final int share_str;
    public static final int share_success;
    public static final int share_to_weibo;
    public static final int share_uninstall;
    public static final int total_pic;
    public static final int total_pic_count;
    public static final int tryAgin;
    public static final int update_now;
    public static final int useragent;
    public static final int warnning;
    public static final int weixin_not_install;
    public static final int weixin_not_support_api;

    static {
      about_check_new_app = 0;
      about_confirm = 0;
      about_copyright1 = 0;
      about_feedback = 0;
      about_feedback_cant_empty = 0;
      about_feedback_submit = 0;
      about_goto_score = 0;
      about_is_new_client = 0;
      about_update_find_new_version = 0;
      about_update_force_process = 0;
      about_update_next_time_to_choice = 0;
      about_update_now = 0;
      about_version = 0;
      about_version_desc = 0;
      app_name = 0;
      cancel = 0;
      commit_error = 0;
      commit_success = 0;
      dingding_not_install = 0;
      dingding_not_support_api = 0;
      disk_error = 0;
      drawbmp = 0;
      edit_text_box_notify = 0;
      feed_add_picture = 0;
      feed_assistant = 0;
      feed_back_floatwindow = 0;
      feed_close_floatwindow = 0;
      feed_completed = 0;
      feed_go_assistant = 0;
      feed_has_selected = 0;
      feed_max_pics = 0;
      feed_network_error = 0;
      feed_no_photo = 0;
      feed_photo = 0;
      feed_screen_shot = 0;
      feedback_send_ok = 0;
      flow_network_error = 0;
      imgpreview = 0;
      laiwang_def_title = 0;
      laiwang_not_install = 0;
      link_copy_success = 0;
      loading_now = 0;
      most_select_pic = 0;
      most_select_pic_count = 0;
      multi_picture_selected_full = 0;
      net_not_connected = 0;
      photo_is_invalid = 0;
      please_input_feed_back = 0;
      please_input_feedback_phone = 0;
      please_input_mobile_no = 0;
      please_input_right_mobile_no = 0;
      preview = 0;
      share_auth = 0;
      share_auth_fail = 0;
      share_fail = 0;
      share_friend = 0;
      share_loading = 0;
      share_name_laiwang = 0;
      share_name_laiwang_timeline = 0;
      share_name_linkcopy = 0;
      share_name_sms = 0;
      share_name_weibo = 0;
      share_ok = 0;
      share_search = 0;
      share_str = 0;
      share_success = 0;
      share_to_weibo = 0;
      share_uninstall = 0;
      total_pic = 0;
      total_pic_count = 0;
      tryAgin = 0;
      update_now = 0;
      useragent = 0;
      warnning = 0;
      weixin_not_install = 0;
      weixin_not_support_api = 0;
      StringTable.register(com.alipay.mobile.share.R.string.class, 539);
    }
  }

  public static final class style {
    private style() {
    }

    public static final int dialogButtonStyle;
    public static final int friend_item_view;
    public static final int share_select_dialog;

    static {
      dialogButtonStyle = 0;
      friend_item_view = 0;
      share_select_dialog = 0;
      StringTable.register(com.alipay.mobile.share.R.style.class, 2872);
    }
  }

  public static final class styleable {
    private styleable() {
    }

    public static final int[] APSearchBar;
    public static final int APSearchBar_android_maxLength;
    public static final int APSearchBar_showInputTarget;
    public static final int[] APTitleBar;
    public static final int APTitleBar_ap_genericButtonIcon;
    public static final int APTitleBar_ap_genericButtonText;
    public static final int APTitleBar_ap_leftButtonIcon;
    public static final int APTitleBar_ap_leftText;
    public static final int APTitleBar_ap_rightButtonIcon;
    public static final int APTitleBar_ap_rightText;
    public static final int APTitleBar_ap_showBackButton;
    public static final int APTitleBar_ap_showGenericButton;
    public static final int APTitleBar_ap_showSwitch;
    public static final int APTitleBar_ap_titleText;

    static {
      APSearchBar_android_maxLength = 0;
      APSearchBar_showInputTarget = 0;
      APTitleBar_ap_genericButtonIcon = 0;
      APTitleBar_ap_genericButtonText = 0;
      APTitleBar_ap_leftButtonIcon = 0;
      APTitleBar_ap_leftText = 0;
      APTitleBar_ap_rightButtonIcon = 0;
      APTitleBar_ap_rightText = 0;
      APTitleBar_ap_showBackButton = 0;
      APTitleBar_ap_showGenericButton = 0;
      APTitleBar_ap_showSwitch = 0;
      APTitleBar_ap_titleText = 0;
      StringTable.register(com.alipay.mobile.share.R.styleable.class, 1183);
      APSearchBar = new int[] {
          16843104,
          2130969920
      };
      APTitleBar = new int[] {
          2130968643,
          2130968644,
          2130968645,
          2130968646,
          2130968647,
          2130968648,
          2130968649,
          2130968650,
          2130968651,
          2130968652
      };
    }
  }
}
