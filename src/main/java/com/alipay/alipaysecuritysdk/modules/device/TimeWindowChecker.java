/*
 * Checks whether the current time falls within any of three fixed date windows taken from the
 * string table. Each window is a start and an end joined by a separator, and the end is pushed
 * later by a random number of seconds drawn once per call. A match returns true. A parse failure
 * or any other throwable stops the scan and returns false. The stored context is not read by the
 * static check.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.annotation.SuppressLint;
import android.content.Context;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeWindowChecker {
    public Context context;

    public TimeWindowChecker(Context context) {
        this.context = context;
    }

    @SuppressLint(value = {"SimpleDateFormat"})
    public static boolean isWithinTimeWindow() {
        final SimpleDateFormat sdf = new SimpleDateFormat(StringTable.get(17791));
        String defaulthanios1 = StringTable.get(17792);
        String defaulthanios2 = StringTable.get(17793);
        String defaulthanios3 = StringTable.get(17794);
        String[] expiredTimeArr = {defaulthanios1, defaulthanios2, defaulthanios3};
        // A random offset in [0, 86399] seconds, shared by all three windows; the trailing * 1
        // leaves it unchanged.
        final int randomExpiredTime = (int)(Math.random() * 24.0 * 60.0 * 60.0) * 1;

        try {
            for (int i = 0; i < 3; ++i) {
                final String[] split = expiredTimeArr[i].split(StringTable.get(17795));
                // split never returns null, so only the length test matters: an entry must contain
                // exactly one separator.
                if (split != null && split.length == 2) {
                    // fromTimeDate holds the current time, taken fresh for each window, and
                    // dateTime holds the parsed start.
                    final Date fromTimeDate = new Date();
                    final Date dateTime = sdf.parse(String.valueOf(split[0]) + StringTable.get(17796));
                    final Date destTimeDate = sdf.parse(String.valueOf(split[1]) + StringTable.get(17797));
                    sdf.format(dateTime);
                    final Calendar expiredTimeCalendar = Calendar.getInstance();
                    expiredTimeCalendar.setTime(destTimeDate);
                    // extend the window end by a random number of seconds, up to one day
                    expiredTimeCalendar.add(13, randomExpiredTime);
                    final Date expiredTimeDate = expiredTimeCalendar.getTime();
                    sdf.format(expiredTimeDate);
                    // Both bounds are exclusive, so the exact start instant and the exact extended
                    // end do not match.
                    if (fromTimeDate.after(dateTime) && fromTimeDate.before(expiredTimeDate)) {
                        sdf.format(fromTimeDate);
                        return true;
                    }
                    sdf.format(fromTimeDate);
                }
            }
        }
        catch (Throwable e) {
            LogHelper2.exceptionWithMessage(StringTable.get(17798), StringTable.get(17799), e);
        }
        return false;
    }
}
