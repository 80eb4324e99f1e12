// Compile-only stand-in for an app-compat library internal (locale manager calls); no logic.
package compat;
public final class LocaleManagerAccess {
    public static Object getLocales(Object localeManager) {
        return null;
    }
    public static void setLocales(Object localeManager, Object locales) {}
}
