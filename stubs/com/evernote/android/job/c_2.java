// Stands in for android-job's Job under its shrunk name: e() is the context it runs with.
package com.evernote.android.job;

import android.content.Context;

public abstract class c_2 {
    private Context context;

    public final Context e() {
        return context;
    }

    final void run(Context context, m request) {
        this.context = context;
        run(request);
    }

    abstract void run(m request);
}
