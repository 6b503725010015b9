/*
 * Service connection that writes straight into MainActivity's fields. On connect it unwraps the
 * BoosterBinder and sets service and bound; on disconnect it clears both.
 */
package booster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixvavex.volumebooster.MainActivity;

/**
 * Tells the screen whether it is bound to BoosterService, and which one.
 */
public final class BoosterConnection implements ServiceConnection {

    private final MainActivity activity;

    public BoosterConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for a binder returned by BoosterService.onBind in this process.
        activity.service = ((BoosterBinder) binder).service;
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.service = null;
        activity.bound = false;
    }
}
