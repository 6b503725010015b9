/*
 * Base for the screen. onCreate restores the saved-state registry from the Bundle, then runs the
 * superclass, then calls every context listener. onSaveInstanceState writes each provider's state
 * into the out Bundle. Permission answers go to resultRegistry by request code. A listener added
 * after onCreate has run is never called.
 */
package base;

import android.app.Activity;
import android.os.Bundle;

import results.ResultRegistry;
import savedstate.StateRegistry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The screen's base: saved state providers, context listeners and permission results.
 */
public class BaseActivity extends Activity {

    public final StateController stateController = new StateController();

    public final AtomicInteger requestCodes = new AtomicInteger();

    public final ResultRegistry resultRegistry = new ResultRegistry();

    private final ArrayList<ContextReadyListener> contextListeners = new ArrayList<>();

    public static final class StateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public void addContextListener(ContextReadyListener listener) {
        contextListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done first so that the listeners called below can consume restored state.
        stateController.registry.restore(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Before the subclass builds its views
        for (ContextReadyListener listener : contextListeners) {
            listener.onContextReady();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateController.registry.save(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        resultRegistry.dispatch(requestCode, grantResults);
    }
}
