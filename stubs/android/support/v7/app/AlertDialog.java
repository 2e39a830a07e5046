// Stands in for android.support.v7.app.AlertDialog under its real name; the members are on d and d.a_2.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends d {

    AlertDialog(android.app.AlertDialog dialog) {
        super(dialog);
    }

    public static class Builder extends d.a_2 {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog a() {
            return new AlertDialog(builder.create());
        }

        @Override
        public AlertDialog b() {
            return (AlertDialog) super.b();
        }
    }
}
