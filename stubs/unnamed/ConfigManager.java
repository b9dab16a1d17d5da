/*
 * Stand-in for the remote ad-settings service: no such server is reachable here. Its requests
 * load an empty config (see ConfigRequest).
 */
package unnamed;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConfigRequest createRequest(String name) {
        return new ConfigRequest();
    }
}
