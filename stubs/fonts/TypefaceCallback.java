// Compile-only stand-in for a font library internal (typeface callback); no logic.
package fonts;
public interface TypefaceCallback {
    void onTypefaceReady(android.graphics.Typeface typeface);
}
