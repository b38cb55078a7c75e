/*
 * Turns any broadcast into a single no-argument call: onReceive ignores the Context and Intent and
 * calls onTriggered on the callback given at construction.
 */
package nz.co.drasadex.horror.View.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Forwards received broadcasts to a callback
public class CallbackReceiver extends BroadcastReceiver {
    private final CallbackReceiver.Callback callback;

    public interface Callback {
        void onTriggered();
    }

    public CallbackReceiver(Callback callback) {
        this.callback = callback;
    }

    public void onReceive(Context context, Intent intent) {
        // A null callback is allowed; broadcasts are then ignored.
        if (callback != null) {
            callback.onTriggered();
        }
    }
}
