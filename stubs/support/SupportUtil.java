// Compile-only stand-in for a support library internal (checks, stored locale tags); no logic.
package support;
public final class SupportUtil {
    public static void checkState(String message, boolean condition) {}
    public static String readLocaleTags(android.content.Context context) {
        return null;
    }
}
