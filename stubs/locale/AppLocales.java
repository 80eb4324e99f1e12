// Compile-only stand-in for an app-compat library internal (app locale list); no logic.
package locale;
public final class AppLocales {
    public static AppLocales EMPTY;
    public PlatformLocales impl;
    public AppLocales(PlatformLocales impl) {}
}
