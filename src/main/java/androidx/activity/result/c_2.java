package androidx.activity.result;

import android.app.Activity;

import androidx.fragment.app.D;

import results.ResultHandler;

/**
 * Launches a registered contract's request; ResultRegistry hands the answer back.
 */
public final class c_2 {

    private final Activity activity;

    private final int requestCode;

    private final D contract;

    private final ResultHandler callback;

    public c_2(Activity activity, int requestCode, D contract, ResultHandler callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        activity.requestPermissions(contract.createRequest(input), requestCode);
    }

    public void deliver(int[] grantResults) {
        callback.onResult(contract.parseResult(grantResults));
    }
}
