// Compile-only stand-in for an app-compat library internal (activity delegate registry); no logic.
package compat;
public abstract class Delegate {
    public static java.util.Collection activeDelegates;
    public static locale.AppLocales appLocales;
    public static boolean localesSynced;
}
