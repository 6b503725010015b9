/*
 * Binder that carries a direct reference to the service, so a client in the same process can cast
 * it and call the service's methods.
 */
package booster;

import android.os.Binder;

import com.ixvavex.volumebooster.BoosterService;

/**
 * What BoosterService.onBind returns: hands the running service to the screen.
 */
public final class BoosterBinder extends Binder {

    public final BoosterService service;

    public BoosterBinder(BoosterService service) {
        this.service = service;
    }
}
