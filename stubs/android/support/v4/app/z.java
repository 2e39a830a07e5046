// Stands in for android.support.v4.app.NotificationCompat (shrunk name z): z.d is its Builder, z.b its BigPictureStyle, over the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class z {

    public static class b {
        /** the big picture */
        public Bitmap a;
    }

    public static class d {
        /** the content intent */
        public PendingIntent e;
        /** the large icon */
        public Bitmap h;
        private final Notification.Builder builder;

        public d(Context context) {
            builder = new Notification.Builder(context);
        }

        /** setContentTitle */
        public d a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public d b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setSound */
        public d a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        /** setAutoCancel(true) */
        public d a() {
            builder.setAutoCancel(true);
            return this;
        }

        /** setSmallIcon */
        public d a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setStyle */
        public d a(b style) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(style.a));
            return this;
        }

        /** build */
        public Notification c() {
            return builder.setContentIntent(e).setLargeIcon(h).build();
        }
    }
}
