/*
 * Maps request codes to launchers. register builds a launcher whose code comes from its key and
 * stores it. dispatch, called from BaseActivity.onRequestPermissionsResult, hands an answer to the
 * launcher registered under its code.
 */
package results;

import android.app.Activity;

import java.util.HashMap;

/**
 * Registers result launchers and hands each request's answer to its launcher.
 */
public final class ResultRegistry {

    private final HashMap<Integer, ResultLauncher> launchers = new HashMap<>();

    public ResultLauncher register(String key, Activity activity, ResultContract contract,
                                   ResultHandler callback) {
        // Taken from the key, so a screen recreated while a request is open gets its answer.
        int requestCode = key.hashCode() & 0xffff;
        ResultLauncher launcher = new ResultLauncher(activity, requestCode, contract, callback);
        launchers.put(requestCode, launcher);
        return launcher;
    }

    public void dispatch(int requestCode, int[] grantResults) {
        launchers.get(requestCode).deliver(grantResults);
    }
}
