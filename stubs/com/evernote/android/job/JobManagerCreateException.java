// Stands in for android-job's JobManagerCreateException.
package com.evernote.android.job;

public class JobManagerCreateException extends IllegalStateException {
}
