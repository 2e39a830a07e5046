// Stands in for android-job's JobManagerCreateException under its shrunk name.
package com.evernote.android.job;

public class j extends IllegalStateException {
}
