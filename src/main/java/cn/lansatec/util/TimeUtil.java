package cn.lansatec.util;

import app.scanner.StringTable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 Date Format Parttern:

 yyyy 年
 MM 月
 dd 日
 HH 时
 mm 分
 ss 秒
 S   毫秒
 E   星期几
 D   一年中的第几天
 F   一月中第几个星期几
 w   一年中第几个星期
 W   一月中第几个星期
 a   上午 / 下午 标记符
 k   时（1-24）
 K   时（0-11） :上午0时，中午12时
 z   时区
 */
public class TimeUtil {
    private TimeUtil(){}

    /**
     * SimpleDateFormat is not thread-safe. Every default-format overload shares this one instance,
     * so callers on several threads need their own synchronization.
     */
    private static final DateFormat defaultFormat
            = new SimpleDateFormat(StringTable.get(68155), Locale.CHINA);

    /**
     * 返回以毫秒为单位的当前时间
     *
     * @return 以毫秒为单位的当前时间
     */
    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * 将当前时间转为时间字符串
     *
     * 时间格式：默认格式
     *
     * @return 时间字符串
     */
    public static String getNowString(){
        return millis2String(System.currentTimeMillis(),defaultFormat);
    }

    /**
     * 将当前时间转为时间字符串
     *
     * 时间格式：自定义
     *
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String getNowString(DateFormat format) {
        return millis2String(System.currentTimeMillis(),format);
    }

    /**
     * 将时间戳转为时间字符串
     *
     * 时间格式：默认格式
     *
     * @param millis 毫秒时间戳
     * @return 时间字符串
     */
    public static String millis2String(long millis) {
        return millis2String(millis,defaultFormat);
    }

    /**
     * 将时间戳转为时间字符串
     *
     * 时间格式：自定义
     *
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String millis2String(long millis, DateFormat format) {
        // The date is rendered in the format's own time zone. A null format throws.
        return format.format(new Date(millis));
    }


    /**
     * 将时间字符串转为时间戳
     *
     * 时间格式：默认格式
     *
     * @param time 时间字符串
     * @return 毫秒时间戳
     */
    public static long string2Millis(String time){
        return string2Millis(time,defaultFormat);
    }

    /**
     * 将时间字符串转为毫秒时间戳。
     *
     * 时间格式：自定义
     *
     * @param format 时间格式
     * @return 毫秒时间戳；返回 -1 表示解析格式错误
     */
    public static long string2Millis(String time, DateFormat format) {
        try {
            // Only ParseException maps to -1; a null time or format throws. A real timestamp of -1
            // (one millisecond before the epoch) cannot be told apart from a parse error.
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
