/*
 * Switch listener. Turning on either starts the booster at once or, on API 33 and up without the
 * notification permission, asks for it and returns, leaving the start to ResultHandler. Turning
 * off saves boost_enabled as false, unbinds if bound, stops the service and shows the off status.
 */
package booster;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CompoundButton;

import com.ixvavex.volumebooster.BoosterService;
import com.ixvavex.volumebooster.MainActivity;
import com.ixvavex.volumebooster.R;

/**
 * The boost switch's listener: starts or stops the booster.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final MainActivity activity;

    /** Kind 0, the boost switch, is the only kind. */
    public ToggleListener(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            // From Android 13 the notification needs the user's permission first; the answer
            // reaches ResultHandler.
            if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                activity.launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
                // The switch stays checked while the request is open; a refusal unchecks it, which
                // runs the off branch below.
                return;
            }
            activity.startBooster();
            activity.views.statusLabel.setText("Boost is running");
        } else {
            activity.getSharedPreferences("volume_booster_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("boost_enabled", false).apply();
            // Unbinding a connection that is not bound throws, hence the check. bound is cleared
            // here because onServiceDisconnected is not called on a normal unbind.
            if (activity.bound) {
                activity.unbindService(activity.connection);
                activity.bound = false;
            }
            activity.stopService(new Intent(activity, BoosterService.class));
            activity.views.statusLabel.setText(activity.getString(R.string.status_off));
        }
    }
}
