// Stands in for android-job's DailyJob: onRunDailyJob() is the daily run, schedule(..) schedules its window.
package com.evernote.android.job;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class DailyJob extends Job {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    public enum DailyJobResult { SUCCESS, CANCEL }

    protected abstract DailyJobResult onRunDailyJob();

    final void run(JobRequest request) {
        if (onRunDailyJob() == DailyJobResult.SUCCESS) {
            schedule(request.builder, false, request.dailyStartMs, request.dailyEndMs, true);
        }
    }

    public static int schedule(JobRequest.Builder builder, boolean newJob, long startMs, long endMs, boolean isReschedule) {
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
        // Only the start becomes the due time, so runDue may run it past the window's end;
        // android-job schedules within start and end.
        return JobManager.instance().schedule(new JobRequest(builder, start, startMs, endMs), newJob);
    }
}
