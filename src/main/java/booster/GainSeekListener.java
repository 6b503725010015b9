/*
 * Slider listener. Every progress change, whether from the user or from code, updates the label
 * and stores the level under boost_progress. Only while bound does it also push the level to the
 * service and repost the service's notification.
 */
package booster;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.SeekBar;

import com.ixvavex.volumebooster.BoosterService;
import com.ixvavex.volumebooster.MainActivity;

/**
 * The gain slider's listener: shows and saves the level, and applies it to the bound service.
 */
public final class GainSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final MainActivity activity;

    public GainSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateGainLabel(progress);
        // apply writes in the background, so each slider step does not block the UI thread on
        // disk.
        activity.getSharedPreferences("volume_booster_prefs", Context.MODE_PRIVATE)
                .edit().putInt("boost_progress", progress).apply();
        if (activity.bound) {
            activity.service.setBoostLevel(progress);
            // Posted again so that its text keeps matching the applied gain.
            activity.getSystemService(NotificationManager.class)
                    .notify(BoosterService.NOTIF_ID, activity.service.buildNotification(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
