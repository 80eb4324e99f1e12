// Compile-only stand-in for a camera library internal (recorder logging); no logic.
package util;
public final class Logger {
    public static void debug(String tag, String message) {}
    public static void warn(String tag, String message) {}
    public static void error(String tag, String message) {}
}
