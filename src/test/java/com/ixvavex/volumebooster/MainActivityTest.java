/*
 * Robolectric tests of MainActivity through its real views: first-launch defaults, restore and
 * rebind across recreate, gain changes while bound, the permission flow with both answers, and
 * switching off. Every bind to BoosterService connects to one created service, so tests can check
 * identity. The expected labels fit 1 + 3 × progress / 100 shown to one decimal, so 33 gives 1.99,
 * shown as 2.0x.
 */
package com.ixvavex.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private SharedPreferences prefs;
    private BoosterService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("volume_booster_prefs", Context.MODE_PRIVATE);
        // What a bind hands the screen: a created BoosterService's binder
        service = Robolectric.buildService(BoosterService.class).create().get();
        // Robolectric hands this binder to any connection bound to that component, queueing
        // onServiceConnected on the main looper.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BoosterService.class), service.onBind(null));
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertShows(MainActivity activity, int progress, String label, boolean on, String status) {
        assertEquals(progress, activity.views.gainSeekBar.getProgress());
        assertEquals(label, activity.views.gainLabel.getText().toString());
        assertEquals(on, activity.views.boostSwitch.isChecked());
        assertEquals(status, activity.views.statusLabel.getText().toString());
    }

    @Test
    public void freshInstallShowsDefaultsAndSlidingOnlySaves() {
        MainActivity activity = open();
        assertShows(activity, 33, "Gain: 2.0x", false, "Boost is off");
        // Nothing may be bound while boost_enabled is unset.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // setProgress fires GainSeekListener even though no user touched the slider.
        activity.views.gainSeekBar.setProgress(50);
        assertEquals("Gain: 2.5x", activity.views.gainLabel.getText().toString());
        assertEquals(50, prefs.getInt("boost_progress", 0));
        // enhancer stays null because the listener passes levels to the service only while bound.
        assertNull(service.enhancer);
    }

    @Test
    public void savedBoostIsShownAndReboundAfterRecreate() {
        prefs.edit().putInt("boost_progress", 80).putBoolean("boost_enabled", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertShows(controller.get(), 80, "Gain: 3.4x", true, "Boost is running");
        assertSame(service, controller.get().service);

        // recreate destroys the activity, which must unbind once, and builds a new one that must
        // show the same state and bind to the same service again.
        controller.recreate();
        assertShows(controller.get(), 80, "Gain: 3.4x", true, "Boost is running");
        assertSame(service, controller.get().service);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void slidingWhileBoundAppliesGainAndNotification() {
        prefs.edit().putBoolean("boost_enabled", true).commit();
        MainActivity activity = open();
        activity.views.gainSeekBar.setProgress(100);

        assertEquals("Gain: 4.0x", activity.views.gainLabel.getText().toString());
        assertEquals(100, prefs.getInt("boost_progress", 0));
        assertEquals(1204, service.enhancer.getTargetGain(), 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // android.text is the key of Notification.EXTRA_TEXT, and id 1 is where the service's
        // notification is expected.
        assertTrue(shadowOf(manager).getNotification(1).extras.getString("android.text").contains("4.0x"));
    }

    @Test
    public void switchAsksForPermissionThenStartsWhenGranted() {
        MainActivity activity = open();
        // This needs the runner's SDK to be 33 or higher, since ToggleListener asks for the
        // permission only there.
        activity.views.boostSwitch.setChecked(true);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertNull(shadowOf(app).peekNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Delivers the answer as the system would, reaching ResultRegistry.dispatch with the
        // launcher's request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertStarted(activity);
    }

    @Test
    public void refusedPermissionLeavesBoostOff() {
        MainActivity activity = open();
        activity.views.boostSwitch.setChecked(true);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A refusal unchecks the switch, whose off path saves false; that is why boost_enabled is
        // read below with true as the default.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        assertShows(activity, 33, "Gain: 2.0x", false, "Boost is off");
        assertNull(shadowOf(app).peekNextStartedService());
        assertFalse(prefs.getBoolean("boost_enabled", true));
    }

    @Test
    public void switchOffStopsAndUnbinds() {
        // Granted beforehand, so turning the switch on starts the booster with no request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = open();
        activity.views.boostSwitch.setChecked(true);
        assertStarted(activity);

        activity.views.boostSwitch.setChecked(false);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(BoosterService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(activity.bound);
        assertEquals("Boost is off", activity.views.statusLabel.getText().toString());
        assertFalse(prefs.getBoolean("boost_enabled", true));
    }

    private void assertStarted(MainActivity activity) {
        // Runs the queued connection callback, so service and bound are set before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BoosterService.class.getName(), started.getComponent().getClassName());
        assertSame(service, activity.service);
        assertTrue(activity.bound);
        assertEquals("Boost is running", activity.views.statusLabel.getText().toString());
        // The start itself must save true, since ToggleListener only ever writes false.
        assertTrue(prefs.getBoolean("boost_enabled", false));
    }
}
