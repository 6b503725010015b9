/*
 * Runs a foreground service that raises playback loudness with a LoudnessEnhancer, driven by a
 * progress value saved in shared preferences. onStartCommand reads the saved progress, posts an
 * ongoing notification showing the gain factor, and then applies the gain through setBoostLevel.
 * Clients reach the service through the binder returned by onBind. onCreate registers the
 * notification channel whose id the notification builder reuses, and onDestroy releases the
 * enhancer, which setBoostLevel creates lazily.
 */
package com.ixvavex.volumebooster;

import booster.BoosterBinder;

import collection.CompactSet;

import compat.NotificationApi20;
import compat.NotificationApi21;
import compat.NotificationApi23;
import compat.NotificationApi24;
import compat.NotificationApi26;
import compat.NotificationApi29;

import support.Casts;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class BoosterService extends Service {

    /**
     * Built around this service and returned from every onBind, so each bound client reaches the
     * same instance.
     */
    public final BoosterBinder binder = new BoosterBinder(this);

    /**
     * Null until setBoostLevel first creates the effect successfully, and null again after
     * onDestroy.
     */
    public LoudnessEnhancer enhancer;

    public void setBoostLevel(int progress) {
        // Progress maps linearly to a gain factor, 1 plus 3 per hundred, and then to millibels as
        // 2000 times log10(gain): progress 33 gives 1.99, about 5.98 dB, truncated to 597 mB, and
        // progress 100 gives 4.0, or 1204 mB.
        double gain = progress / 100.0 * 3.0 + 1.0;
        int levelMillibels = (int) (20 * Math.log10(gain) * 100);
        // Clamped to 0..3000 mB, so a progress below 0 (gain under 1, negative decibels) yields no
        // boost rather than attenuation.
        if (levelMillibels < 0) {
            levelMillibels = 0;
        } else if (levelMillibels > 3000) {
            levelMillibels = 3000;
        }
        // Exceptions from creating or configuring the effect are swallowed; if the constructor
        // throws, enhancer stays null and the next call tries to create it again.
        try {
            if (enhancer == null) {
                // Audio session 0 attaches the effect to the global output mix rather than to a
                // single player.
                int sessionId = 0;
                LoudnessEnhancer e = new LoudnessEnhancer(sessionId);
                e.setEnabled(true);
                enhancer = e;
            }
            if (enhancer != null) {
                enhancer.setTargetGain(levelMillibels);
            }
        } catch (Exception ignored) {

        }
    }

    public Notification buildNotification(int progress) {

        // Same formula as setBoostLevel, shown to one decimal in the default locale: progress 33
        // prints 2.0x, or 2,0x where the locale uses a decimal comma.
        String gainText = String.format(
                Locale.getDefault(), "%.1fx",
                progress / 100.0 * 3.0 + 1.0);
        String text = getString(R.string.notification_text, gainText);

        Intent i = new Intent(this, MainActivity.class);
        PendingIntent contentIntent =
                PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);

        ArrayList actions = new ArrayList<>();
        ArrayList persons = new ArrayList<>();
        ArrayList invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        ArrayList people = new ArrayList<>();
        String title = getString(R.string.app_name);
        // Title and text are capped at 5120 characters
        CharSequence contentTitle = title != null && title.length() > 5120 ? title.subSequence(0, 5120) : title;
        CharSequence contentText = text.length() > 5120 ? text.subSequence(0, 5120) : text;
        notification.icon = R.drawable.ic_notification;
        // Ongoing keeps the notification from being swiped away, and only-alert-once stops it
        // alerting again if it is reposted under the same id.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
        Bundle extras = new Bundle();
        int sdk = Build.VERSION.SDK_INT;
        // The channel id has to match the channel registered in onCreate, because on API 26 and
        // later a notification is posted to that channel.
        Notification.Builder builder = NotificationApi26.createBuilder(this, "volume_booster_channel");
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(contentTitle).setContentText(contentText).setContentInfo(null)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setNumber(0).setProgress(0, 0, false);
        NotificationApi23.setLargeIcon(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_LOW);
        Iterator actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            Casts.reject(actionIterator.next());
            throw null;
        }
        builder.setShowWhen(true);
        NotificationApi20.setLocalOnly(builder, false);
        NotificationApi20.setGroup(builder, null);
        NotificationApi20.setSortKey(builder, null);
        NotificationApi20.setGroupSummary(builder, false);
        NotificationApi21.setCategory(builder, null);
        NotificationApi21.setColor(builder, 0);
        NotificationApi21.setVisibility(builder, 0);
        NotificationApi21.setPublicVersion(builder, null);
        NotificationApi21.setSound(builder, notification.sound, notification.audioAttributes);
        List allPeople;
        if (sdk < 28) {
            ArrayList personUris = new ArrayList<>(persons.size());
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                Casts.reject(personIterator.next());
                throw null;
            }
            // CompactSet drops duplicates, so a person supplied both as a URI and in people is
            // added only once below API 28.
            CompactSet merged = new CompactSet(personUris.size() + people.size());
            merged.addAll(personUris);
            merged.addAll(people);
            allPeople = new ArrayList<>(merged);
        } else {
            allPeople = people;
        }
        if (!allPeople.isEmpty()) {
            for (String person : (List<String>) allPeople) {
                NotificationApi21.addPerson(builder, person);
            }
        }
        Bundle builderExtras;
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Casts.reject(invisibleActions.get(0));
                throw null;
            }
            carExtensions.putBundle("invisible_actions", invisibleBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }
        builder.setExtras(builderExtras);
        NotificationApi24.setRemoteInputHistory(builder, null);
        NotificationApi26.setBadgeIconType(builder, 0);
        NotificationApi26.setSettingsText(builder, null);
        NotificationApi26.setShortcutId(builder, null);
        NotificationApi26.setTimeoutAfter(builder, 0L);
        NotificationApi26.setGroupAlertBehavior(builder, 0);
        // With a channel, sound, lights and vibration come from the channel
        if (!TextUtils.isEmpty("volume_booster_channel")) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        if (sdk >= 28) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                Casts.reject(personIterator.next());
                throw null;
            }
        }
        if (sdk >= 29) {
            NotificationApi29.setAllowSystemGeneratedContextualActions(builder, true);
            NotificationApi29.setBubbleMetadata(builder, null);
        }

        return builder.build();
    }

    /**
     * Id passed to startForeground; it has to be nonzero, because startForeground rejects id 0.
     */
    public static final int NOTIF_ID = 1;

    @Override public IBinder onBind(Intent intent) { return binder; }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannel ch =
                new NotificationChannel("volume_booster_channel",
                        getString(R.string.channel_name),
                        NotificationManager.IMPORTANCE_LOW);
        getSystemService(NotificationManager.class).createNotificationChannel(ch);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The key and the default of 33 must stay in step with MainActivity, which reads the same
        // preference to position its seek bar.
        int initialProgress = getSharedPreferences("volume_booster_prefs", MODE_PRIVATE)
                .getInt("boost_progress", 33);
        Notification notification = buildNotification(initialProgress);
        // Called before setBoostLevel, so the foreground requirement of startForegroundService is
        // met even if the effect cannot be created.
        startForeground(NOTIF_ID, notification);
        setBoostLevel(initialProgress);
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (enhancer != null) {
            // Release frees the effect; clearing the field afterwards means a later setBoostLevel
            // builds a fresh one instead of using a released object.
            enhancer.release();
        }
        enhancer = null;
        super.onDestroy();
    }
}
