// Stands in for Universal Image Loader's FailReason under its shrunk name; a is its type.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public final class b {
    public final a_2 a;

    public b(FailReason reason) {
        a = a_2.valueOf(reason.getType().name());
    }

    public enum a_2 { IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN }
}
