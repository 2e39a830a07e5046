// Stands in for android.support.v4.app.NotificationCompat: its Builder and BigPictureStyle, over the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

    public static class BigPictureStyle {
        public Bitmap mPicture;
    }

    public static class Builder {
        public PendingIntent mContentIntent;
        public Bitmap mLargeIcon;
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /**
         * Reads the picture now, and a null style throws. The library accepts null and applies the
         * style at build(), so later picture changes count there.
         */
        public Builder setStyle(BigPictureStyle style) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(style.mPicture));
            return this;
        }

        public Notification build() {
            return builder.setContentIntent(mContentIntent).setLargeIcon(mLargeIcon).build();
        }
    }
}
