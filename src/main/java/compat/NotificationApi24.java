/*
 * Calls setRemoteInputHistory, present from API 24; the entries show as earlier replies in the
 * notification.
 */
package compat;

import android.app.Notification;

/** Notification.Builder setters added in API 24. */
public final class NotificationApi24 {

    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        builder.setRemoteInputHistory(history);
    }
}
