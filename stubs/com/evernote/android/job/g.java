// Stands in for android-job's JobCreatorHolder under its shrunk name: a is the list of added creators.
package com.evernote.android.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class g {
    public final List<f> a = new CopyOnWriteArrayList<>();
}
