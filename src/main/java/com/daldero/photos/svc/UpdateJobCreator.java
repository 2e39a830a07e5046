package com.daldero.photos.svc;

import com.evernote.android.job.c_2;
import com.evernote.android.job.f;

public final class UpdateJobCreator implements f {

    @Override
    public c_2 a(String tag) {
        // Only "job_update_tag", the tag used in scheduleJob, maps to a job; any other tag returns
        // null.
        switch (tag) {
            case "job_update_tag":
                return new UpdateJob();
            default:
                return null;
        }
    }


}
