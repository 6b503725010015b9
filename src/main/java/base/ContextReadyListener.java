/*
 * Called from BaseActivity.onCreate, it removes the androidx:appcompat entry from the restored
 * state and discards it, so that key is handed out only once.
 */
package base;

import com.ixvavex.volumebooster.MainActivity;

/**
 * Run when the screen's context is ready: takes back what StateProvider saved.
 */
public final class ContextReadyListener {

    private final MainActivity activity;

    public ContextReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onContextReady() {
        activity.stateController.registry.consumeRestoredState("androidx:appcompat");
    }
}
