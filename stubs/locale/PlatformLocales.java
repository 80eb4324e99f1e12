// Compile-only stand-in for an app-compat library internal (platform locale list); no logic.
package locale;
public final class PlatformLocales {
    public java.util.List list;
    public PlatformLocales(Object locales) {}
}
