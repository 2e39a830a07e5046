/*
 * Maps the tag "job_update_tag" to a new UpdateJob and returns null for any other tag.
 */
package com.daldero.photos.svc;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class UpdateJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        switch (tag) {
            case "job_update_tag":
                return new UpdateJob();
            default:
                return null;
        }
    }


}
