package com.alipay.mobile.android.security.upgrade;

import app.scanner.StringTable;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int mp_aliupgrade_dynamicTextSize = 0;
    public static final int mp_aliupgrade_emojiMaxRenderLength = 0;
    public static final int mp_aliupgrade_emojiSize = 0;
    public static final int mp_aliupgrade_supportEmoji = 0;
    public static final int mp_aliupgrade_supportEmotion = 0;

    static {
        StringTable.load(attr.class, 446);
    }
  }

  public static final class color {
    private color() {}

    public static final int colorLightGray = 0;
    public static final int color_transparent = 0;
    public static final int color_update_333333 = 0;
    public static final int color_update_108eea = 0;
    public static final int color_update_00aaee = 0;
    public static final int color_update_black = 0;

    static {
        StringTable.load(color.class, 479);
    }
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0;
    public static final int activity_vertical_margin = 0;

    static {
        StringTable.load(dimen.class, 2281);
    }
  }

  public static final class drawable {
    private drawable() {}

    public static final int retry_download_dialog_btn_bg_pressed = 0;
    public static final int retry_download_dialog_btn_bg_selector = 0;
    public static final int update_common_dialog_bg = 0;
    public static final int update_common_dialog_cancel_btn_bg_pressed = 0;
    public static final int update_common_dialog_cancel_btn_bg_selector = 0;
    public static final int update_common_dialog_confirm_btn_bg_pressed = 0;
    public static final int update_common_dialog_confirm_btn_bg_selector = 0;
    public static final int update_common_dialog_force_confirm_btn_bg_pressed = 0;
    public static final int update_common_dialog_force_confirm_btn_bg_selector;
    public static final int update_dialog_icon = 0;

    static {
        update_common_dialog_force_confirm_btn_bg_selector = 0;
        StringTable.load(drawable.class, 633);
    }
  }

  public static final class id {
    private id() {}

    public static final int retry_dialog_cancel_btn_layout = 0;
    public static final int retry_dialog_cancel_btn_tv;
    public static final int retry_dialog_confirm_btn_tv;
    public static final int retry_dialog_content_tv;
    public static final int retry_dialog_context_layout = 0;
    public static final int retry_dialog_title_layout = 0;
    public static final int retry_dialog_title_tv;
    public static final int update_cancel_tv;
    public static final int update_confirm_tv;
    public static final int update_icon_iv;
    public static final int update_icon_ll = 0;
    public static final int update_line_viewone = 0;
    public static final int update_line_viewtwo;
    public static final int update_ll_bottom = 0;
    public static final int update_msg_ll;
    public static final int update_msg_scrollview = 0;
    public static final int update_msg_tv;
    public static final int update_title_ll = 0;
    public static final int update_title_tv;

    static {
        retry_dialog_cancel_btn_tv = 0;
        retry_dialog_confirm_btn_tv = 0;
        retry_dialog_content_tv = 0;
        retry_dialog_title_tv = 0;
        update_cancel_tv = 0;
        update_confirm_tv = 0;
        update_icon_iv = 0;
        update_line_viewtwo = 0;
        update_msg_ll = 0;
        update_msg_tv = 0;
        update_title_tv = 0;
        StringTable.load(id.class, 89);
    }
  }

  public static final class layout {
    private layout() {}

    public static final int update_common_dialog;
    public static final int update_retry_dialog;

    static {
        update_common_dialog = 0;
        update_retry_dialog = 0;
        StringTable.load(layout.class, 2713);
    }
  }

  public static final class string {
    private string() {}

    public static final int about_check_new_app;
    public static final int about_is_new_client;
    public static final int about_serve_system_business;
    public static final int about_silent_update_find_new_version;
    public static final int about_update_find_new_version;
    public static final int about_update_force_process;
    public static final int about_update_next_time_to_choice;
    public static final int about_update_now;
    public static final int alipay_download = 0;
    public static final int alipay_downloading_new_app;
    public static final int alipay_wallet = 0;
    public static final int client_update_desc;
    public static final int exit_wallet;
    public static final int openplatform_exdownload;
    public static final int openplatform_exdownload_finished;
    public static final int openplatform_exdownload_percent_title;
    public static final int openplatform_exdownloadservice_fail;
    public static final int openplatform_exdownloadservice_no;
    public static final int openplatform_exdownloadservice_quit;
    public static final int openplatform_exdownloadservice_yes;
    public static final int retry_download;
    public static final int retry_download_title;
    public static final int silent_update_default_desc = 0;
    public static final int silent_update_find_new_version;
    public static final int silent_update_install;
    public static final int silent_update_next_time;
    public static final int update_cancel;
    public static final int update_fail_retry;
    public static final int update_fail_retry_title;
    public static final int upgrade_download_failed;

    static {
        about_check_new_app = 0;
        about_is_new_client = 0;
        about_serve_system_business = 0;
        about_silent_update_find_new_version = 0;
        about_update_find_new_version = 0;
        about_update_force_process = 0;
        about_update_next_time_to_choice = 0;
        about_update_now = 0;
        alipay_downloading_new_app = 0;
        client_update_desc = 0;
        exit_wallet = 0;
        openplatform_exdownload = 0;
        openplatform_exdownload_finished = 0;
        openplatform_exdownload_percent_title = 0;
        openplatform_exdownloadservice_fail = 0;
        openplatform_exdownloadservice_no = 0;
        openplatform_exdownloadservice_quit = 0;
        openplatform_exdownloadservice_yes = 0;
        retry_download = 0;
        retry_download_title = 0;
        silent_update_find_new_version = 0;
        silent_update_install = 0;
        silent_update_next_time = 0;
        update_cancel = 0;
        update_fail_retry = 0;
        update_fail_retry_title = 0;
        upgrade_download_failed = 0;
        StringTable.load(string.class, 766);
    }
  }

  public static final class style {
    private style() {}

    public static final int mp_aliupgrade_text_light_gray_20 = 0;
    public static final int mp_aliupgrade_updateCommonDialogTheme;

    static {
        mp_aliupgrade_updateCommonDialogTheme = 0;
        StringTable.load(style.class, 1207);
    }
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] mp_aliupgrade_emojiAttr;
    public static final int mp_aliupgrade_emojiAttr_mp_aliupgrade_dynamicTextSize;
    public static final int mp_aliupgrade_emojiAttr_mp_aliupgrade_emojiMaxRenderLength = 0;
    public static final int mp_aliupgrade_emojiAttr_mp_aliupgrade_emojiSize;
    public static final int mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmoji;
    public static final int mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmotion;

    static {
        mp_aliupgrade_emojiAttr_mp_aliupgrade_dynamicTextSize = 0;
        mp_aliupgrade_emojiAttr_mp_aliupgrade_emojiSize = 0;
        mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmoji = 0;
        mp_aliupgrade_emojiAttr_mp_aliupgrade_supportEmotion = 0;
        StringTable.load(styleable.class, 1697);
        mp_aliupgrade_emojiAttr = new int[]{ 0x7f040469, 0x7f04046a, 0x7f04046b, 0x7f04046c, 0x7f04046d };
    }
  }
}
