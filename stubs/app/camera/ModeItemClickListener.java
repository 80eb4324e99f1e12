// Compile-only stand-in for a camera library internal (encoder surface listener); no logic.
package app.camera;
public final class ModeItemClickListener {
    public void onSurface(android.view.Surface surface) {}
}
