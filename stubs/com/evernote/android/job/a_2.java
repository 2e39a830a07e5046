// Stands in for android-job's DailyJob under its shrunk name: a() is the daily run, a(..) schedules its window.
package com.evernote.android.job;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class a_2 extends c_2 {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    public enum a_3 { SUCCESS, CANCEL }

    protected abstract a_3 a();

    final void run(m request) {
        if (a() == a_3.SUCCESS) {
            a(request.builder, false, request.dailyStartMs, request.dailyEndMs, true);
        }
    }

    public static int a(m.b builder, boolean newJob, long startMs, long endMs, boolean isReschedule) {
        if (startMs < 0 || endMs < 0 || startMs >= DAY || endMs >= DAY) {
            throw new IllegalArgumentException("start and end must lie within one day");
        }
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis() + startMs;
        // Today's window is used unless it has passed or today's run is done.
        if (isReschedule || now >= midnight.getTimeInMillis() + endMs) {
            start += DAY;
        }
        return i.instance().schedule(new m(builder, start, startMs, endMs), newJob);
    }
}
