/*
 * Shows the booster screen: a seek bar that sets the gain, a label with the resulting factor, and
 * a switch that turns the booster on. onCreate binds the views by id, restores the saved progress
 * and enabled flag from volume_booster_prefs, attaches the listeners and, when boosting was left
 * on, binds to BoosterService through connection. startBooster saves the enabled flag, starts the
 * service in the foreground and binds to it, and onDestroy unbinds only while bound is true.
 */
package com.ixvavex.volumebooster;

import results.ResultContract;
import results.ResultHandler;
import results.ResultLauncher;

import booster.ToggleListener;
import booster.BoosterConnection;
import booster.GainSeekListener;

import databinding.ViewBindings;
import databinding.ViewHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import savedstate.StateProvider;

import com.google.android.material.switchmaterial.SwitchMaterial;

import base.BaseActivity;
import base.ContextReadyListener;

import java.util.Locale;

public final class MainActivity extends BaseActivity {

    public BoosterService service;
    public boolean bound;

    public ViewHolder views;

    public final ResultLauncher launcher;

    public final BoosterConnection connection;

    public MainActivity() {
        stateController.registry.registerProvider("androidx:appcompat", new StateProvider(this));
        addContextListener(new ContextReadyListener(this));
        connection = new BoosterConnection(this);
        // requestCodes is incremented on each registration, which gives each launcher a distinct
        // key such as activity_rq#0.
        String key = "activity_rq#" + requestCodes.getAndIncrement();
        launcher = resultRegistry.register(key, this, new ResultContract(2), new ResultHandler(this));
    }

    public void startBooster() {
        // The flag is saved before the service starts, so a recreated activity shows the switch as
        // on and rebinds in onCreate.
        getSharedPreferences("volume_booster_prefs", MODE_PRIVATE)
                .edit().putBoolean("boost_enabled", true).apply();

        Intent i = new Intent(this, BoosterService.class);
        // BoosterService calls startForeground in onStartCommand, which startForegroundService
        // requires; the bind that follows lets the activity talk to that same running instance.
        startForegroundService(i);
        bindService(i, connection, BIND_AUTO_CREATE);
    }

    public void updateGainLabel(int progress) {
        // Mirrors the gain formula in BoosterService so the label matches the notification; for
        // example, progress 100 shows 4.0x.
        String gainText = String.format(
                Locale.getDefault(), "%.1fx",
                progress / 100.0 * 3.0 + 1.0);
        String text = getString(R.string.gain_label, gainText);
        views.gainLabel.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Tracks the id to report if a required child view is missing
        int missingId = R.id.gain_label;
        // missingId moves on only after the previous view is found, so the exception below names
        // the first view that is absent.
        TextView gainLabel = (TextView) ViewBindings.findChildViewById(root, R.id.gain_label);
        if (gainLabel != null) {
            missingId = R.id.gain_seek_bar;
            SeekBar gainSeekBar = (SeekBar) ViewBindings.findChildViewById(root, R.id.gain_seek_bar);
            if (gainSeekBar != null) {
                missingId = R.id.boost_switch;
                SwitchMaterial boostSwitch = (SwitchMaterial) ViewBindings.findChildViewById(root, R.id.boost_switch);
                if (boostSwitch != null) {
                    missingId = R.id.status_label;
                    TextView statusLabel = (TextView) ViewBindings.findChildViewById(root, R.id.status_label);
                    if (statusLabel != null) {
                        missingId = R.id.title;
                        // The title view is only checked for presence; it is not stored in the
                        // holder.
                        if (ViewBindings.findChildViewById(root, R.id.title) != null) {
                            LinearLayout layout = (LinearLayout) root;
                            ViewHolder holder = new ViewHolder();
                            holder.gainLabel = gainLabel;
                            holder.gainSeekBar = gainSeekBar;
                            holder.boostSwitch = boostSwitch;
                            holder.statusLabel = statusLabel;
                            views = holder;
                            setContentView(layout);

                            int initialProgress = getSharedPreferences("volume_booster_prefs", MODE_PRIVATE)
                                    .getInt("boost_progress", 33);
                            // Saved values are applied before the listeners are attached a few
                            // lines below, so restoring the progress and the switch state does not
                            // fire their callbacks.
                            views.gainSeekBar.setProgress(initialProgress);
                            updateGainLabel(initialProgress);

                            boolean enabled = getSharedPreferences("volume_booster_prefs", MODE_PRIVATE)
                                    .getBoolean("boost_enabled", false);
                            views.boostSwitch.setChecked(enabled);
                            String status = enabled
                                    ? "Boost is running"
                                    : getString(R.string.status_off);
                            views.statusLabel.setText(status);

                            views.boostSwitch.setOnCheckedChangeListener(new ToggleListener(this, 0));

                            views.gainSeekBar.setOnSeekBarChangeListener(new GainSeekListener(this));

                            if (enabled) {
                                // Only binds, without starting, to reconnect to a booster left on;
                                // BIND_AUTO_CREATE creates the service if it is not running, but a
                                // bind alone does not call onStartCommand.
                                bindService(new Intent(this, BoosterService.class), connection, BIND_AUTO_CREATE);
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any required view is missing; getResourceName turns the id into its
        // resource name for the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroy() {
        // unbindService throws for a connection that is not bound, so it runs only while bound is
        // true, and clearing the flag stops a second unbind.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
