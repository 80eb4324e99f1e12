// Compile-only stand-in for a camera library internal (preview view holder); no logic.
package capture;
public final class PreviewHolder {
    public Object previewView;
}
