package results;

import android.app.Activity;

import androidx.activity.result.c_2;
import androidx.fragment.app.D;

import java.util.HashMap;

/**
 * Registers result launchers and hands each request's answer to its launcher.
 */
public final class ResultRegistry {

    private final HashMap<Integer, c_2> launchers = new HashMap<>();

    public c_2 register(String key, Activity activity, D contract, ResultHandler callback) {
        // Taken from the key, so a screen recreated while a request is open gets its answer.
        int requestCode = key.hashCode() & 0xffff;
        c_2 launcher = new c_2(activity, requestCode, contract, callback);
        launchers.put(requestCode, launcher);
        return launcher;
    }

    public void dispatch(int requestCode, int[] grantResults) {
        launchers.get(requestCode).deliver(grantResults);
    }
}
