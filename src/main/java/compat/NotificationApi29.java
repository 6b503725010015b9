/*
 * Calls the two Notification.Builder setters present from API 29: one for system-generated
 * contextual actions and one for bubble metadata. Use them only on 29 and up.
 */
package compat;

import android.app.Notification;

/** Notification.Builder setters added in API 29. */
public final class NotificationApi29 {

    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
