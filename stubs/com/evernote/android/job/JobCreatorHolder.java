// Stands in for android-job's JobCreatorHolder: mJobCreators is the list of added creators.
package com.evernote.android.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JobCreatorHolder {
    public final List<JobCreator> mJobCreators = new CopyOnWriteArrayList<>();
}
