// Stands in for android.support.v7.app.AlertDialog (shrunk name d) and its Builder (d.a_2), over the framework AlertDialog.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

public class d {
    final android.app.AlertDialog dialog;

    d(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a_2 {
        final android.app.AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setTitle */
        public a_2 a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** setTitle */
        public a_2 a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** setMessage */
        public a_2 b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** setIcon */
        public a_2 b(int iconId) {
            builder.setIcon(iconId);
            return this;
        }

        /** setIcon */
        public a_2 a(Drawable icon) {
            builder.setIcon(icon);
            return this;
        }

        /** setView */
        public a_2 a(View view) {
            builder.setView(view);
            return this;
        }

        /** setPositiveButton */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** setAdapter */
        public a_2 a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            builder.setAdapter(adapter, listener);
            return this;
        }

        /** setSingleChoiceItems */
        public a_2 a(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(itemsId, checkedItem, listener);
            return this;
        }

        /** create */
        public d a() {
            return new d(builder.create());
        }

        /** show */
        public d b() {
            d dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
