// Compile-only stand-in for a camera library internal (file output options); no logic.
package app.recorder;
public final class FileOutputOptions2 {
    public Settings settings;
    public static final class Settings {
        public java.io.File file;
    }
}
