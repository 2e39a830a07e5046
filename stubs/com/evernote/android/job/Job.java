// Stands in for android-job's Job: getContext() is the context it runs with.
package com.evernote.android.job;

import android.content.Context;

public abstract class Job {
    private Context context;

    public final Context getContext() {
        return context;
    }

    final void run(Context context, JobRequest request) {
        this.context = context;
        run(request);
    }

    abstract void run(JobRequest request);
}
