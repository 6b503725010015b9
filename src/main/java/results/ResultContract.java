/*
 * Turns a permission name into the one-element array that requestPermissions takes, and reads the
 * first grant result back as a Boolean.
 */
package results;

import android.content.pm.PackageManager;

/**
 * A result contract. Kind 2, the only kind here, asks for one runtime permission and yields
 * whether it was granted.
 */
public final class ResultContract {

    public ResultContract(int kind) {
    }

    /**
     * The input must be a String, or the cast throws.
     */
    public String[] createRequest(Object permission) {
        return new String[] {(String) permission};
    }

    public Object parseResult(int[] grantResults) {
        // Empty when the request was interrupted
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
