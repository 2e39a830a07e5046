// Stands in for android-job's JobManager under its shrunk name: keeps the creators (b.a) and the scheduled requests.
package com.evernote.android.job;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class i {
    private static i instance;
    public final g b = new g();
    private final Context context;
    private final List<m> requests = new ArrayList<>();
    private int lastId;

    private i(Context context) {
        this.context = context;
    }

    public static synchronized i a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new i(app);
        }
        return instance;
    }

    static synchronized i instance() {
        if (instance == null) {
            throw new IllegalStateException("JobManager.create() was not called");
        }
        return instance;
    }

    synchronized int schedule(m request, boolean newJob) {
        if (newJob || request.builder.r) {
            for (Iterator<m> it = requests.iterator(); it.hasNext(); ) {
                if (it.next().builder.tag.equals(request.builder.tag)) {
                    it.remove();
                }
            }
        }
        requests.add(request);
        return ++lastId;
    }

    /** The system's part: runs every request due at {@code now} whose network need is met; returns the jobs run. */
    public int runDue(long now) {
        List<m> due = new ArrayList<>();
        synchronized (this) {
            for (Iterator<m> it = requests.iterator(); it.hasNext(); ) {
                m request = it.next();
                if (request.startMs <= now && networkMet(request.builder)) {
                    due.add(request);
                    it.remove();
                }
            }
        }
        int run = 0;
        for (m request : due) {
            for (f creator : b.a) {
                c_2 job = creator.a(request.builder.tag);
                if (job != null) {
                    job.run(context, request);
                    run++;
                    break;
                }
            }
        }
        return run;
    }

    private boolean networkMet(m.b builder) {
        if (!builder.i_3 || builder.o != m.d.CONNECTED) {
            return true;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
