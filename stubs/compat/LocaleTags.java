// Compile-only stand-in for an app-compat library internal (locale tag parsing); no logic.
package compat;
public final class LocaleTags {
    public static Object toLocaleList(String tags) {
        return null;
    }
}
