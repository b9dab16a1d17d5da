/*
 * Stand-in for the remote ad-settings service's listener.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface ConfigListener {
    void onConfigFailed(@NonNull ConfigError configError);

    void onConfigLoaded(@NonNull RemoteConfig remoteConfig);
}
