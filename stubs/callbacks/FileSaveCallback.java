// Compile-only stand-in for a camera library internal (encoder callback for a recording); no logic.
package callbacks;
public final class FileSaveCallback {
    public static Object DEFAULT;
    public FileSaveCallback(Object recorder, Object completer, Object recording, int kind) {}
}
