package com.daldero.photos.svc;

import com.daldero.photos.AppConfig;
import com.daldero.photos.net.AppUpdater;
import com.daldero.photos.util.AppUtils;
import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class UpdateJob extends DailyJob {

    @Override
    protected DailyJobResult onRunDailyJob() {

        AppUtils.logString("Job Run", new Date().toString());

        try {
            AppUtils.sendAnalyticsEvent("JOB_UPDATER", "UPDATE", AppUtils.getIntPref( "dbv", 0));
        } catch (Exception e){
            e.printStackTrace();
        }

        // The hours count is narrowed to int before the 15-hour threshold is checked.
        int hoursSinceUpdate = (int) AppUtils.hoursSinceUpdate(getContext());

        if(AppConfig.fixedInterval){
            // With a fixed interval the value 24 passes the 15-hour check, so an update always
            // starts.
            hoursSinceUpdate = 24;
        }
        // Runs less than 15 hours after the last update are skipped but still return SUCCESS.
        if(hoursSinceUpdate>=15) {
            AppUpdater updater = new AppUpdater();

            // The update starts its own AsyncTask, so this job returns before the download
            // finishes.
            updater.start(getContext(), true);
        }

        return DailyJobResult.SUCCESS;
    }



    public static void scheduleJob() {
        // schedule a job that runs once a day, between 18 and 23 hours
        try {

            JobRequest.Builder builder = new JobRequest.Builder("job_update_tag");
            builder.mNetworkType = JobRequest.NetworkType.CONNECTED;
            builder.mRequirementsEnforced = true;
            builder.mUpdateCurrent = true;

            // The two bounds are 18 and 23 hours in milliseconds.
            DailyJob.schedule(builder,
                    true,
                    TimeUnit.HOURS.toMillis(18L),
                    TimeUnit.HOURS.toMillis(23L),
                    false);


            AppUtils.setBoolPref("JobSchedualed", true);
        }catch (IllegalArgumentException argument){
            argument.printStackTrace();
        }
        catch (Exception ignored){
            ignored.printStackTrace();
        }
    }
}
