/*
 * Maps an icon name to a drawable resource id by comparing it, in a fixed order, against
 * thirty-two string-table entries (75767 through 75798), each paired with one ynet drawable. The
 * first exact match wins. A null, empty or unmatched name falls back to ynet_back_black, so every
 * call returns a drawable id.
 */
package com.mobile.mbank.h5service.util;

import android.text.TextUtils;

import com.mobile.mbank.h5service.R;

import app.scanner.StringTable;

/**
 * 预设图标转换类
 */
public class PresetImageTransUtil {
    /**
     * 按图标名称匹配本地预设图标，未匹配时返回默认返回图标
     *
     * @param name 图标名
     * @return 图标id（int类型）
     */
    public static int getPresetImageResId(String name) {
        // TextUtils.isEmpty treats both null and the empty string as empty, so name.equals below
        // never runs on null.
        if (!TextUtils.isEmpty(name)) {
            // String.equals is exact and case-sensitive with no trimming, so a name that differs
            // only in spaces or letter case falls through to the default.
            if (name.equals(StringTable.get(75767))) {
                return R.drawable.ynet_add_black;
            } else if (name.equals(StringTable.get(75768))) {
                return R.drawable.ynet_back_black;
            } else if (name.equals(StringTable.get(75769))) {
                return R.drawable.ynet_back_white;
            } else if (name.equals(StringTable.get(75770))) {
                return R.drawable.ynet_circleadd_gray;
            } else if (name.equals(StringTable.get(75771))) {
                return R.drawable.ynet_close_black;
            } else if (name.equals(StringTable.get(75772))) {
                return R.drawable.ynet_close_white;
            } else if (name.equals(StringTable.get(75773))) {
                return R.drawable.ynet_customerservice_gray;
            } else if (name.equals(StringTable.get(75774))) {
                return R.drawable.ynet_customerservice_white;
            } else if (name.equals(StringTable.get(75775))) {
                return R.drawable.ynet_delete_white;
            } else if (name.equals(StringTable.get(75776))) {
                return R.drawable.ynet_edit_gray;
            } else if (name.equals(StringTable.get(75777))) {
                return R.drawable.ynet_edit_white;
            } else if (name.equals(StringTable.get(75778))) {
                return R.drawable.ynet_edittext_black;
            } else if (name.equals(StringTable.get(75779))) {
                return R.drawable.ynet_edittext_white;
            } else if (name.equals(StringTable.get(75780))) {
                return R.drawable.ynet_filter_white;
            } else if (name.equals(StringTable.get(75781))) {
                return R.drawable.ynet_location_gray;
            } else if (name.equals(StringTable.get(75782))) {
                return R.drawable.ynet_logout;
            } else if (name.equals(StringTable.get(75783))) {
                return R.drawable.ynet_message_black;
            } else if (name.equals(StringTable.get(75784))) {
                return R.drawable.ynet_message_white;
            } else if (name.equals(StringTable.get(75785))) {
                return R.drawable.ynet_messageactive_black;
            } else if (name.equals(StringTable.get(75786))) {
                return R.drawable.ynet_messageactive_white;
            } else if (name.equals(StringTable.get(75787))) {
                return R.drawable.ynet_more_black;
            } else if (name.equals(StringTable.get(75788))) {
                return R.drawable.ynet_more_white;
            } else if (name.equals(StringTable.get(75789))) {
                return R.drawable.ynet_scan_white;
            } else if (name.equals(StringTable.get(75790))) {
                return R.drawable.ynet_search_bigwhite;
            } else if (name.equals(StringTable.get(75791))) {
                return R.drawable.ynet_search_gray;
            } else if (name.equals(StringTable.get(75792))) {
                return R.drawable.ynet_search_white;
            } else if (name.equals(StringTable.get(75793))) {
                return R.drawable.ynet_setting_white;
            } else if (name.equals(StringTable.get(75794))) {
                return R.drawable.ynet_shareleft_gray;
            } else if (name.equals(StringTable.get(75795))) {
                return R.drawable.ynet_shareup_white;
            } else if (name.equals(StringTable.get(75796))) {
                return R.drawable.ynet_voicesearch_gray;
            } else if (name.equals(StringTable.get(75797))) {
                return R.drawable.ynet_voicesearch_white;
            } else if (name.equals(StringTable.get(75798))) {
                // Last entry in the table. A non-empty name that matches none of the entries
                // leaves the if-chain without returning and reaches the final default.
                return R.drawable.ynet_kefu;
            }
        } else {
            // A null or empty name gets the same back icon as an unmatched one.
            return R.drawable.ynet_back_black;
        }
        // Reached only for a non-empty name with no match, for example any name outside the
        // thirty-two entries.
        return R.drawable.ynet_back_black;
    }
}
