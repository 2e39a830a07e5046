// Stand-in for Play services' Task under its shrunk name.
package com.google.android.gms.g;

import com.google.android.gms.tasks.Task;

public class g<T> extends Task<T> {
    public g(T result, Exception exception) {
        super(result, exception);
    }

    public g<T> a(c<T> listener) {
        listener.a(this);
        return this;
    }
}
