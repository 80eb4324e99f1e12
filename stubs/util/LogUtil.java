// Compile-only stand-in for a camera library internal (logging); no logic.
package util;
public final class LogUtil {
    public static void warn(String tag, String message) {}
    public static void error(String tag, String message, Throwable error) {}
}
