// Stands in for android-job's JobCreator under its shrunk name: a makes the job for a tag, or null.
package com.evernote.android.job;

public interface f {
    c_2 a(String tag);
}
