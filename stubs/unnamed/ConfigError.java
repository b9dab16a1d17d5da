/*
 * Stand-in for the remote ad-settings service's error; the stand-in never fails.
 */
package unnamed;

public class ConfigError {
}
