// Compile-only stand-in for a profile installer internal (profile writer); no logic.
package app.receiver;
public final class ProfileWriter {
    public static diagnostics.ProfileListener DEFAULT_LISTENER;
    public static byte[] VERSION_N, VERSION_O, VERSION_O_MR1, VERSION_P, VERSION_S;
    public static void write(android.content.Context context, Object executor, Object listener, boolean force) {}
}
