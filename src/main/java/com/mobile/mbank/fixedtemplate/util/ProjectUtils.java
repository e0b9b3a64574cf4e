/*
 * Formats values for display and holds small helpers. Account and nickname strings are masked. A
 * floor-background index is stored in AppCache as a string, and a greeting is chosen from the
 * current hour. The rest converts dip to pixels and reads an InputStream into bytes or Base64.
 */
package com.mobile.mbank.fixedtemplate.util;

import android.content.Context;
import android.util.Base64;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProjectUtils {

    /**
     * 账号只保留前三位和后三位
     */
    public static String getAccountString(String account) {
        // Strings of three characters or fewer are returned unchanged. For lengths 4 and 5 the
        // kept head and tail overlap, so "abcd" keeps "abc" and "bcd" around the separator.
        if (account == null) return StringTable.get(34608);
        if (account.length() > 3) {
            String start = account.substring(0, 3);
            String end = account.substring(account.length() - 3, account.length());
            account = start + StringTable.get(34609) + end;
        }

        return account;
    }

    /**
     * 账号为空时返回默认值
     */
    public static String getAccountStringNoNull(String account) {
        if (account == null) return StringTable.get(34610);
        else return account;
    }

    /**
     * 获取当前楼层背景索引
     */
    public static int getCurrentFloorBgIndex() {
        // Returns -1 when the cached value is missing or not a number, because parseInt throws and
        // the exception is caught.
        int accountIndex = -1;
        try {
            String index = AppCache.getInstance().getCache(StringTable.get(34611), false);
            accountIndex = Integer.parseInt(index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return accountIndex;
    }

    /**
     * 设置当前楼层背景索引
     */
    public static void setCurrentFloorBgIndex(int accountIndex) {
        try {
            AppCache.getInstance().putCache(StringTable.get(34618), String.valueOf(accountIndex), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 当前楼层背景索引递增
     */
    public static void increaseCurrentFloorBgIndex() {
        // The read and the write are separate cache calls. A missing or invalid stored index
        // becomes 0 after the increment.
        int currentIndex = getCurrentFloorBgIndex();
        currentIndex++;
        setCurrentFloorBgIndex(currentIndex);
    }

    /**
     * 昵称只保留最后一个字符
     */
    public static String getNickString(String nick) {
        // Starts from a fixed prefix and appends one mask string for every character except the
        // last. For "abc" the result is the prefix, two masks and "c". An empty nick makes
        // substring(length - 1) throw.
        String newNick = StringTable.get(34612);
        if (nick == null) return newNick;
        else if (nick.equals(StringTable.get(34613)) || nick.equals(StringTable.get(34614))) return nick;
        else {
            int length = nick.length();
            String lastChar = nick.substring(nick.length() - 1);
            for (int i = 0; i < length - 1; i++) {
                newNick += StringTable.get(34615);
            }
            newNick = newNick + lastChar;

            return newNick;
        }
    }

    /**
     * 根据系统时间说不同问候语
     */
    public static String getTimePeriod(Context mContext) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat(StringTable.get(34616));
        String hourString = format.format(date);
        // The formatted hour must parse as an integer. The final branch below is reached only when
        // the parsed value falls outside 0–23.
        int hour = Integer.parseInt(hourString);

        //凌晨；00:00 -- 06:00 ；
        //早晨：06:00 -- 08:00；
        //早上/上午好：08:00 -- 12:00；
        //中午好：12:00 -- 14:00
        //下午好：14:00 -- 18:00
        //晚上好 ：18:00 -- 21:00
        //夜深了/夜深啦：21:00 -- 24:00；

        if (hour >= 0 && hour < 6) {
            return mContext.getString(R.string.late_at_night);
        } else if (hour >= 6 && hour < 8) {
            return mContext.getString(R.string.good_morning1);
        } else if (hour >= 8 && hour < 12) {
            return mContext.getString(R.string.good_morning2);
        } else if (hour >= 12 && hour < 14) {
            return mContext.getString(R.string.good_afternoon1);
        } else if (hour >= 14 && hour < 18) {
            return mContext.getString(R.string.good_afternoon2);
        } else if (hour >= 18 && hour < 21) {
            return mContext.getString(R.string.good_evening);
        } else if (hour >= 21 && hour < 24) {
            return mContext.getString(R.string.late_at_night);
        } else {
            return StringTable.get(34617);
        }
    }

    public static int dip2px(Context mContext, float dipValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel. For
        // example, 10 dip at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String inputStreamToBase64(InputStream in) throws IOException {
        byte[] data = inputStreamToByte(in);
        // Base64.DEFAULT wraps the output into lines and ends it with a newline.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] inputStreamToByte(InputStream in) throws IOException {

        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int rc = 0;
        // Reads in 4 KiB chunks until read returns -1. The caller's stream is then closed by this
        // method.
        while ((rc = in.read(buff, 0, 4096)) != -1) {
            swapStream.write(buff, 0, rc);
        }
        in.close();
        swapStream.close();

        return swapStream.toByteArray();
    }
}
