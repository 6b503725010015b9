/*
 * Reached from ResultLauncher.deliver with the Boolean from ResultContract.parseResult. Granted
 * starts the booster the same way ToggleListener's on branch does; refused unchecks the switch.
 */
package results;

import com.ixvavex.volumebooster.MainActivity;

/**
 * Gets whether the notification permission was granted, and starts the booster or turns the
 * switch back off.
 */
public final class ResultHandler {

    private final MainActivity activity;

    public ResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    public void onResult(Object granted) {
        // Unboxing relies on parseResult always returning a non-null Boolean.
        if ((Boolean) granted) {
            activity.startBooster();
            activity.views.statusLabel.setText("Boost is running");
        } else {
            // The switch's off path saves the choice and shows the off status.
            activity.views.boostSwitch.setChecked(false);
        }
    }
}
