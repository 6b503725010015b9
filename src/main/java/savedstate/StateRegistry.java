/*
 * Saving collects each provider's Bundle into one Bundle stored under KEY in the activity's out
 * state. restore takes that Bundle back out. consumeRestoredState hands out one key's entry and
 * removes it, so a second call for the same key gets null.
 */
package savedstate;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps state providers by key. What they give is saved with the activity's state and handed back,
 * once for each key, when the activity is created again.
 */
public final class StateRegistry {

    private static final String KEY = "savedstate.StateRegistry";

    private final HashMap<String, StateProvider> providers = new HashMap<>();

    private Bundle restored;

    public void registerProvider(String key, StateProvider provider) {
        providers.put(key, provider);
    }

    public Bundle consumeRestoredState(String key) {
        // Null before restore has run, or when nothing was saved; callers must handle a null
        // state.
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public void restore(Bundle savedInstanceState) {
        // Replaces any earlier restored Bundle; a first launch passes null and leaves nothing to
        // consume.
        restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public void save(Bundle outState) {
        Bundle state = new Bundle();
        for (Map.Entry<String, StateProvider> entry : providers.entrySet()) {
            state.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(KEY, state);
    }
}
