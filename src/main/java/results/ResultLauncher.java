/*
 * Pairs a request code with a contract and a handler. launch asks the activity for the permission
 * under that code. deliver, called by ResultRegistry.dispatch when the matching answer arrives,
 * parses the grant results and passes them to the handler.
 */
package results;

import android.app.Activity;

/**
 * Launches a registered contract's request; ResultRegistry hands the answer back.
 */
public final class ResultLauncher {

    private final Activity activity;

    private final int requestCode;

    private final ResultContract contract;

    private final ResultHandler callback;

    public ResultLauncher(Activity activity, int requestCode, ResultContract contract,
                          ResultHandler callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        // The answer arrives later through the activity's onRequestPermissionsResult, not as a
        // return value.
        activity.requestPermissions(contract.createRequest(input), requestCode);
    }

    public void deliver(int[] grantResults) {
        callback.onResult(contract.parseResult(grantResults));
    }
}
