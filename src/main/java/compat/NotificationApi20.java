/*
 * Static pass-throughs to Notification.Builder methods that exist only from API 20. Callers check
 * the SDK level first, since calling them on an older platform fails with a missing method. Each
 * one changes the builder in place.
 */
package compat;

import android.app.Notification;

/** Notification.Builder setters added in API 20. */
public final class NotificationApi20 {

    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String group) {
        builder.setGroup(group);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean groupSummary) {
        builder.setGroupSummary(groupSummary);
    }
}
