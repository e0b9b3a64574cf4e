/*
 * Decides whether the current time falls inside any of a list of date windows. Each window is a
 * string split into a start and an end, and the end is pushed later by a random number of seconds
 * drawn once per call. The first matching window returns true. Null entries and entries that don't
 * split into exactly two parts are skipped. A parse failure or any other throwable ends the whole
 * scan and yields false.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class DateRangeChecker {
    public static boolean isWithinWindows(final List<String> expiredList) {
    	final SimpleDateFormat sdf = new SimpleDateFormat(StringTable.get(19518));
        sdf.setLenient(false);

        // One random offset in [0, 86399] seconds is shared by every window in this call; for
        // example, Math.random() of 0.5 gives 43200, which is twelve hours.
        final int randomCode = (int)(Math.random() * 24.0 * 60.0 * 60.0);

        try {
            for (final String expiredTimeElement : expiredList) {
                if (expiredTimeElement != null) {
                    final String[] split = expiredTimeElement.split(StringTable.get(19519));
                    if (split.length == 2) {
                        final Date now = new Date();
                        // Each half gets a fixed suffix before strict, non-lenient parsing, so an
                        // out-of-range field throws ParseException instead of rolling over. That
                        // exception drops to the outer catch and ends the scan for all remaining
                        // entries.
                        final Date fromTimeDate = sdf.parse(String.valueOf(split[0]) + StringTable.get(19520));
                        final Date destTimeDate = sdf.parse(String.valueOf(split[1]) + StringTable.get(19521));
                        sdf.format(fromTimeDate);
                        sdf.format(destTimeDate);
                        final Calendar expiredTimeCalendar = Calendar.getInstance();
                        // Calendar field 13 in the add call below is Calendar.SECOND.
                        expiredTimeCalendar.setTime(destTimeDate);
                        // extend the window end by a random number of seconds, up to one day
                        expiredTimeCalendar.add(13, randomCode);
                        final Date expiredTimeDate = expiredTimeCalendar.getTime();
                        sdf.format(expiredTimeDate);
                        // Both bounds are exclusive, so a current time exactly equal to the start
                        // or to the extended end does not match.
                        if (now.after(fromTimeDate) && now.before(expiredTimeDate)) {                           
                            return true;
                        }
                    }
                }
            }
        }
        catch (Throwable t) {
            LogHelper2.exceptionWithMessage(StringTable.get(19522), StringTable.get(19523), t);
        }
        return false;
    }
}
