/*
 * Robolectric tests for BoosterService. A start with no intent must go to the foreground with a
 * low-importance channel, an ongoing notification at the saved level and a link to MainActivity,
 * and must enable the effect; destroy must release it. Level 0 must convert to zero gain and 1.0x.
 * A new service is built and created for each test.
 */
package com.ixvavex.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import booster.BoosterBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioEffect;

@RunWith(RobolectricTestRunner.class)
public class BoosterServiceTest {

    private final BoosterService service = Robolectric.buildService(BoosterService.class).create().get();

    @Test
    public void startRunsInForegroundAtTheSavedLevelUntilDestroyed() {
        // commit rather than apply, so the level is written before onStartCommand reads it.
        service.getSharedPreferences("volume_booster_prefs", Context.MODE_PRIVATE)
                .edit().putInt("boost_progress", 100).commit();
        // As the system restarts it after a kill: a null intent
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));

        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("volume_booster_channel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Volume Booster", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).contains("4.0x"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationChannel channel = service.getSystemService(NotificationManager.class)
                .getNotificationChannel("volume_booster_channel");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertEquals("Volume boost", channel.getName().toString());

        assertTrue(service.enhancer.getEnabled());
        // The saved level 100 must appear as 4.0x in the text and as a target gain within 1 of
        // 1204.
        assertEquals(1204, service.enhancer.getTargetGain(), 1);
        // The binder must carry this very instance, which BoosterConnection relies on.
        assertSame(service, ((BoosterBinder) service.onBind(null)).service);

        service.onDestroy();
        assertNull(service.enhancer);
        // Destroy must release the effect, not just drop the field, because the shadow lists
        // effects that are still live.
        assertTrue(ShadowAudioEffect.getAudioEffects().isEmpty());
    }

    @Test
    public void levelsConvertToGainAndTextAtTheEndsOfTheRange() {
        // Called on a service that was only created, never started.
        service.setBoostLevel(0);
        assertEquals(0, service.enhancer.getTargetGain(), 0);
        assertTrue(service.buildNotification(0).extras.getString(Notification.EXTRA_TEXT).contains("1.0x"));
    }
}
