/*
 * Calls the Icon overload of setLargeIcon, present from API 23; use it only on 23 and up.
 */
package compat;

import android.app.Notification;
import android.graphics.drawable.Icon;

/** Notification.Builder setters added in API 23. */
public final class NotificationApi23 {

    public static void setLargeIcon(Notification.Builder builder, Icon icon) {
        builder.setLargeIcon(icon);
    }
}
