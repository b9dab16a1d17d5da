/*
 * Stand-in for a remote ad-settings request: each listener is answered after addListener returns,
 * on the main thread, with a loaded config that holds no entries.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ConfigRequest {
    public void addListener(final ConfigListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConfigLoaded(new RemoteConfig());
            }
        });
    }
}
