/*
 * Wraps Notification.Builder calls that need API 26. These are the constructor that ties a
 * notification to a channel, and the setters for badge icon, settings text, shortcut, timeout and
 * group alerting. Callers check the SDK level before using any of them.
 */
package compat;

import android.app.Notification;
import android.content.Context;

/** The channel builder and the Notification.Builder setters added in API 26. */
public final class NotificationApi26 {

    /**
     * From API 26 a notification whose channel does not exist is not posted, so channelId must
     * name a channel that has already been created.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder, int type) {
        builder.setBadgeIconType(type);
    }

    public static void setSettingsText(Notification.Builder builder, CharSequence text) {
        builder.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }
}
