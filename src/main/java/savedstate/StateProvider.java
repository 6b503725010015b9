/*
 * Each saveState call returns a new empty Bundle, so the saved entry exists but carries no data.
 * The constructor keeps nothing.
 */
package savedstate;

import android.os.Bundle;

import com.ixvavex.volumebooster.MainActivity;

/**
 * Gives the screen's state saved under androidx:appcompat. The screen restores its level and
 * switch from its settings, so the Bundle holds nothing more.
 */
public final class StateProvider {

    public StateProvider(MainActivity activity) {
    }

    public Bundle saveState() {
        return new Bundle();
    }
}
