// Stands in for android-job's JobManager: keeps the creators (mJobCreatorHolder.mJobCreators) and the scheduled requests.
package com.evernote.android.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JobManager {
    private static JobManager instance;
    public final JobCreatorHolder mJobCreatorHolder = new JobCreatorHolder();
    private final Context context;
    private final List<JobRequest> requests = new ArrayList<>();
    private int lastId;

    private JobManager(Context context) {
        this.context = context;
    }

    public static synchronized JobManager create(Context context) {
        Context app = context.getApplicationContext();
        // A new application context replaces the manager here, dropping its creators and requests;
        // android-job keeps its first instance.
        if (instance == null || instance.context != app) {
            instance = new JobManager(app);
        }
        return instance;
    }

    static synchronized JobManager instance() {
        if (instance == null) {
            throw new IllegalStateException("JobManager.create() was not called");
        }
        return instance;
    }

    synchronized int schedule(JobRequest request, boolean newJob) {
        if (newJob || request.builder.mUpdateCurrent) {
            for (Iterator<JobRequest> it = requests.iterator(); it.hasNext(); ) {
                if (it.next().builder.mTag.equals(request.builder.mTag)) {
                    it.remove();
                }
            }
        }
        requests.add(request);
        return ++lastId;
    }

    /** The system's part: runs every request due at {@code now} whose network need is met; returns the jobs run. */
    public int runDue(long now) {
        List<JobRequest> due = new ArrayList<>();
        synchronized (this) {
            for (Iterator<JobRequest> it = requests.iterator(); it.hasNext(); ) {
                JobRequest request = it.next();
                if (request.startMs <= now && networkMet(request.builder)) {
                    due.add(request);
                    it.remove();
                }
            }
        }
        int run = 0;
        for (JobRequest request : due) {
            for (JobCreator creator : mJobCreatorHolder.mJobCreators) {
                Job job = creator.create(request.builder.mTag);
                if (job != null) {
                    // Each job runs here on the calling thread, one after another; android-job
                    // runs its jobs off the main thread.
                    job.run(context, request);
                    run++;
                    break;
                }
            }
        }
        return run;
    }

    private boolean networkMet(JobRequest.Builder builder) {
        if (!builder.mRequirementsEnforced || builder.mNetworkType != JobRequest.NetworkType.CONNECTED) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
