// Compile-only stand-in for an app-compat library internal (platform version check); no logic.
package locale;
public final class VersionCheck {
    public static boolean isPlatformSupported() {
        return false;
    }
}
