// Compile-only stand-in for an app-compat library internal (activity delegate); no logic.
package compat;
public final class DelegateImpl extends Delegate {
    public android.content.Context context;
}
